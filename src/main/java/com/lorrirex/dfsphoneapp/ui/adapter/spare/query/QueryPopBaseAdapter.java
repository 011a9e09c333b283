/*
 * Binds each map of a query-type dropdown to a one-text row that shows the map's "item" value,
 * reusing recycled rows through the ViewHolder cache.
 */
package com.lorrirex.dfsphoneapp.ui.adapter.spare.query;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.adapter.base.BaseListAdapter;
import com.lorrirex.dfsphoneapp.ui.adapter.base.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 查询类型下拉菜单适配器, 每行显示 "item"
 */
public class QueryPopBaseAdapter extends BaseListAdapter<Map<String, String>> {

	/**
	 * The Application is handed to the base adapter as its context, so the inflater comes from the
	 * application context rather than from an activity.
	 */
	public QueryPopBaseAdapter(List<Map<String, String>> list, Application application) {
		super(application, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_query_pop, parent, false);
		}
		TextView tv_query_pop_item = ViewHolder.get(convertView, R.id.tv_query_pop_item);
		// Reads the base list directly; a map without "item" gives null, which TextView shows as
		// empty text.
		tv_query_pop_item.setText(list.get(position).get("item"));
		return convertView;
	}
}
