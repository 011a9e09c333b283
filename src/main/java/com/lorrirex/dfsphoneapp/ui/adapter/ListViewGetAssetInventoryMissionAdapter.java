/*
 * Lists inventory missions as rows with a name and a checkbox, and hides the select-all text in
 * every row. Selection is stored in each bean's select flag, not in the adapter, so callers read
 * it from the beans.
 */
package com.lorrirex.dfsphoneapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.model.db.AssetInventoryMissionBean;
import com.lorrirex.dfsphoneapp.ui.adapter.base.NewBaseListAdapter;

/**
 * 获取资产盘点任务列表的Adapter
 */
public class ListViewGetAssetInventoryMissionAdapter extends NewBaseListAdapter<AssetInventoryMissionBean> {

	public ListViewGetAssetInventoryMissionAdapter(Context context) {
		super(context, R.layout.item_get_mission);
	}

	@Override
	public void convert(CommonViewHolder holder, int position, final AssetInventoryMissionBean item) {
		holder.setText(R.id.tv_mission_name, item.getPROPERTY_CHECK_NAME()).setVisibility(R.id.tv_select_all, View.GONE);
		CheckBox cb_select = (CheckBox) holder.getView(R.id.cb_select);
		// The old listener is removed before setChecked; otherwise restoring this bean's state on
		// a recycled checkbox would write into the bean of the row that used the view before.
		cb_select.setOnCheckedChangeListener(null);
		cb_select.setChecked(item.isSelect());
		cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				item.setSelect(isChecked);
			}
		});
	}

}
