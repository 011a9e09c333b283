package com.lorrirex.dfsphoneapp.ui.adapter.spare.receive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 扫描历史列表: 单号(RELATE_ORDER_CODE)、单据类型(BILL_TYPE_NAME)、扫描时间(SCAN_DATE)
 */
public class ScanHistoryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, String>> list;

	public ScanHistoryAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 替换数据并刷新
	 */
	public void setList(ArrayList<HashMap<String, String>> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * 追加数据并刷新
	 */
	public void addList(ArrayList<HashMap<String, String>> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 清空数据并刷新
	 */
	public void removeAllList() {
		this.list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_scan_history, parent, false);
		}
		TextView tv_scan_history_code = ViewHolder.get(convertView, R.id.tv_scan_history_code);
		TextView tv_scan_history_type = ViewHolder.get(convertView, R.id.tv_scan_history_type);
		TextView tv_scan_history_date = ViewHolder.get(convertView, R.id.tv_scan_history_date);
		HashMap<String, String> item = getItem(position);
		tv_scan_history_code.setText(item.get("RELATE_ORDER_CODE"));
		tv_scan_history_type.setText(item.get("BILL_TYPE_NAME"));
		tv_scan_history_date.setText(item.get("SCAN_DATE"));
		return convertView;
	}
}
