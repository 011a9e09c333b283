/*
 * Uploads one stock-out bill in the background and reports the outcome to a listener. The
 * constructor stores the bill header (noteData), its line items (partDetial) and the picking
 * employee. doInBackground merges these with dealer settings from shared preferences and the app
 * config USER_ID into one request map, then sends it through DfsPhoneAppHttpClient.verifySend.
 * onPostExecute sorts the returned map into a transport failure, a server error, a business error
 * or success, and on success parses ORDER_INFO and DETAIL_INFO from the JSON result. Every failure
 * path shows a long toast naming the bill's RELATE_ORDER_CODE and calls onLoadDataFailed with this
 * task, so the listener can tell which upload failed.
 */
package com.lorrirex.dfsphoneapp.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.litesuits.async.SimpleTask;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.DfsPhoneAppHttpClient;
import com.lorrirex.dfsphoneapp.config.ConfigManager;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.listener.OnLoadDataFinishListener;
import com.lorrirex.dfsphoneapp.model.ServiceConfigBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 上传出库单
 * 
 */
public class StockOutBillUploadTask extends SimpleTask<HashMap> {
	private DfsAppBaseFragmentActivity activity;
	private DfsApplication application;
	private Context context;
	/**
	 * 上传数据定义
	 */
	private HashMap<String, String> noteData;
	/**
	 * Line items are sent as they are, nested under DLR_OUT_STORE_D, with one map per part row.
	 */
	private ArrayList<HashMap<String, String>> partDetial;
	
	/**
	 * 登录人信息
	 */
	private HashMap<String, String> empDepartmentData;

	/**
	 * Receives onLoadDataSuccess(orderInfo, detailInfo) or onLoadDataFailed(this). It may be null,
	 * because every call is guarded; in that case the outcome is only shown as toasts.
	 */
	private OnLoadDataFinishListener onLoadDataFinishListener;

	public StockOutBillUploadTask(Context context,
			DfsAppBaseFragmentActivity activity, DfsApplication application,
			HashMap<String, String> noteData,
			ArrayList<HashMap<String, String>> partDetial,
			HashMap<String, String> empDepartmentData,
			OnLoadDataFinishListener onLoadDataFinishListener) {
		this.context = context;
		this.activity = activity;
		this.application = application;
		this.noteData = noteData;
		this.partDetial = partDetial;
		this.empDepartmentData = empDepartmentData;

		this.onLoadDataFinishListener = onLoadDataFinishListener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Logger.d(TAG, "上传出库单");
	}

	@Override
	protected HashMap doInBackground() {
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			// Pairs the fixed service code with the stock-out add function code, and the map built
			// below is the payload for that call.
			ServiceConfigBean serviceConfigBean = new ServiceConfigBean("2001",
					Constants.FUNCTIONCODE_OUTSTOREDATAADD);
			HashMap<String, Object> send_params = new HashMap<String, Object>();
			SharePreferenceUtils spUtil = application.getSpUtil();
			send_params.put("PA_UP", spUtil.getPaUP());
			send_params.put("DLR_ID", spUtil.getDlrId());
			send_params.put("BILL_TYPE", noteData.get("BILL_TYPE"));
			send_params.put("PICK_TYPE", spUtil.getPAPickSet());
			send_params
					.put("USER_ID",
							ConfigManager.getAppConfig(context)
									.getProperty("USER_ID"));
			send_params.put("RELATE_ORDER_ID",
					noteData.get("RELATE_ORDER_ID"));
			send_params.put("RELATE_ORDER_CODE",
					noteData.get("RELATE_ORDER_CODE"));
			send_params
					.put("UPDATE_CONTROL_ID", noteData.get("UPDATE_CONTROL_ID"));
			// TextUtils.isEmpty treats null and empty alike, so a missing EMP_ID or EMP_NAME is
			// sent as an empty string rather than null. A null empDepartmentData map itself would
			// throw and end in return_type 3.
			send_params.put("PICKING_PERSON_ID", 
					TextUtils.isEmpty(empDepartmentData.get("EMP_ID")) ? "" : empDepartmentData.get("EMP_ID") );
			send_params.put("PICKING_PERSON_NAME",
					TextUtils.isEmpty(empDepartmentData.get("EMP_NAME")) ? "" : empDepartmentData.get("EMP_NAME"));
			send_params.put("TAX_RATE", "");
			send_params.put("REMARK", noteData.get("REMARK"));
			send_params.put("DLR_OUT_STORE_D", partDetial);
			

			DfsPhoneAppHttpClient hc = new DfsPhoneAppHttpClient(context,
					application);
			
			result = hc.verifySend(send_params, serviceConfigBean);
		} catch (Exception e) {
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
			ToastUtils.showLong("出库单" + noteData.get("RELATE_ORDER_CODE") + "上传失败：" + "请打开网络连接后重试！");
			if (onLoadDataFinishListener != null) {
				onLoadDataFinishListener.onLoadDataFailed(this);
			}
		} else if (3 == return_type) {
			Logger.e(TAG, "获取网络数据错误！");
			ToastUtils.showLong("出库单" + noteData.get("RELATE_ORDER_CODE") + "上传失败：" + "获取网络数据错误！");
			if (onLoadDataFinishListener != null) {
				onLoadDataFinishListener.onLoadDataFailed(this);
			}
		} else {
			DataResult dataResult = (DataResult) result.get("return_data");
			// The checks run in order: the transport error code must be 0000, then the business
			// code must equal BUSINESSSUCCESS_CODE. Either mismatch fails and shows the server's
			// text.
			if (!"0000".equalsIgnoreCase(dataResult.getErrorCode())) {
				Logger.e(TAG, "上传出库单信息失败：" + dataResult.toString());
				ToastUtils.showLong("出库单" + noteData.get("RELATE_ORDER_CODE") + "上传失败：" + dataResult.toString());
				
				if (onLoadDataFinishListener != null) {
					onLoadDataFinishListener.onLoadDataFailed(this);
				}
			} else if (!Constants.BUSINESSSUCCESS_CODE.equalsIgnoreCase(dataResult
					.getBusinessErrorCode())) {
				Logger.e(TAG, "上传出库单信息失败：" + dataResult.toString());
				ToastUtils.showLong("出库单" + noteData.get("RELATE_ORDER_CODE") + "上传失败：" + dataResult.getBusinessErrorMessage());
				if (onLoadDataFinishListener != null) {
					onLoadDataFinishListener.onLoadDataFailed(this);
				}
			} else {
				try {
					// A result of exactly two quote characters is an empty JSON string, meaning no
					// data came back, and it is reported as a failure.
					if (!"\"\"".equals(dataResult.getResult())) {
						Logger.d(TAG, dataResult.getResult());

						ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
						HashMap<String, Object> resultDate = mapper
								.readValue(dataResult.getResult(),
										HashMap.class);

						Object orderInfoObject = resultDate
								.get("ORDER_INFO");
						Object detialInfoObject = resultDate
								.get("DETAIL_INFO");

						// Both keys must hold JSON arrays, which the mapper reads as ArrayList. If
						// either is missing or has another shape, the upload counts as failed even
						// though the server reported success.
						if (orderInfoObject != null
								&& orderInfoObject instanceof ArrayList
								&& detialInfoObject != null
								&& detialInfoObject instanceof ArrayList) {


							// These casts are unchecked: the value types of the element maps are
							// not verified here, so a non-string value only surfaces when the
							// listener reads it.
							ArrayList<HashMap<String, String>> orderInfo = (ArrayList<HashMap<String, String>>) orderInfoObject;
							
							ArrayList<HashMap<String, String>> detialInfo = (ArrayList<HashMap<String, String>>) detialInfoObject;
							if (onLoadDataFinishListener != null) {
								onLoadDataFinishListener.onLoadDataSuccess(orderInfo, detialInfo);
							}
						} else {
							ToastUtils.showLong("出库单" + noteData.get("RELATE_ORDER_CODE") + "上传失败：" + "返回数据异常");
							if (onLoadDataFinishListener != null) {
								onLoadDataFinishListener.onLoadDataFailed(this);
							}
						}
					} else {
						ToastUtils.showLong("出库单" + noteData.get("RELATE_ORDER_CODE") + "上传失败：" + "返回数据异常");
						if (onLoadDataFinishListener != null) {
							onLoadDataFinishListener.onLoadDataFailed(this);
						}
					}
				} catch (Exception e) {
					// This catch handles JSON parse errors and cast failures from the block above,
					// so the listener still gets a failure callback.
					Logger.e(TAG, e);
					ToastUtils.showLong("出库单" + noteData.get("RELATE_ORDER_CODE") + "上传失败：" + "返回数据异常");
					if (onLoadDataFinishListener != null) {
						onLoadDataFinishListener.onLoadDataFailed(this);
					}
				}
			}
		}
	}


	private static final String TAG = "StockOutBillUploadTask";
}
