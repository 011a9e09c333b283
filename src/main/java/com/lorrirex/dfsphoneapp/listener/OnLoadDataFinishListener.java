/*
 * Paired callbacks reporting success or failure, each carrying any number of untyped values.
 */
package com.lorrirex.dfsphoneapp.listener;

public interface OnLoadDataFinishListener {
	void onLoadDataSuccess(Object... objects);

	void onLoadDataFailed(Object... objects);
}
