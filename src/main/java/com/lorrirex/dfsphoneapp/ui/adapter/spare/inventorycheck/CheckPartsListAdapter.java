/*
 * Shows inventory-check part search results, one row per string map, with the part name, part
 * number and a warehouse/place line. bindView inflates a row only when no recycled view is given,
 * then finds its three text views through the ViewHolder tag cache.
 */
package com.lorrirex.dfsphoneapp.ui.adapter.spare.inventorycheck;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.adapter.base.BaseListAdapter;
import com.lorrirex.dfsphoneapp.ui.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 零件搜索结果列表: 零件名称、零件代码、仓库/库位
 */
public class CheckPartsListAdapter extends BaseListAdapter<HashMap<String, String>> {

	public CheckPartsListAdapter(Context context, List<HashMap<String, String>> list) {
		super(context, list);
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return list.get(position);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing attachToRoot false lets the list attach the row itself while parent still
			// supplies its layout params.
			convertView = mInflater.inflate(R.layout.item_check_parts, parent, false);
		}
		TextView tv_check_parts_name = ViewHolder.get(convertView, R.id.tv_check_parts_name);
		TextView tv_check_parts_code = ViewHolder.get(convertView, R.id.tv_check_parts_code);
		TextView tv_check_parts_place = ViewHolder.get(convertView, R.id.tv_check_parts_place);
		HashMap<String, String> item = getItem(position);
		tv_check_parts_name.setText(item.get("PART_NAME"));
		tv_check_parts_code.setText(item.get("PART_NO"));
		// A missing key yields null, which string concatenation prints as "null"; for example, a
		// map without PLACE_CODE shows "Main/null".
		tv_check_parts_place.setText(item.get("WAREHOUSE_NAME") + "/" + item.get("PLACE_CODE"));
		return convertView;
	}
}
