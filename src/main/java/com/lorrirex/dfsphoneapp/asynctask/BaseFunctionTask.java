/*
 * Runs one server function call off the UI thread and routes the outcome either to a success hook
 * or to a shared error handler. onPreExecute disables an optional trigger view, then
 * doInBackground wraps function_code in a ServiceConfigBean and sends params through
 * DfsPhoneAppHttpClient.verifySend. onPostExecute re-enables the view and checks three things in
 * order: the transport return_type, then the DataResult error code, then the business error code.
 * Only when all three pass is the payload stored in resultJson and handed to DealResultJson, which
 * subclasses override. Every failure ends in DealWithError, which shows a toast, resets an
 * attached list view and dismisses the loading dialog.
 */
package com.lorrirex.dfsphoneapp.asynctask;

import android.content.Context;
import android.view.View;

import com.litesuits.async.SimpleTask;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.DfsPhoneAppHttpClient;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.model.ServiceConfigBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.DfsAppFragmentActivity;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.HashMap;

import zrc.widget.ZrcListView;

public class BaseFunctionTask extends SimpleTask<HashMap> {
	final static String TAG = BaseFunctionTask.class.getSimpleName();
	protected HashMap<String, Object> params;
	protected Context context;
	protected DfsAppBaseFragmentActivity activity;
	protected DfsApplication application;
	protected View view = null;
	protected ZrcListView listView = null;
	private String function_code;
	/**
	 * Holds the payload string of the last successful response; only the success branch of
	 * onPostExecute assigns it.
	 */
	protected String resultJson = new String();
	/**
	 * Starts true; onPostExecute sets it false on the transport, error-code and business-code
	 * failure branches.
	 */
	protected boolean issuccess = true;

	/**
	 * Copies every setting from a FunctionBuilder; the other constructors set fixed subsets of the
	 * same fields, and any field they leave out stays null.
	 */
	public BaseFunctionTask(FunctionBuilder builder) {
		this.params = builder.params;
		this.context = builder.context;
		this.activity = builder.activity;
		this.application = builder.application;
		this.function_code = builder.function_code;
		this.view = builder.view;
		this.listView = builder.listView;
	}

	public BaseFunctionTask(HashMap<String, Object> params, Context context, DfsApplication application, String function_code) {
		this.params = params;
		this.context = context;
		this.application = application;
		this.function_code = function_code;
	}

	public BaseFunctionTask(HashMap<String, Object> params, Context context, DfsApplication application, String function_code, View view) {
		this.params = params;
		this.context = context;
		this.application = application;
		this.function_code = function_code;
		this.view = view;
	}

	public BaseFunctionTask(HashMap<String, Object> params, Context context, DfsApplication application, String function_code, View view,
			ZrcListView listView) {
		this.params = params;
		this.context = context;
		this.application = application;
		this.function_code = function_code;
		this.view = view;
		this.listView = listView;
	}

	public BaseFunctionTask(HashMap<String, Object> params, Context context, DfsApplication application, String function_code, ZrcListView listView) {
		this.params = params;
		this.context = context;
		this.application = application;
		this.function_code = function_code;
		this.listView = listView;
	}

	public BaseFunctionTask(HashMap<String, Object> params, Context context, DfsAppBaseFragmentActivity activity, DfsApplication application,
			String function_code, View view, ZrcListView listView) {
		this.params = params;
		this.context = context;
		this.activity = activity;
		this.application = application;
		this.function_code = function_code;
		this.view = view;
		this.listView = listView;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The view stays disabled until onPostExecute re-enables it as its first step, whatever
		// the outcome.
		if (view != null) {
			view.setEnabled(false);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected HashMap doInBackground() {
		// A map is created first so that the catch block below still has a map to mark if
		// verifySend throws before result is assigned.
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			// 构造业务信息
			ServiceConfigBean sfb = new ServiceConfigBean("2001", function_code);
			// 发送请求
			DfsPhoneAppHttpClient hc = new DfsPhoneAppHttpClient(context, application);
			result = hc.verifySend(params, sfb);
		} catch (Exception e) {
			e.printStackTrace();
			// A thrown exception is reported as return_type 3, which onPostExecute treats as a
			// data retrieval error.
			result.put("return_type", 3);
		}
		return result;
	}

	@Override
	protected void onPostExecute(HashMap result) {
		super.onPostExecute(result);
		try {
			if (view != null) {
				view.setEnabled(true);
			}
			// return_type picks the branch: 0 is reported as a network error, 3 as a data error,
			// and any other value means a response arrived whose DataResult must be checked.
			int return_type = StringUtils.toInt(result.get("return_type"));
			if (return_type == 0) {
				Logger.e(TAG, "functioncode:" + function_code + "\n" + context.getResources().getString(R.string.netmutual_type_neterror));
				DealWithError(R.string.netmutual_type_neterror);
				// 未获取数据，取消dialog
				issuccess = false;
			} else if (3 == return_type) {
				Logger.e(TAG, "functioncode:" + function_code + "\n" + context.getResources().getString(R.string.netmutual_type_getdataerror));
				DealWithError(R.string.netmutual_type_getdataerror);
				dismissLoadDialog();
				issuccess = false;
			} else {
				DataResult dataResult = (DataResult) result.get("return_data");
				// An error code other than "0000" (compared ignoring case) means the call itself
				// failed; the server's message is only logged and the user sees the generic error.
				if (!"0000".equalsIgnoreCase(dataResult.getErrorCode())) {
					Logger.e(TAG, "functioncode:" + function_code + "\n" + "errormessage:" + dataResult.getErrorMessage());
					DealWithError(R.string.error_other);
					dismissLoadDialog();
					issuccess = false;
				} else {
					// Once the call has succeeded, the business code decides: the success code
					// goes on to DealResultJson, BUSINESSERROR_CODE or OTHERERROR_CODE shows the
					// server's own business message, and any other code shows the generic error.
					if (!Constants.BUSINESSSUCCESS_CODE.equalsIgnoreCase(dataResult.getBusinessErrorCode())) {
						if (Constants.BUSINESSERROR_CODE.equalsIgnoreCase(dataResult.getBusinessErrorCode()) || Constants.OTHERERROR_CODE.equalsIgnoreCase(dataResult.getBusinessErrorCode())) {
							DealWithError(dataResult.getBusinessErrorMessage());
						} else {
							DealWithError(R.string.error_other);
						}
						Logger.e(TAG, "functioncode:" + function_code + "\n" + "businesserrormessage:" + dataResult.getBusinessErrorMessage());
						issuccess = false;
					} else {
						resultJson = dataResult.getResult();
						DealResultJson(resultJson);
					}
				}
			}
		} catch (Exception e) {
			DealWithError(R.string.error_other);
		}
	}

	/**
	 * 获取正确的数据后执行，子类重载
	 */
	public void DealResultJson(String resultJson) {
	}

	/**
	 * Resolves the string resource against context, so context must be non-null, then delegates to
	 * the String overload.
	 */
	protected void DealWithError(int errorMsgId) {
		String errorMsg = context.getString(errorMsgId);
		DealWithError(errorMsg);
	}

	/**
	 * Every error path ends here: a long toast, then, if a list view was given, its refresh is
	 * marked failed with the same message and load-more is stopped, and finally the loading dialog
	 * is dismissed.
	 */
	protected void DealWithError(String errorMsg) {
		ToastUtils.showLong(errorMsg);
		if (listView != null) {
			listView.setRefreshFail(errorMsg);
			listView.stopLoadMore();
		}
		dismissLoadDialog();
	}

	protected void dismissLoadDialog() {
		// A context that is one of these two activity types, however deep the subclass, has its
		// dialog dismissed. Any other context is left as is.
		if (context instanceof DfsAppBaseFragmentActivity) {
			DfsAppBaseFragmentActivity activity = (DfsAppBaseFragmentActivity) context;
			if (activity.loadingDialogIsShowing()) {
				activity.dismissLoadingDialog();
			}
		}

		if (context instanceof DfsAppFragmentActivity) {
			DfsAppFragmentActivity activity = (DfsAppFragmentActivity) context;
			if (activity.loadingDialogIsShowing()) {
				activity.dismissLoadingDialog();
			}
		}
	}

	/**
	 * Takes the four required values in its constructor and the optional activity, view and list
	 * view through chained setters, and builder() then creates the task. Because it is a
	 * non-static inner class, it can only be instantiated through an existing BaseFunctionTask
	 * instance.
	 */
	public class FunctionBuilder {
		protected HashMap<String, Object> params;
		protected Context context;
		protected DfsAppBaseFragmentActivity activity;
		protected DfsApplication application;
		protected View view = null;
		protected ZrcListView listView = null;
		private String function_code;

		public FunctionBuilder(HashMap<String, Object> params, Context context, DfsApplication application, String function_code) {
			this.params = params;
			this.context = context;
			this.application = application;
			this.function_code = function_code;
		}

		public FunctionBuilder setActivity(DfsAppBaseFragmentActivity activity) {
			this.activity = activity;
			return this;
		}

		public FunctionBuilder setView(View view) {
			this.view = view;
			return this;
		}

		public FunctionBuilder setListView(ZrcListView listView) {
			this.listView = listView;
			return this;
		}

		public BaseFunctionTask builder() {
			return new BaseFunctionTask(this);
		}

	}
}
