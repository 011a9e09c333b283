/*
 * Checks a picker's login name and password against the server in the background and hands the
 * returned record list to a listener. doInBackground sends the credentials through
 * DfsPhoneAppHttpClient.verifySend, along with the dealer ID, the device ID and a fixed device
 * type. onPostExecute classifies the returned map as the stock-out upload task does: a transport
 * failure, a server error code, a business error code, or success. Only the two server-side errors
 * show a toast; network failures, exceptions, an empty result and parse errors call
 * onLoadDataFailed silently, with no argument.
 */
package com.lorrirex.dfsphoneapp.asynctask;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.litesuits.async.SimpleTask;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;
import com.lorrirex.common.mobile.MobileUtil;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.DfsPhoneAppHttpClient;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.listener.OnLoadDataFinishListener;
import com.lorrirex.dfsphoneapp.model.ServiceConfigBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 验证领料人
 * 
 */
public class StockOutVerifyTask extends SimpleTask<HashMap> {
	private DfsAppBaseFragmentActivity activity;
	private DfsApplication application;
	private Context context;
	/**
	 * These are the credentials of the picker to verify, sent as given under LOGIN_NAME and
	 * PASSWORD.
	 */
	private String loginName;
	private String password;

	private OnLoadDataFinishListener onLoadDataFinishListener;

	public StockOutVerifyTask(Context context,
			DfsAppBaseFragmentActivity activity, DfsApplication application,
			String loginName, String password,
			OnLoadDataFinishListener onLoadDataFinishListener) {
		this.context = context;
		this.activity = activity;
		this.application = application;
		this.loginName = loginName;
		this.password = password;

		this.onLoadDataFinishListener = onLoadDataFinishListener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Logger.d(TAG, "验证领料人");
	}

	@Override
	protected HashMap doInBackground() {
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			ServiceConfigBean serviceConfigBean = new ServiceConfigBean("2001",
					Constants.FUNCTIONCODE_QUTSTOREVALIDATE);
			HashMap<String, Object> send_params = new HashMap<String, Object>();
			send_params.put("DLR_ID", application.getSpUtil().getDlrId());

			send_params.put("LOGIN_NAME", loginName);
			send_params.put("PASSWORD", password);
			// The device identifier and type go along with the credentials as devicetoken and
			// devicetype.
			send_params.put("devicetoken", MobileUtil.getDeviceId(context));
			send_params.put("devicetype", "4");
			

			DfsPhoneAppHttpClient hc = new DfsPhoneAppHttpClient(context,
					application);
			
			result = hc.verifySend(send_params, serviceConfigBean);
		} catch (Exception e) {
			// A failure here leaves only return_type 3 in result, so onPostExecute reports a
			// failure without a toast.
			e.printStackTrace();
			result.put("return_type", 3);
		}
		return result;
	}

	@Override
	protected void onPostExecute(HashMap result) {
		super.onPostExecute(result);

		// return_type: 0 = no network, 3 = exception
		int return_type = StringUtils.toInt(result.get("return_type"));
		if (0 == return_type) {
			Logger.e(TAG, "请打开网络连接后重试！");
			if (onLoadDataFinishListener != null) {
				onLoadDataFinishListener.onLoadDataFailed();
			}
		} else if (3 == return_type) {
			Logger.e(TAG, "获取网络数据错误！");
			if (onLoadDataFinishListener != null) {
				onLoadDataFinishListener.onLoadDataFailed();
			}
		} else {
			DataResult dataResult = (DataResult) result.get("return_data");
			if (!"0000".equalsIgnoreCase(dataResult.getErrorCode())) {
				Logger.e(TAG, "获取验证领料人信息失败：" + dataResult.toString());
				ToastUtils.showShort(dataResult.toString());
				if (onLoadDataFinishListener != null) {
					onLoadDataFinishListener.onLoadDataFailed();
				}
			} else if (!Constants.BUSINESSSUCCESS_CODE.equalsIgnoreCase(dataResult
					.getBusinessErrorCode())) {
				Logger.e(TAG, "获取验证领料人信息失败：" + dataResult.toString());
				// Business failures show the server's business message, while a bad transport code
				// shows the whole DataResult instead.
				ToastUtils.showShort(dataResult.getBusinessErrorMessage());	
				if (onLoadDataFinishListener != null) {
					onLoadDataFinishListener.onLoadDataFailed();
				}
			} else {
				try {
					// An empty JSON string result is treated as a failure, with no toast.
					if (!"\"\"".equals(dataResult.getResult())) {
						Logger.d(TAG, dataResult.getResult());

						ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
						// The JSON must be a top-level array, which Jackson reads as an ArrayList
						// of maps without checking the generic types. An object result throws
						// instead and lands in the catch below.
						ArrayList<HashMap<String, String>> resultDate = mapper
								.readValue(
										dataResult.getResult(),
										ArrayList.class);

						if (onLoadDataFinishListener != null) {
							// Success passes only the parsed list, so the listener decides what a
							// list with no entries means.
							onLoadDataFinishListener.onLoadDataSuccess(resultDate);
						}
					} else {
						if (onLoadDataFinishListener != null) {
							onLoadDataFinishListener.onLoadDataFailed();
						}
					}
				} catch (Exception e) {
					Logger.e(TAG, e);
					if (onLoadDataFinishListener != null) {
						onLoadDataFinishListener.onLoadDataFailed();
					}
				}
			}
		}
	}


	private static final String TAG = "PickNoteDetailQueryTask";
}
