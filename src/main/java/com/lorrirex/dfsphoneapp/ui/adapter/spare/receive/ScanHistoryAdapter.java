/*
 * Displays scan history rows of order code, bill type and scan time from string maps. addList and
 * removeAllList pass through to the base adapter's addAll and removeAll, so the shown rows change
 * only through those calls. Each row view is reused when possible, and its text views come from
 * the ViewHolder cache.
 */
package com.lorrirex.dfsphoneapp.ui.adapter.spare.receive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.adapter.base.BaseListAdapter;
import com.lorrirex.dfsphoneapp.ui.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 扫描历史列表: 单号(RELATE_ORDER_CODE)、单据类型(BILL_TYPE_NAME)、扫描时间(SCAN_DATE)
 */
public class ScanHistoryAdapter extends BaseListAdapter<HashMap<String, String>> {

	public ScanHistoryAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		super(context, list);
	}

	/**
	 * 追加数据并刷新
	 */
	public void addList(ArrayList<HashMap<String, String>> list) {
		addAll(list);
	}

	/**
	 * 清空数据并刷新
	 */
	public void removeAllList() {
		removeAll();
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when the list has no recycled row to offer; attachToRoot is false so
			// the list attaches it.
			convertView = mInflater.inflate(R.layout.item_scan_history, parent, false);
		}
		TextView tv_scan_history_code = ViewHolder.get(convertView, R.id.tv_scan_history_code);
		TextView tv_scan_history_type = ViewHolder.get(convertView, R.id.tv_scan_history_type);
		TextView tv_scan_history_date = ViewHolder.get(convertView, R.id.tv_scan_history_date);
		// Reads the list field rather than getItem, so position must be a valid index into the
		// base list.
		HashMap<String, String> item = list.get(position);
		tv_scan_history_code.setText(item.get("RELATE_ORDER_CODE"));
		tv_scan_history_type.setText(item.get("BILL_TYPE_NAME"));
		// SCAN_DATE is shown exactly as the map holds it, with no parsing or formatting.
		tv_scan_history_date.setText(item.get("SCAN_DATE"));
		return convertView;
	}
}
