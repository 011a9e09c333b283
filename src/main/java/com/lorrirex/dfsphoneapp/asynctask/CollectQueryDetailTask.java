/*
 * Queries spare-part data in the background and writes the answer either into a fixed set of text
 * views or into a paged list. The String value of QUERY_TYPE in sendHashMap drives all three
 * stages. onPreExecute shows a loading dialog only for type 0, doInBackground picks the function
 * code to send, and onPostExecute fills text views for type 0 or appends rows to listData for
 * types 1 and 2. The first constructor leaves the list view and adapter unset, so its list
 * branches only change listData. context must be a DfsAppBaseFragmentActivity, since onPostExecute
 * casts it unconditionally to dismiss the dialog.
 */
package com.lorrirex.dfsphoneapp.asynctask;

import android.content.Context;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.litesuits.async.SimpleTask;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.DfsPhoneAppHttpClient;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.model.ServiceConfigBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.spare.query.QueryDetailAdapter;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastSingletonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.ZrcListView;

/**
 * 备件-收货查询-(查询AsyncTask)
 * 
 */
public class CollectQueryDetailTask extends SimpleTask<HashMap> {

	private static final String TAG = "CollectQueryDetailTask";
	/**
	 * Request parameters. QUERY_TYPE must be a String holding a decimal integer. PAGE_NUM, when
	 * paging, must be a String where "1" marks the first page; an Integer 1 would not match and
	 * would be treated as a later page.
	 */
	private HashMap<String, Object> sendHashMap = new HashMap<String, Object>();
	private Context context;
	private DfsApplication application;
	private HashMap<String, Object> resultHashMap = new HashMap<String, Object>();
	/**
	 * Case 0 writes into indexes 0 to 6, so the list needs at least seven views in this order:
	 * name, number, warehouse and place, store, borrowed, repair and usable quantities.
	 */
	private List<TextView> textViews = new ArrayList<TextView>();
	private ZrcListView zrcListView;
	/**
	 * Rows are added to and cleared from this list in place, so the caller's own list object
	 * receives them.
	 */
	private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
	private QueryDetailAdapter queryDetailAdapter;

	/**
	 * 查询数量，查询详细信息
	 * 
	 * @param context
	 * @param application
	 * @param sendHashMap
	 *            定制查询参数
	 * @param textViews
	 *            TextView集合，用于显示各种数量
	 */
	public CollectQueryDetailTask(Context context, DfsApplication application, HashMap<String, Object> sendHashMap, List<TextView> textViews) {
		this.context = context;
		this.application = application;
		this.sendHashMap = sendHashMap;
		this.textViews = textViews;
	}

	/**
	 * 查询订单，报价单以及其他
	 * 
	 * @param context
	 * @param application
	 * @param sendHashMap
	 *            定制查询参数
	 * @param textViews
	 *            TextView集合，用于显示各种数量
	 * @param zrcListView
	 *            listview
	 * @param listData
	 *            listdata
	 * @param queryDetailAdapter
	 */
	public CollectQueryDetailTask(Context context, DfsApplication application, HashMap<String, Object> sendHashMap, List<TextView> textViews,
			ZrcListView zrcListView, List<Map<String, Object>> listData, QueryDetailAdapter queryDetailAdapter) {
		this.context = context;
		this.application = application;
		this.sendHashMap = sendHashMap;
		this.textViews = textViews;
		this.zrcListView = zrcListView;
		this.listData = listData;
		this.queryDetailAdapter = queryDetailAdapter;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Without a QUERY_TYPE key no dialog is shown; a value that is not a numeric String throws
		// here, and this method has no catch.
		if (sendHashMap.containsKey("QUERY_TYPE")) {
			switch (Integer.parseInt((String) sendHashMap.get("QUERY_TYPE"))) {
			case 0: // 查询数量，查询详细信息
				((DfsAppBaseFragmentActivity) context).showLoadingDialog(R.string.spare_loading);
				break;
			case 1: // 查询订单
				break;
			case 2: // 查询报价单
				break;
			}
		}
	}

	@Override
	protected HashMap doInBackground() {
		try {
			// Without QUERY_TYPE no request is sent and the initial empty field map is returned.
			if (sendHashMap.containsKey("QUERY_TYPE")) {
				// 1.构造参数
				ServiceConfigBean serviceConfigBean = null;
				switch (Integer.parseInt((String) sendHashMap.get("QUERY_TYPE"))) {
				case 0: // 查询数量，查询详细信息
					serviceConfigBean = new ServiceConfigBean("2001", Constants.FUNCTIONCODE_PARTDATAQUERY);
					break;
				case 1: // 查询订单
					serviceConfigBean = new ServiceConfigBean("2001", Constants.FUNCTIONCODE_OUTSTOREDATAQUERY);
					break;
				case 2: // 查询报价单
					serviceConfigBean = new ServiceConfigBean("2001", Constants.FUNCTIONCODE_INSTOREDATAQUERY);
					break;
				// Unknown types fall back to the same function code as type 0, but onPreExecute
				// shows no dialog for them and onPostExecute fills nothing for them.
				default:
					serviceConfigBean = new ServiceConfigBean("2001", Constants.FUNCTIONCODE_PARTDATAQUERY);
					break;
				}

				// 2.发送请求
				DfsPhoneAppHttpClient dfsPhoneAppHttpClient = new DfsPhoneAppHttpClient(context, application);
				resultHashMap = dfsPhoneAppHttpClient.verifySend(sendHashMap, serviceConfigBean);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A parse or send failure is marked as return_type 3, which is handled below as a data
			// error.
			resultHashMap.put("return_type", 3);
		}
		return resultHashMap;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void onPostExecute(HashMap resultHashMap) {
		super.onPostExecute(resultHashMap);
		((DfsAppBaseFragmentActivity) context).dismissLoadingDialog();
		System.out.println(resultHashMap);
		int return_type = StringUtils.toInt(resultHashMap.get("return_type"));

		// Each failure path from here down logs and, when a list view exists, makes the same three
		// calls: refresh failed, load-more success, then start load-more.
		if (return_type == 0) {
			Logger.e(TAG, "请打开网络连接后重试！");
			if (zrcListView != null) {
				zrcListView.setRefreshFail();
				zrcListView.setLoadMoreSuccess();
				zrcListView.startLoadMore();
			}
		} else if (3 == return_type) {
			Logger.e(TAG, "获取网络数据错误！");
			if (zrcListView != null) {
				zrcListView.setRefreshFail();
				zrcListView.setLoadMoreSuccess();
				zrcListView.startLoadMore();
			}
		} else {
			DataResult dataResult = (DataResult) resultHashMap.get("return_data");
			if (!"0000".equalsIgnoreCase(dataResult.getErrorCode())) {
				Logger.e(TAG, "备件明细查询失败：" + dataResult.toString());
				if (zrcListView != null) {
					zrcListView.setRefreshFail();
					zrcListView.setLoadMoreSuccess();
					zrcListView.startLoadMore();
				}
			} else {
				if (Constants.BUSINESSSUCCESS_CODE.equalsIgnoreCase(dataResult.getBusinessErrorCode())) {
					// 成功
					try {
						// A result that is exactly the two-character JSON empty string counts as
						// no data. On the first page refresh is marked failed, on later pages
						// load-more is stopped, and a short toast is shown in both cases.
						if ("\"\"".equals(dataResult.getResult())) {
							if (sendHashMap.containsKey("PAGE_NUM")) {
								if (zrcListView != null) {
									if (sendHashMap.get("PAGE_NUM").equals("1")) {
										zrcListView.setRefreshFail();
									} else {
										zrcListView.stopLoadMore();
									}
								}
							}
							ToastSingletonUtils.showShort("数据有误，请稍后再试");
						} else {
							Logger.d(TAG, dataResult.getResult());

							ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
							// The payload must be a JSON array of objects; Jackson returns null
							// for a literal null, and the next check then skips it without
							// touching any view.
							List<Map<String, Object>> resultDate = mapper.readValue(dataResult.getResult(), ArrayList.class);

							if (resultDate != null && resultDate instanceof ArrayList) {
								switch (Integer.parseInt((String) sendHashMap.get("QUERY_TYPE"))) {
								case 0: // 查询数量，查询详细信息
									// Only the first row is used; an empty array or a non-String
									// value throws and lands in the catch below.
									textViews.get(0).setText((String) resultDate.get(0).get("PART_NAME"));
									textViews.get(1).setText((String) resultDate.get(0).get("PART_NO"));

									textViews.get(2).setText(
											((String) resultDate.get(0).get("WAREHOUSE_NAME")) + context.getResources().getString(R.string.stock_slash)
													+ ((String) resultDate.get(0).get("PLACE_CODE")));
									textViews.get(3).setText((String) resultDate.get(0).get("STORE_QTY"));
									textViews.get(4).setText((String) resultDate.get(0).get("BORROW_QTY"));
									textViews.get(5).setText((String) resultDate.get(0).get("REPAIR_QTY"));
									textViews.get(6).setText((String) resultDate.get(0).get("CAN_USE_QTY_REAL"));
									break;
								case 1: // 查询订单
								case 2: // 查询报价单
									// PAGE_NUM is read here without a presence check; if it is
									// missing, the NullPointerException goes to the catch below.
									if (sendHashMap.get("PAGE_NUM").equals("1")) {
										listData.clear();
									}
									listData.addAll(resultDate);
									if (zrcListView != null) {
										// A page shorter than 20 rows is taken as the last one: a
										// marker row with name "blank" is appended, and on later
										// pages load-more is also stopped, while a full page
										// restarts load-more. For example, PAGE_NUM "1" returning
										// 7 rows clears listData, leaves 8 entries and marks
										// refresh success; PAGE_NUM "3" returning 20 rows appends
										// them, sets load-more success and calls startLoadMore.
										if (resultDate.size() < 20) {
											HashMap<String, Object> hashMap = new HashMap<String, Object>();
											hashMap.put("name", "blank");
											listData.add(hashMap);
											queryDetailAdapter.notifyDataSetChanged();
											if (sendHashMap.get("PAGE_NUM").equals("1")) {
												zrcListView.setRefreshSuccess();
											} else {
												zrcListView.setLoadMoreSuccess();
												zrcListView.stopLoadMore();
											}
										} else {
											queryDetailAdapter.notifyDataSetChanged();
											if (sendHashMap.get("PAGE_NUM").equals("1")) {
												zrcListView.setRefreshSuccess();
											} else {
												zrcListView.setLoadMoreSuccess();
											}
											zrcListView.startLoadMore();
										}
									}
									break;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (zrcListView != null) {
							zrcListView.setRefreshFail();
							zrcListView.setLoadMoreSuccess();
							zrcListView.startLoadMore();
						}
					}
				} else if (Constants.BUSINESSERROR_CODE.equalsIgnoreCase(dataResult.getBusinessErrorCode())) {
					// 存在业务数据错误，进行提示
					ToastSingletonUtils.showShort(dataResult.getBusinessErrorMessage());
					Logger.e(TAG, "备件明细查询失败：" + dataResult.toString());
					if (zrcListView != null) {
						zrcListView.setRefreshFail();
						zrcListView.setLoadMoreSuccess();
						zrcListView.startLoadMore();
					}
				} else {
					Logger.e(TAG, "备件明细查询失败：" + dataResult.toString());
					if (zrcListView != null) {
						zrcListView.setRefreshFail();
						zrcListView.setLoadMoreSuccess();
						zrcListView.startLoadMore();
					}
				}
			}
		}

	}

}
