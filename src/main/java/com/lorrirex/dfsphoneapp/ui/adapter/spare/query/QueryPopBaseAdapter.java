package com.lorrirex.dfsphoneapp.ui.adapter.spare.query;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.adapter.base.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 查询类型下拉菜单适配器, 每行显示 "item"
 */
public class QueryPopBaseAdapter extends BaseAdapter {

	private List<Map<String, String>> list;
	private Application application;

	public QueryPopBaseAdapter(List<Map<String, String>> list, Application application) {
		this.list = list;
		this.application = application;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Map<String, String> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(application).inflate(R.layout.item_query_pop, parent, false);
		}
		TextView tv_query_pop_item = ViewHolder.get(convertView, R.id.tv_query_pop_item);
		tv_query_pop_item.setText(getItem(position).get("item"));
		return convertView;
	}
}
