/*
 * Callback contract that passes any number of untyped values to its implementer in one call.
 */
package com.lorrirex.dfsphoneapp.listener;

public interface DialogCallBackListener {

	void OnCallBackClicked(Object... objects);
}
