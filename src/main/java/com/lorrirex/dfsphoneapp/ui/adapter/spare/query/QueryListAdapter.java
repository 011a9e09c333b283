/*
 * Abstract base for query result lists backed by a list of maps. It shares the inflater and data
 * with subclasses, which supply getView.
 */
package com.lorrirex.dfsphoneapp.ui.adapter.spare.query;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 查询结果列表适配器基类(入库单、出库单、备件), 子类实现 getView
 */
public abstract class QueryListAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	protected List<Map<String, Object>> data;

	public QueryListAdapter(Context context, List<Map<String, Object>> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows; getItem still needs a non-null
		// list.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the row position.
		return position;
	}
}
