package com.lorrirex.dfsphoneapp.model;

/**
 * 网页通过 window.native.callHandler(json) 传来的请求, callback 为回调的 JS 方法名
 */
public class HandlerBean {

	private String callback;

	public String getCallback() {
		return callback;
	}
}
