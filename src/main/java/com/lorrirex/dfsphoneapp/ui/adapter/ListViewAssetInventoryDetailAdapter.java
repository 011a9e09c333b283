/*
 * Binds inventory detail rows whose visible fields depend on the page number fixed in the
 * constructor. Page 0 hides difference reason, difference type and scan date, while pages 1 and 2
 * hide quantity and already-counted quantity. Every field is still filled from its format string
 * resource. On page 0 the already-counted text is colored by comparing the counted quantity
 * against the required quantity.
 */
package com.lorrirex.dfsphoneapp.ui.adapter;

import android.content.Context;
import android.view.View;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.model.db.AssetInventoryDetailBean;
import com.lorrirex.dfsphoneapp.ui.adapter.base.NewBaseListAdapter;

/**
 * 资产盘点listview适配器
 *
 */
public class ListViewAssetInventoryDetailAdapter extends NewBaseListAdapter<AssetInventoryDetailBean> {

	/**
	 * Chooses which fields are hidden; a value other than 0, 1 or 2 hides nothing.
	 */
	private int page;

	public ListViewAssetInventoryDetailAdapter(Context context, int page) {
		super(context, R.layout.item_asset_inventory_detail);
		this.page = page;
	}

	@Override
	public void convert(CommonViewHolder holder, int position, AssetInventoryDetailBean item) {

		// Views are only set to GONE, never back to VISIBLE; this holds because page is fixed, so
		// every row of one adapter hides the same set.
		switch (page) {
			case 0:
				holder.setVisibility(R.id.tv_diff_reason, View.GONE);
				holder.setVisibility(R.id.tv_diff_type, View.GONE);
				holder.setVisibility(R.id.tv_asset_date, View.GONE);
				break;
			case 1:
				holder.setVisibility(R.id.tv_asset_num, View.GONE);
				holder.setVisibility(R.id.tv_asset_already_count, View.GONE);
				break;
			case 2:
				holder.setVisibility(R.id.tv_asset_num, View.GONE);
				holder.setVisibility(R.id.tv_asset_already_count, View.GONE);
				break;
		}

		//资产编码
		holder.setText(R.id.tv_asset_code, mContext.getResources().getString(R.string.asset_code, item.getPROPERTY_CODE())).
				//资产名称
						setText(R.id.tv_asset_name, mContext.getResources().getString(R.string.asset_name, item.getPROPERTY_NAME())).
				//使用人
						setText(R.id.tv_asset_user, mContext.getResources().getString(R.string.asset_user, item.getUSER_NAME())).
				//型号
						setText(R.id.tv_asset_model, mContext.getResources().getString(R.string.asset_model, item.getMODEL())).
				//已盘数量
						setText(R.id.tv_asset_already_count, mContext.getResources().getString(R.string.asset_already_count, item.getALREADY_NUM())).
				//差异类型
						setText(R.id.tv_diff_type, mContext.getResources().getString(R.string.asset_diff_type, item.getDIFFERENT_TYPE())).
				//差异原因
						setText(R.id.tv_diff_reason, mContext.getResources().getString(R.string.asset_diff_reason, item.getDIFFERENT_RESON())).
				//扫码日期
						setText(R.id.tv_asset_date, mContext.getResources().getString(R.string.asset_date, item.getSWEEP_CODE_DATE())).
				//数量
						setText(R.id.tv_asset_num, mContext.getResources().getString(R.string.asset_count, item.getNUM()));
		// Both counts are parsed as integers, and a null or non-numeric value throws
		// NumberFormatException; for example ALREADY_NUM "3" and NUM "5" gives red, while "5" and
		// "5" gives green.
		if (page == 0) {
			int already = Integer.valueOf(item.getALREADY_NUM());
			int needInput = Integer.valueOf(item.getNUM());
			if (already >= needInput) {
				holder.setTextColor(R.id.tv_asset_already_count, mContext.getResources().getColor(R.color.green));
			} else {
				holder.setTextColor(R.id.tv_asset_already_count, mContext.getResources().getColor(R.color.red));
			}
		} else {
			// Pages other than 0 always show the counted text in plain black.
			holder.setTextColor(R.id.tv_asset_already_count, mContext.getResources().getColor(R.color.text_black));
		}
	}
}
