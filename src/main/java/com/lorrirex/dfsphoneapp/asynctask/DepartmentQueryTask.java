/*
 * Loads the whole department list in a single unpaged request and shows the outcome through the
 * adapter and a status footer. onPreExecute puts the list view into refresh. doInBackground sends
 * only the login fields under FUNCTIONCODE_DEPTQUERY. onPostExecute first detaches the footer and
 * stops load-more, then sets the footer text and re-attaches it on each path except a parse
 * exception. That path instead shows a long toast.
 */
package com.lorrirex.dfsphoneapp.asynctask;

import android.content.Context;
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
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewDepartmentAdapter;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import zrc.widget.ZrcListView;

/**
 * 查询部门信息的异步请求
 */
public class DepartmentQueryTask extends SimpleTask<HashMap> {

	private static final String TAG = "DepartmentQueryTask";

	private Context context;

	private DfsApplication application; // 获取用户登录信息

	private ZrcListView zrcListView;

	private ListViewDepartmentAdapter adapter;

	/**
	 * Must contain a TextView with id listview_foot_more; its text carries every status message
	 * this task shows.
	 */
	private View lvFooter;

	public DepartmentQueryTask(Context context, DfsApplication application,
			ZrcListView zrcListView, ListViewDepartmentAdapter adapter, View lvFooter) {
		this.context = context;
		this.application = application;
		this.zrcListView = zrcListView;
		this.adapter = adapter;
		this.lvFooter = lvFooter;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Starts the refresh indicator before the request; each onPostExecute path ends it with
		// setRefreshSuccess or setRefreshFail.
		zrcListView.refresh();
	}

	@Override
	protected HashMap doInBackground() {
		HashMap<String, Object> result= new HashMap<String, Object>();
		try {
			ServiceConfigBean serviceConfigBean = new ServiceConfigBean("2001", Constants.FUNCTIONCODE_DEPTQUERY);
			HashMap<String, Object> send_params = new HashMap<String, Object>();
			SharePreferenceUtils spUtil = application.getSpUtil();
			send_params.put("PA_UP", spUtil.getPaUP());
			send_params.put("DLR_ID", spUtil.getDlrId());

			DfsPhoneAppHttpClient hc = new DfsPhoneAppHttpClient(context, application);
			result = hc.verifySend(send_params, serviceConfigBean);
		} catch (Exception e) {
			e.printStackTrace();
			// An exception while sending becomes return_type 3, which shows
			// network_returndata_error in the footer.
			result.put("return_type", 3);
		}
		return result;
	}

	@Override
	protected void onPostExecute(HashMap result) {
		super.onPostExecute(result);
		TextView lvFootMore = (TextView) lvFooter.findViewById(R.id.listview_foot_more);
		// Detaching first lets each branch attach the footer exactly once with its new text.
		zrcListView.removeFooterView(lvFooter);
		zrcListView.stopLoadMore();
		int return_type = StringUtils.toInt(result.get("return_type")); // 结果值,0:网络失败、3：数据获取失败、其他：获取结果
		if (return_type == 0) {
			lvFootMore.setText(R.string.network_error);
			zrcListView.addFooterView(lvFooter, null, false);
			zrcListView.setRefreshFail();
		} else if (3 == return_type) {
			lvFootMore.setText(R.string.network_returndata_error);
			zrcListView.addFooterView(lvFooter, null, false);
			zrcListView.setRefreshFail();
		} else {
			DataResult dataResult = (DataResult) result.get("return_data");
			// Only errorCode is checked here; unlike the spare-part query, the business error code
			// is not examined.
			if (!"0000".equalsIgnoreCase(dataResult.getErrorCode())) {
				Logger.e(TAG, "\u83b7\u53d6\u90e8\u95e8\u4fe1\u606f\u5931\u8d25\uff1a" + dataResult.toString());
				lvFootMore.setText(R.string.getreceivenotedata_error);
				zrcListView.addFooterView(lvFooter, null, false);
				zrcListView.setRefreshFail();
			} else {
				try {
					ArrayList<HashMap<String, String>> lvDepartmentData = new ArrayList<HashMap<String, String>>();
					// Marked successful before parsing, so a later parse exception follows this
					// with setRefreshFail.
					zrcListView.setRefreshSuccess();

					// The literal "" result means no departments: the adapter receives an empty
					// list and the footer shows getdata_empty.
					if (!"\"\"".equals(dataResult.getResult())) {
						ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
						lvDepartmentData = mapper.readValue(dataResult.getResult(), ArrayList.class); // 从json获取数据
						// A JSON empty array lands in the else branch, which clears the adapter
						// and shows the same empty message.
						if (lvDepartmentData != null && lvDepartmentData.size() > 0) {
							Logger.i(TAG, "\u83b7\u53d6\u90e8\u95e8\u4fe1\u606f\u6210\u529f\uff1a" + dataResult.getResult());
							// removeAll before setList makes the new rows replace the old ones
							// instead of adding to them.
							adapter.removeAll();
							adapter.setList(lvDepartmentData);
							lvFootMore.setText(R.string.getalldata_end);
							zrcListView.addFooterView(lvFooter, null, false);
							zrcListView.stopLoadMore();
						} else {
							adapter.removeAll();
							lvFootMore.setText(R.string.getdata_empty);
							zrcListView.addFooterView(lvFooter, null, false);
							zrcListView.setRefreshSuccess();
						}
					} else {
						lvDepartmentData.clear();
						adapter.setList(lvDepartmentData);
						lvFootMore.setText(R.string.getdata_empty);
						zrcListView.stopLoadMore();
						zrcListView.addFooterView(lvFooter, null, false);
					}
				} catch (Exception e) {
					// No footer is attached on this path, because it was removed at the start of
					// onPostExecute.
					e.printStackTrace();
					zrcListView.setRefreshFail();
					ToastUtils.showLong(R.string.network_returndata_error);
				}
			}
		}
	}

}
