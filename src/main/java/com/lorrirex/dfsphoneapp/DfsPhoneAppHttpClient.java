/*
 * Builds and sends requests to the router's WSDLServices path, reading the host and port from the
 * app config on every call. Both send methods add the same device fields (type, token, app name,
 * version, local IP) to the caller's params map, wrap it in a RouterDataParam with the service's
 * server and function codes, and return a map whose return_type is 0 when no network is detected
 * and 2 otherwise, with the DataResult under return_data. verifySend calls openSend to log in
 * again when the business error code says the session has expired, then resends the original
 * request. extendUserLifeCircle runs a login on the thread pool and stores the returned user id
 * and dynamic key.
 */
package com.lorrirex.dfsphoneapp;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorrirex.common.core.ThreadPool;
import com.lorrirex.common.data.DataManager;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.data.RouterDataParam;
import com.lorrirex.common.enums.CipherType;
import com.lorrirex.common.log.Logger;
import com.lorrirex.common.mobile.MobileUtil;
import com.lorrirex.common.net.http.HttpClient;
import com.lorrirex.common.update.UpdateManager;
import com.lorrirex.dfsphoneapp.config.ConfigManager;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.model.ServiceConfigBean;
import com.lorrirex.dfsphoneapp.util.NetUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 负责发起http请求的对象
 */
public class DfsPhoneAppHttpClient {
	private static final String TAG = DfsPhoneAppHttpClient.class
			.getSimpleName();
	private final Context context;

	/**
	 * Supplies the device type and app name for every request, and receives the user id and
	 * nickname after a background login.
	 */
	private final DfsApplication application;

	public DfsPhoneAppHttpClient(Context context, DfsApplication application) {
		this.context = context;
		this.application = application;
	}
	
	/**
	 * @param params
	 *            http请求的参数集合
	 * @param serviceConfigBean
	 *            业务类
	 * @description 组装http请求的参数，并发送登陆请求
	 * @return resultMap http请求结果是否成功，结果具体内容
	 */
	public HashMap<String, Object> openSend(HashMap<String, Object> params,
			ServiceConfigBean serviceConfigBean) throws Exception {
		// The router address is read again on each call, so a changed ROUTER_IP or ROUTER_PORT
		// takes effect on the next request.
		ConfigManager pvappConfig = ConfigManager.getAppConfig(context);
		String ip = pvappConfig.get("ROUTER_IP");
		String port = pvappConfig.get("ROUTER_PORT");
		String url = "http://" + ip + ":" + port + "/LYAPPServer/WSDLServices";

		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		// When offline no request is made and the map holds only return_type 0, so callers must
		// check return_type before reading return_data.
		if (NetUtils.isNetworkConnected()) {
			// These puts change the caller's own map, so it still holds the device fields after
			// the call returns.
			params.put("devicetype",
					String.valueOf(application.getDeviceType().value()));
			params.put("devicetoken", MobileUtil.getDeviceId(context));
			params.put("appname", application.getName());
			params.put("appversion", UpdateManager.getInstance(context)
					.getLocalVersion());
			params.put("ipaddress", NetUtils.getLocalIpAddress());

			RouterDataParam dataParam = new RouterDataParam();
			dataParam.setParams(params);
			dataParam.setDefault(true);
			dataParam.setUserId(""); // 登录时没有userId
			// Login is sent with no cipher; verifySend does not set a cipher type at all.
			dataParam.setCipherType(CipherType.None);
			dataParam.setServerCode(serviceConfigBean.getServerCode());
			dataParam.setFounctionCode(serviceConfigBean.getFunctionCode());
			HttpClient hc = new HttpClient(url, 120000, 120000);
			DataResult result = hc.send(dataParam);
			// return_type 2 is set whatever the DataResult's error code is, so success has to be
			// read from the result itself.
			resultMap.put("return_type", 2);
			resultMap.put("return_data", result);
		} else {
			resultMap.put("return_type", 0);
		}

		return resultMap;
	}

	/**
	 * @param params
	 *            http请求的参数集合
	 * @param serviceConfigBean
	 *            业务类
	 * @description 组装http请求的参数，并发送
	 * @return resultMap http请求结果是否成功，结果具体内容
	 */
	public HashMap<String, Object> verifySend(HashMap<String, Object> params,
			ServiceConfigBean serviceConfigBean) throws Exception {
		ConfigManager pvappConfig = ConfigManager.getAppConfig(context);
		String ip = pvappConfig.get("ROUTER_IP");
		String port = pvappConfig.get("ROUTER_PORT");
		String url = "http://" + ip + ":" + port + "/LYAPPServer/WSDLServices";
		HashMap<String, Object> resultMap = new HashMap<String, Object>();

		if (NetUtils.isNetworkConnected()) {
			params.put("devicetype",
					String.valueOf(application.getDeviceType().value()));
			params.put("devicetoken", MobileUtil.getDeviceId(context));
			params.put("appname", application.getName());
			params.put("appversion", UpdateManager.getInstance(context)
					.getLocalVersion());
			params.put("ipaddress", NetUtils.getLocalIpAddress());
			RouterDataParam dataParam = new RouterDataParam();
			dataParam.setParams(params);
			dataParam.setDefault(true);
			// Unlike openSend, this sends the session user id saved in config.
			dataParam.setUserId(ConfigManager.getAppConfig(context).get(
					"USER_ID"));
			dataParam.setServerCode(serviceConfigBean.getServerCode());
			dataParam.setFounctionCode(serviceConfigBean.getFunctionCode());
			HttpClient hc = new HttpClient(url, 120000, 120000);
			Logger.e(serviceConfigBean.getFunctionCode(),"verifySend");
			// Sets a JVM-wide property that stops the JDK URL connection from retrying a failed
			// POST on its own, so the request is not sent twice; it is set before the send.
			System.setProperty("sun.net.http.retryPost", "false");
			DataResult dataResult = hc.send(dataParam);
			// Three outcomes follow, all compared ignoring case: an errorCode other than 0000 is a
			// router-level failure, a 0000 result whose businessErrorCode equals
			// USERHAVENLOGIN_CODE means the session expired, and anything else is returned
			// unchanged.
			Logger.i(TAG, dataParam);
			// 用户登录缓存过期处理
			if (!"0000".equalsIgnoreCase(dataResult.getErrorCode())) {
				// 路由连接失败
				Logger.e(TAG, "路由连接失败：" + dataResult.toString());
				System.out.println("路由连接失败");
				Logger.e(serviceConfigBean.getFunctionCode(),"路由连接失败");
				// A router failure is still reported as return_type 2; the caller tells it apart
				// by the DataResult's error code.
				resultMap.put("return_type", 2);
				resultMap.put("return_data", dataResult);
				// 缓存已过期
			} else if (Constants.USERHAVENLOGIN_CODE.equalsIgnoreCase(dataResult
					.getBusinessErrorCode())) {
				Logger.e(TAG, "用户缓存已过期：" + dataResult.toString());
				System.out.println("用户缓存已过期");
				Logger.e(serviceConfigBean.getFunctionCode(),"用户缓存已过期");
				// Rebuilds an automatic login from the LOGIN_NAME and PASSWORD kept in config,
				// with IS_AUTO 1, server code 2001 and the user-verify function code.
				HashMap<String, Object> extand_arams = new HashMap<String, Object>();
				extand_arams.put("LOGIN_NAME", ConfigManager.getAppConfig(
						context).get("LOGIN_NAME"));
				extand_arams.put("PASSWORD", ConfigManager
						.getAppConfig(context).get("PASSWORD"));
				extand_arams.put("IS_AUTO", 1);
				ServiceConfigBean extand_serviceConfigBean = new ServiceConfigBean(
						"2001", Constants.FUNCTIONCODE_USERVERIFY);
				// The login result is not inspected; the resend below goes ahead whatever it
				// returned.
				@SuppressWarnings("unused")
				HashMap<String, Object> retMap = openSend(extand_arams,
						extand_serviceConfigBean);
				// 继续调度组装,重新发送真正的请求
				HttpClient real_hc = new HttpClient(url, 120000, 120000);
				// Only this second result is returned; the expired-session result is dropped.
				DataResult result = real_hc.send(dataParam);
				System.out.println("模拟登录");
				Logger.e(serviceConfigBean.getFunctionCode(),"模拟登录");
				resultMap.put("return_type", 2);
				resultMap.put("return_data", result);
			} else {
				resultMap.put("return_type", 2);
				resultMap.put("return_data", dataResult);
			}
		} else {
			resultMap.put("return_type", 0);
		}
		return resultMap;
	}

	// 更新用户生命周期
	public void extendUserLifeCircle() throws Exception {
		// The work is queued on the thread pool, so this method returns before the login finishes
		// and failures inside are only logged, not thrown to the caller.
		ThreadPool.queueWork(new Runnable() {
			@Override
			public void run() {
				ConfigManager config = ConfigManager.getAppConfig(context);
				String eap_loginparam = config.get("EAP_LOGINPARAM");
				String mRouterIP = config.get("ROUTER_IP");
				String mRouterPort = config.get("ROUTER_PORT");
				HashMap<String, Object> send_params = new HashMap<String, Object>();
				// Logs in with the stored EAP_LOGINPARAM string and TYPE 1 rather than a name and
				// password.
				send_params.put("LOGIN", eap_loginparam);
				send_params.put("TYPE", 1);

				String url = new StringBuilder("http://").append(mRouterIP)
						.append(":").append(mRouterPort)
						.append("/LYAPPServer/WSDLServices").toString();
				HttpClient hc = new HttpClient(url, 120000, 120000);
				RouterDataParam dataParam = new RouterDataParam();
				send_params.put("devicetype",
						String.valueOf(application.getDeviceType().value()));
				send_params.put("devicetoken",
						MobileUtil.getDeviceId(context));
				send_params.put("appname", application.getName());
				send_params.put("appversion", UpdateManager
						.getInstance(context).getLocalVersion());
				send_params.put("ipaddress", NetUtils.getLocalIpAddress());
				dataParam.setParams(send_params);
				dataParam.setDefault(true);
				dataParam.setServerCode("2001");
				dataParam.setFounctionCode(Constants.FUNCTIONCODE_USERVERIFY);
				try {
					DataResult dataResult = hc.send(dataParam);
					// On errorCode 0000 the result is parsed as a JSON object, and its userid,
					// usernickname and dynamickey are copied into DataManager and the application.
					if (!"0000".equalsIgnoreCase(dataResult.getErrorCode())) {
						Logger.e(TAG, "登录失败：" + dataResult.toString());
					} else {
						ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
						// Values are assigned as strings, so a non-string value raises a
						// ClassCastException, which the catch below logs.
						Map<String, String> result = mapper.readValue(
								dataResult.getResult(), Map.class);
						String userId = result.get("userid");
						String userText = result.get("usernickname");
						String dynamicKey = result.get("dynamickey");
						DataManager.getInstance().setDynamicKey(dynamicKey);
						DataManager.getInstance().setUserId(userId);
						application.setUserId(userId);
						application.setUserText(userText);
						// 不记录含动态密钥的完整返回结果
						Logger.d(TAG, "登录成功：" + userId);
					}
				} catch (Exception e) {
					Logger.e(TAG, "登录失败：" + e);
				}
			}
		});
	}
}
