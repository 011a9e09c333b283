/*
 * Runs one paged query on a background thread and merges the rows into a list shown by a
 * pull-to-refresh list view. doInBackground adds login fields and a paging cursor to the caller's
 * parameter map, picks a function code from queryTyle, and sends the request through
 * DfsPhoneAppHttpClient.verifySend. onPostExecute reads return_type and return_data from the
 * returned map. On success it either replaces the rows (page 1) or appends to them, notifies the
 * adapter, and sets the list view's refresh and load-more state. The caller's map and list are
 * changed in place, so the PAGE_NUM the caller sets decides both the cursor and whether old rows
 * are cleared.
 */
package com.lorrirex.dfsphoneapp.asynctask;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.litesuits.async.SimpleTask;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.DfsPhoneAppHttpClient;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.listener.OnLoadDataFinishListener;
import com.lorrirex.dfsphoneapp.model.ServiceConfigBean;
import com.lorrirex.dfsphoneapp.ui.adapter.spare.query.QueryListAdapter;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastSingletonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.ZrcListView;

/**
 * 备件查询的异步请求
 */
public class CollectQueryTask extends SimpleTask<HashMap> {

	private static final String TAG = "CollectQueryTask";

	private Context context;

	private DfsApplication application; // 获取用户登录信息

	/**
	 * Default result: if doInBackground throws, this map gets return_type 3 and onPostExecute
	 * takes the data-error branch; a successful verifySend replaces it with the client's own map.
	 */
	private HashMap<String, Object> result = new HashMap<String, Object>();

	/**
	 * Owned by the caller and changed by this task. It must hold PAGE_NUM as the String "1" for
	 * the first page, because both callbacks test it with equals("1").
	 */
	private HashMap<String, Object> dataHashMap;

	private ZrcListView zrcListView;

	private QueryListAdapter queryListAdapter;

	/**
	 * The same list that queryListAdapter reads; onPostExecute clears and appends to it directly,
	 * then calls notifyDataSetChanged.
	 */
	private List<Map<String, Object>> listData;

	/**
	 * 1 selects FUNCTIONCODE_OUTSTORENOQUERY and 2 selects FUNCTIONCODE_INSTORENOQUERY; 0 and
	 * every other value select FUNCTIONCODE_PARTNOQUERY.
	 */
	private int queryTyle;

	/**
	 * Optional: only the second constructor sets it, and every use in onPostExecute is
	 * null-checked.
	 */
	private OnLoadDataFinishListener onLoadDataFinishListener;

	public CollectQueryTask(Context context, DfsApplication application, HashMap<String, Object> dataHashMap,
			ZrcListView zrcListView, QueryListAdapter queryListAdapter, List<Map<String, Object>> listData, int queryTyle) {
		this.context = context;
		this.application = application;
		this.dataHashMap = dataHashMap;
		this.zrcListView = zrcListView;
		this.queryListAdapter = queryListAdapter;
		this.listData = listData;
		this.queryTyle = queryTyle;
	}

	public CollectQueryTask(Context context, DfsApplication application, HashMap<String, Object> dataHashMap,
			ZrcListView zrcListView, QueryListAdapter queryListAdapter, List<Map<String, Object>> listData, int queryTyle,
			OnLoadDataFinishListener onLoadDataFinishListener) {
		this.context = context;
		this.application = application;
		this.dataHashMap = dataHashMap;
		this.zrcListView = zrcListView;
		this.queryListAdapter = queryListAdapter;
		this.listData = listData;
		this.queryTyle = queryTyle;
		this.onLoadDataFinishListener = onLoadDataFinishListener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected HashMap doInBackground() {
		// Written on every run, so values left from an earlier run on the same map are
		// overwritten.
		dataHashMap.put("PA_UP", application.getSpUtil().getPaUP());
		dataHashMap.put("DLR_ID", application.getSpUtil().getDlrId());
		// 是否是第一页，是第一页给PAGE_LAST_DATE赋值""，否则取listData的最后一条的CREATED_DATE(是创建时间)
		if (dataHashMap.get("PAGE_NUM").equals("1")) {
			dataHashMap.put("PAGE_LAST_DATE", "");
		} else if (listData != null && listData.size() > 0) {
			// The cursor is the CREATED_DATE of the last row already shown; for example, with 40
			// rows loaded and PAGE_NUM "3", row index 39 supplies PAGE_LAST_DATE.
			dataHashMap.put("PAGE_LAST_DATE", listData.get(listData.size() - 1).get("CREATED_DATE"));
		} else {
			// A later page with no loaded rows has no cursor, so the request falls back to page 1;
			// onPostExecute then sees "1" and clears listData.
			dataHashMap.put("PAGE_NUM", "1");
			dataHashMap.put("PAGE_LAST_DATE", "");
		}

		ServiceConfigBean serviceConfigBean;
		switch (queryTyle) {
		case 0:
			serviceConfigBean = new ServiceConfigBean("2001", Constants.FUNCTIONCODE_PARTNOQUERY);
			break;
		case 1:
			serviceConfigBean = new ServiceConfigBean("2001", Constants.FUNCTIONCODE_OUTSTORENOQUERY);
			break;
		case 2:
			serviceConfigBean = new ServiceConfigBean("2001", Constants.FUNCTIONCODE_INSTORENOQUERY);
			break;
		default:
			serviceConfigBean = new ServiceConfigBean("2001", Constants.FUNCTIONCODE_PARTNOQUERY);
			break;
		}
		// Any exception from building the client or sending is reduced to return_type 3 on the
		// default map.
		try {
			DfsPhoneAppHttpClient dfsPhoneAppHttpClient = new DfsPhoneAppHttpClient(context, application);
			result = dfsPhoneAppHttpClient.verifySend(dataHashMap, serviceConfigBean);
		} catch (Exception e) {
			e.printStackTrace();
			result.put("return_type", 3);
		}
		return result;
	}

	@Override
	protected void onPostExecute(HashMap result) {
		super.onPostExecute(result);
		int return_type = StringUtils.toInt(result.get("return_type")); // 结果值, 0:网络失败、3：数据获取失败、其他：获取结果
		if (return_type == 0) {
			Logger.e(TAG, "\u8bf7\u6253\u5f00\u7f51\u7edc\u8fde\u63a5\u540e\u91cd\u8bd5\uff01");
			if (onLoadDataFinishListener != null)
				onLoadDataFinishListener.onLoadDataFailed();
			// Each failure branch uses the same sequence: mark the refresh failed, reset load-more
			// to success, and start load-more again.
			zrcListView.setRefreshFail();
			zrcListView.setLoadMoreSuccess();
			zrcListView.startLoadMore();
			ToastSingletonUtils.showShort("\u8bf7\u6253\u5f00\u7f51\u7edc\u8fde\u63a5\u540e\u91cd\u8bd5\uff01");
		} else if (3 == return_type) {
			Logger.e(TAG, "\u83b7\u53d6\u7f51\u7edc\u6570\u636e\u9519\u8bef\uff01");
			if (onLoadDataFinishListener != null)
				onLoadDataFinishListener.onLoadDataFailed();
			zrcListView.setRefreshFail();
			zrcListView.setLoadMoreSuccess();
			zrcListView.startLoadMore();
			ToastSingletonUtils.showShort("\u83b7\u53d6\u7f51\u7edc\u6570\u636e\u9519\u8bef\uff01");
		} else {
			DataResult dataResult = (DataResult) result.get("return_data");

			// Rows are parsed only when errorCode equals "0000" and the business code equals
			// Constants.BUSINESSSUCCESS_CODE, both compared ignoring case; otherwise the result is
			// logged and treated as a failure.
			if (!"0000".equalsIgnoreCase(dataResult.getErrorCode())) {
				Logger.e(TAG, "\u5907\u4ef6\u67e5\u8be2\u5931\u8d25\uff1a" + dataResult.toString());
				if (onLoadDataFinishListener != null)
					onLoadDataFinishListener.onLoadDataFailed();
				zrcListView.setRefreshFail();
				zrcListView.setLoadMoreSuccess();
				zrcListView.startLoadMore();
			} else if (!Constants.BUSINESSSUCCESS_CODE.equalsIgnoreCase(dataResult.getBusinessErrorCode())) {
				// 错误码20010999时弹出业务错误信息
				if (Constants.BUSINESSERROR_CODE.equalsIgnoreCase(dataResult.getBusinessErrorCode())) {
					ToastSingletonUtils.showShort(dataResult.getBusinessErrorMessage());
				}
				Logger.e(TAG, "\u5907\u4ef6\u67e5\u8be2\u5931\u8d25\uff1a" + dataResult.toString());
				if (onLoadDataFinishListener != null)
					onLoadDataFinishListener.onLoadDataFailed();
				zrcListView.setRefreshFail();
				zrcListView.setLoadMoreSuccess();
				zrcListView.startLoadMore();
			} else {
				try {
					// A result that is the literal two-character text "" means no rows and skips
					// JSON parsing. On page 1 the refresh is marked failed with a message; on
					// later pages only load-more is stopped.
					if (!"\"\"".equals(dataResult.getResult())) {
						Logger.d(TAG, dataResult.getResult());
						ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
						// The JSON array is read as a raw ArrayList whose elements are the maps
						// Jackson builds from the JSON objects.
						ArrayList<HashMap<String, Object>> resultDate = mapper.readValue(dataResult.getResult(), ArrayList.class); // 从json获取数据

						if (resultDate != null && resultDate instanceof ArrayList) {
							if (dataHashMap.get("PAGE_NUM").equals("1")) {
								// Page 1 replaces the shown rows; later pages append below them.
								listData.clear();
							}
							listData.addAll(resultDate);
							queryListAdapter.notifyDataSetChanged();

							// Fewer than 20 rows is taken as the last page. For example, page 2
							// returning 7 rows calls setLoadMoreSuccess and then stopLoadMore; 20
							// or more rows ends with startLoadMore, so loading can continue. On
							// page 1 with fewer than 20 rows, only the refresh is marked
							// successful.
							if (resultDate.size() < 20) {
								if (dataHashMap.get("PAGE_NUM").equals("1")) {
									if (onLoadDataFinishListener != null)
										onLoadDataFinishListener.onLoadDataSuccess();
									zrcListView.setRefreshSuccess();
								} else {
									zrcListView.setLoadMoreSuccess();
									zrcListView.stopLoadMore();
								}

							} else {
								if (dataHashMap.get("PAGE_NUM").equals("1")) {
									if (onLoadDataFinishListener != null)
										onLoadDataFinishListener.onLoadDataSuccess();
									zrcListView.setRefreshSuccess();
								} else {
									zrcListView.setLoadMoreSuccess();
								}
								zrcListView.startLoadMore();
							}
						}
					} else {
						if (dataHashMap.get("PAGE_NUM").equals("1")) {
							if (onLoadDataFinishListener != null)
								onLoadDataFinishListener.onLoadDataFailed();
							zrcListView.setRefreshFail("\u6682\u65e0\u6570\u636e");
						} else {
							zrcListView.stopLoadMore();
						}
					}
				} catch (Exception e) {
					// A parse or update exception is handled like a server failure, except that no
					// toast is shown.
					e.printStackTrace();
					if (onLoadDataFinishListener != null)
						onLoadDataFinishListener.onLoadDataFailed();
					zrcListView.setRefreshFail();
					zrcListView.setLoadMoreSuccess();
					zrcListView.startLoadMore();
				}
			}
		}
	}

}
