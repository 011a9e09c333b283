/*
 * Loads one page of up to 20 pick notes into an adapter, either replacing the list (list_action 0)
 * or appending to it. It drives the ZrcListView's refresh and load-more states and sets the footer
 * text. Paging uses the static GetPickNoteDataActivity.PAGE_LAST_DATE: it is set to the
 * CREATED_DATE of the last row received and sent back on the next load-more, while PAGE_NUM is
 * always 1. At the start of onPostExecute the footer is removed and load-more is stopped; each
 * branch then sets its own footer and list state.
 */
package com.lorrirex.dfsphoneapp.asynctask;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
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
import com.lorrirex.dfsphoneapp.ui.activity.spare.pick.GetPickNoteDataActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewGetPickNoteDataAdapter;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import zrc.widget.ZrcListView;

public class PickNoteQueryTask extends SimpleTask<HashMap>{
	private static final String TAG = "PickNoteQueryTask";
	
	private Context context;
	private DfsApplication application;
	private String relateOrderCode,startDate,endDate,billType;
	/**
	 * 0 takes the refresh branches in onPostExecute; any other value takes the load-more branches.
	 * Only the value 1 sends the PAGE_LAST_DATE cursor.
	 */
	private int list_action;
	private ZrcListView zrcListView;
	private ListViewGetPickNoteDataAdapter adapter;
	private View lvFooter;
	
	public PickNoteQueryTask(Context context,DfsApplication application,String relateOrderCode,String startDate, 
			String endDate,String billType,int list_action,ZrcListView zrcListView,ListViewGetPickNoteDataAdapter adapter,
			View lvFooter) {
		this.context = context;
		this.application = application;
		this.relateOrderCode = relateOrderCode;
		this.startDate = startDate;
		this.endDate = endDate;
		this.billType = billType;
		this.list_action = list_action;
		this.zrcListView = zrcListView;
		this.adapter = adapter;
		this.lvFooter = lvFooter;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected HashMap doInBackground() {
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			// 接口配置
			ServiceConfigBean serviceConfigBean = new ServiceConfigBean("2001", Constants.FUNCTIONCODE_OUTSTORERELNOQUERY);

			HashMap<String, Object> send_params = new HashMap<String, Object>();
			SharePreferenceUtils spUtil = application.getSpUtil();
			send_params.put("PA_UP", spUtil.getPaUP());
			send_params.put("DLR_ID", spUtil.getDlrId());
			send_params.put("BILL_TYPE", billType);
			send_params.put("PICK_TYPE", spUtil.getPAPickSet());

			// 设置查询的参数，为空则不传
			if (!TextUtils.isEmpty(relateOrderCode)) {
				// Empty filters are left out of the request, so the server applies no condition
				// for them.
				send_params.put("RELATE_ORDER_CODE", relateOrderCode);
			}
			if (!TextUtils.isEmpty(startDate)) {
				send_params.put("DATE_BEGIN", startDate);
			}
			if (!TextUtils.isEmpty(endDate)) {
				send_params.put("DATE_END", endDate);
			}

			if(list_action == 1){
				// The cursor is the CREATED_DATE of the last row from the previous page, kept in a
				// static field on the activity.
				send_params.put("PAGE_LAST_DATE", GetPickNoteDataActivity.PAGE_LAST_DATE);
			}
			// The page size of 20 must match the "< 20" checks in onPostExecute that detect the
			// last page.
			send_params.put("PAGE_NUM", 1);
			send_params.put("PAGE_SIZE", 20);

			DfsPhoneAppHttpClient hc = new DfsPhoneAppHttpClient(context,application);
			result = hc.verifySend(send_params, serviceConfigBean);

		} catch (Exception e) {
			e.printStackTrace();
			result.put("return_type", 3);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(HashMap result) {
		super.onPostExecute(result);

		TextView lvFootMore = (TextView) lvFooter.findViewById(R.id.listview_foot_more);
		// The footer is removed first so that each branch below can add it back exactly once with
		// its own message.
		zrcListView.removeFooterView(lvFooter);// 移除尾部项
		zrcListView.stopLoadMore();

		// 0 means no network connection and 3 means bad returned data; both show a footer message
		// and mark the refresh as failed.
		int return_type = StringUtils.toInt(result.get("return_type"));
		if (return_type == 0) { //网络连通出错
			lvFootMore.setText(R.string.network_error);
			zrcListView.addFooterView(lvFooter, null, false);
			zrcListView.setRefreshFail();
		} else if (3 == return_type) {//网络返回数据有错
			lvFootMore.setText(R.string.network_returndata_error);
			zrcListView.addFooterView(lvFooter, null, false);
			zrcListView.setRefreshFail();
		} else {
			DataResult dataResult = (DataResult) result.get("return_data");
			if (!"0000".equalsIgnoreCase(dataResult.getErrorCode())) {// 获取拣货关联单信息失败
				Logger.e(TAG, "获取拣货关联单信息失败：" + dataResult.toString());
				lvFootMore.setText(R.string.getpicknotedata_error);
				zrcListView.addFooterView(lvFooter, null, false);
				zrcListView.setRefreshFail();
			} else {
				try {
					ArrayList<HashMap<String, String>> lvPickNoteData = new ArrayList<HashMap<String, String>>();
					zrcListView.setRefreshSuccess();
					if (!"\"\"".equals(dataResult.getResult())) {// 获取拣货关联单信息成功
						// 解析拣货单数据
						ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
						// The reply is expected to be a JSON array of objects. A different shape
						// throws, and the catch below handles it.
						lvPickNoteData = mapper.readValue(dataResult.getResult(), ArrayList.class);

						// 返回有效数据
						if (lvPickNoteData != null && lvPickNoteData.size() > 0) {
							Logger.i(TAG, "获取收货关联单信息成功：" + dataResult.getResult());
							if (list_action == 0) {// 刷新
								// 先清
								adapter.removeAll();
								adapter.removeAllSelect();
								// 再添加
								adapter.setList(lvPickNoteData);
								// For example, if 20 rows come back, the 20th row's CREATED_DATE
								// becomes the cursor for the next load-more.
								GetPickNoteDataActivity.PAGE_LAST_DATE = lvPickNoteData.get(lvPickNoteData.size() - 1).get("CREATED_DATE");
								zrcListView.startLoadMore();// 开启LoadingMore功能
								//返回数据比请求数据小，终止加载更多
								if(lvPickNoteData.size() < 20) {
									lvFootMore.setText(R.string.getalldata_end);
									zrcListView.addFooterView(lvFooter, null, false);
									zrcListView.stopLoadMore();
								}
							} else {// 加载更多数据
								adapter.addAll(lvPickNoteData);
								GetPickNoteDataActivity.PAGE_LAST_DATE = lvPickNoteData.get(lvPickNoteData.size() - 1).get("CREATED_DATE");
								zrcListView.startLoadMore();// 开启LoadingMore功能
								//返回数据比请求数据小，终止加载更多
								if(lvPickNoteData.size() < 20) {
									lvFootMore.setText(R.string.getalldata_end);
									zrcListView.addFooterView(lvFooter, null, false);
									zrcListView.stopLoadMore();
								}
							}														
						} else {// 无有效数据
							if (list_action == 0) {// 刷新
								adapter.removeAll();
								adapter.removeAllSelect();
								lvFootMore.setText(R.string.getdata_empty);
								zrcListView.addFooterView(lvFooter, null, false);
								zrcListView.setRefreshSuccess();
							} else {// 加载更多数据
								// In load-more mode an empty page keeps the rows already loaded
								// and only shows the end footer.
								lvFootMore.setText(R.string.getalldata_end);
								zrcListView.addFooterView(lvFooter, null, false);
							}
						}
					} else {// 返回值为空

						// On refresh the adapter is given a new empty list; on load-more the
						// existing rows stay.
						if (list_action == 0) {// 刷新
							lvPickNoteData.clear();
							adapter.setList(lvPickNoteData);
							lvFootMore.setText(R.string.getdata_empty);//数据为空
						} else {// 加载更多数据
							lvFootMore.setText(R.string.getalldata_end);//加载全部数据结束
						}
						zrcListView.stopLoadMore();// 关闭LoadingMore功能
						zrcListView.addFooterView(lvFooter, null, false);// 加载全部
					}
				} catch (Exception e) {// 防止获取数据格式非预期

					// The list is marked as failed, but the footer is not re-added in this path.
					e.printStackTrace();
					zrcListView.setRefreshFail();
					ToastUtils.showLong(R.string.network_returndata_error);
				}

			}
		}
	}
}
