/*
 * Abstract BaseAdapter over a list that subclasses render in bindView; each list mutator calls
 * notifyDataSetChanged so the attached view redraws. getView only forwards, so reusing convertView
 * is left to bindView.
 */
package com.lorrirex.dfsphoneapp.ui.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类, 子类只需实现 bindView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> list;

	public BaseListAdapter(Context context, List<T> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// The caller's list is kept by reference, so addAll and removeAll also change the caller's
		// list.
		this.list = list;
	}

	public List<T> getList() {
		return list;
	}

	/**
	 * 替换数据并刷新
	 */
	public void setList(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * 追加数据并刷新
	 */
	public void addAll(List<T> list) {
		if (this.list == null) {
			this.list = new ArrayList<T>();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 清空数据并刷新
	 */
	public void removeAll() {
		if (list != null) {
			list.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the view asks for no items.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent);
	}

	public abstract View bindView(int position, View convertView, ViewGroup parent);
}
