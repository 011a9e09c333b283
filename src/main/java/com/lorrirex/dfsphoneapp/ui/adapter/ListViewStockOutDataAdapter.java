/*
 * Shows pending stock-out documents as checkable rows and tracks which ones the user has ticked.
 * The selection lives in two structures that change together: isCheckMap records the ticked state
 * by RELATE_ORDER_ID, and selectedItemsArray holds the ticked row maps themselves. bindView
 * restores each box from isCheckMap and then attaches a listener that updates both. Callers read
 * the result through getSelectedItemsArray and reset it with removeAllSelect.
 */
package com.lorrirex.dfsphoneapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.adapter.base.BaseListAdapter;
import com.lorrirex.dfsphoneapp.ui.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewStockOutDataAdapter extends BaseListAdapter<HashMap<String, String>> {
	@SuppressWarnings("unused")
	private static final String TAG = ListViewStockOutDataAdapter.class.getSimpleName();

    /**
     * 已经选中的数据
     */
	private ArrayList<HashMap<String, String>> selectedItemsArray = new ArrayList<HashMap<String, String>>();
	/**
	 * 用于记录checkboxitem的选中状态
	 */
	Map<String, Boolean> isCheckMap = new HashMap<String, Boolean>();
	
	public ListViewStockOutDataAdapter(Context context, List<HashMap<String,String>> list) {
		super(context, list);
	}

    /**
     * 获取已经选择的数据
     */
	public ArrayList<HashMap<String, String>> getSelectedItemsArray() {
		// Returns the live list, not a copy, so later ticks and removeAllSelect change what a
		// caller already holds.
		return selectedItemsArray;
	}

    /**
     * 清空所有的选择
     */
    public void removeAllSelect() {
        // Both structures are cleared together so the selection list stays in step with the check
        // states, and any row bound afterwards shows unchecked.
        this.selectedItemsArray.clear();
        this.isCheckMap.clear();
    }

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_stock_item, null);
		}
		HashMap<String, String> contrant = getList().get(position);
        CheckBox cb_checklist_code = ViewHolder.get(convertView, R.id.cb_checklist_code);
        TextView tv_stock_order_num = ViewHolder.get(convertView, R.id.tv_stock_order_num);
        TextView tv_stock_godown = ViewHolder.get(convertView, R.id.tv_stock_godown);//代办单据类型
        TextView tv_stock_receive_num_real = ViewHolder.get(convertView, R.id.tv_stock_receive_num_real);
        TextView tv_stock_receive_num_should = ViewHolder.get(convertView, R.id.tv_stock_receive_num_should);
        TextView tv_stock_tax_num = ViewHolder.get(convertView, R.id.tv_stock_tax_num);//税率
        TextView tv_stock_note = ViewHolder.get(convertView, R.id.tv_stock_note);//备注
        RelativeLayout rl_stock_detail = ViewHolder.get(convertView, R.id.rl_stock_detail);
        LinearLayout ll_stock_tax = ViewHolder.get(convertView, R.id.ll_stock_tax);
        RelativeLayout rl_stock_add_note = ViewHolder.get(convertView, R.id.rl_stock_add_note);

		// The row map travels on the checkbox tag so the listener reads the map of the row the box
		// currently shows, even after the view is recycled for another position.
		cb_checklist_code.setTag(contrant);
        //数据间的关联编号
        final String relateOrderId = contrant.get("RELATE_ORDER_ID");
        tv_stock_order_num.setText(contrant.get("RELATE_ORDER_CODE"));
        tv_stock_godown.setText(contrant.get("BILL_TYPE"));
        tv_stock_tax_num.setText(contrant.get("TAXRATE"));
        tv_stock_note.setText(contrant.get("REMARK"));

        // Rows with no entry, including any that were unticked, fall back to false. Without the
        // else branch, a recycled box would keep the previous row's tick.
        if (isCheckMap != null && isCheckMap.containsKey(relateOrderId))// 根据isCheckMap来设置checkbox的选中状况
			cb_checklist_code.setChecked(isCheckMap.get(relateOrderId));
		else
			cb_checklist_code.setChecked(false);
		cb_checklist_code.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				HashMap<String,String> contrant = (HashMap<String, String>) buttonView.getTag();
				// Each row map must contain RELATE_ORDER_ID, because calling toString on a missing
				// value would throw.
				String relateOrderId2 = contrant.get("RELATE_ORDER_ID").toString();
				if (isChecked) {
					isCheckMap.put(relateOrderId2, isChecked);
                    // contains compares maps by content, so a row already in the list is not added
                    // twice. For example, ticking order "A" gives isCheckMap {A=true} and one map
                    // in the list, and unticking it empties both.
                    if (!selectedItemsArray.contains(contrant))
                        selectedItemsArray.add(contrant);
				}else{
                    isCheckMap.remove(relateOrderId2);
                    if (selectedItemsArray.contains(contrant))
                        selectedItemsArray.remove(contrant);
                }
            }
		});
		return convertView;
	}
}
