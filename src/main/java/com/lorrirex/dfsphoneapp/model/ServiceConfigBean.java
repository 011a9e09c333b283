/*
 * Immutable pair of a server code and a function code naming one backend call; both are set in the
 * constructor and only read afterwards.
 */
package com.lorrirex.dfsphoneapp.model;

/**
 * 接口配置: 服务代码(serverCode)与功能代码(functionCode)
 */
public class ServiceConfigBean {

	private String serverCode;
	private String functionCode;

	public ServiceConfigBean(String serverCode, String functionCode) {
		this.serverCode = serverCode;
		this.functionCode = functionCode;
	}

	public String getServerCode() {
		return serverCode;
	}

	public String getFunctionCode() {
		return functionCode;
	}
}
