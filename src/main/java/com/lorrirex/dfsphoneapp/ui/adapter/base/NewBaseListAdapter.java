/*
 * Inflates the row layout for each new row, stores a CommonViewHolder as its tag, and passes
 * holder, position and item to convert on every bind. Recycled rows keep their holder, so each
 * child id is looked up once per row. The optional alternating background is reapplied on each
 * bind.
 */
package com.lorrirex.dfsphoneapp.ui.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器: 构造时给出行布局, 子类只需实现 convert
 */
public abstract class NewBaseListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	private int mLayoutId;
	/**
	 * Starts empty and is never null, since setNewData turns null into a new empty list.
	 */
	private List<T> mData = new ArrayList<T>();
	// 是否隔行变色
	private boolean itemDoubleColor = false;

	public NewBaseListAdapter(Context context, int layoutId) {
		this.mContext = context;
		this.mLayoutId = layoutId;
	}

	/**
	 * 替换数据并刷新, null 视为空列表
	 */
	public void setNewData(List<T> data) {
		mData = data == null ? new ArrayList<T>() : data;
		notifyDataSetChanged();
	}

	public List<T> getData() {
		return mData;
	}

	/**
	 * 隔行变色(item_odd / item_even)
	 */
	public void setItemDoubleColor(boolean itemDoubleColor) {
		// Takes effect on the next getView; nothing is redrawn until the data changes or
		// notifyDataSetChanged is called.
		this.itemDoubleColor = itemDoubleColor;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
			convertView.setTag(new CommonViewHolder(convertView));
		}
		if (itemDoubleColor) {
			// Position 0 and the other even positions get item_odd, and odd positions get
			// item_even. With the flag off the background is left untouched, so a recycled row
			// keeps any earlier color.
			convertView.setBackgroundColor(mContext.getResources().getColor(position % 2 == 0 ? R.color.item_odd : R.color.item_even));
		}
		convert((CommonViewHolder) convertView.getTag(), position, getItem(position));
		return convertView;
	}

	public abstract void convert(CommonViewHolder holder, int position, T item);

	/**
	 * 行 View 的持有者, 按 id 缓存子 View, 设置方法可链式调用
	 */
	public static class CommonViewHolder {
		private View mConvertView;
		private SparseArray<View> mViews = new SparseArray<View>();

		public CommonViewHolder(View convertView) {
			this.mConvertView = convertView;
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V getView(int id) {
			// A missing id is cached as null, and since get also returns null for it, that lookup
			// simply repeats next time.
			View view = mViews.get(id);
			if (view == null) {
				view = mConvertView.findViewById(id);
				mViews.put(id, view);
			}
			// Unchecked cast: asking for the wrong view type fails with ClassCastException where
			// the result is assigned.
			return (V) view;
		}

		public CommonViewHolder setText(int id, String text) {
			TextView view = getView(id);
			view.setText(text);
			return this;
		}

		public CommonViewHolder setTextColor(int id, int color) {
			TextView view = getView(id);
			view.setTextColor(color);
			return this;
		}

		public CommonViewHolder setBackgroud(int id, int color) {
			getView(id).setBackgroundColor(color);
			return this;
		}

		public CommonViewHolder setVisibility(int id, int visibility) {
			getView(id).setVisibility(visibility);
			return this;
		}
	}
}
