/*
 * Three click callbacks: a bare one, one with an int id, and one with an id plus any number of
 * untyped values.
 */
package com.lorrirex.dfsphoneapp.listener;

public interface OnInnerClickListener {
	void OnInnerClicked();
	void OnInnerClickedWithId(int id);
	void OnInnerClickedWithIdAndParams(int id, Object... objects);
}
