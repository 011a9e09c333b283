/*
 * Caches a row view's child views by id in a SparseArray stored as the row's tag, so findViewById
 * runs once per id for each recycled row view and later calls are a single lookup.
 */
package com.lorrirex.dfsphoneapp.ui.adapter.base;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的子 View 缓存, 存放在行 View 的 tag 中
 */
public class ViewHolder {

	private ViewHolder() {
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The row's tag must be unused or already this SparseArray; any other tag object makes
		// this cast fail.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
