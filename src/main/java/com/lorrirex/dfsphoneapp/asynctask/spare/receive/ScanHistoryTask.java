/*
 * Loads one page of the outbound parts scan history into a pull-to-refresh list, replacing the
 * adapter's rows for page 1 and appending them for later pages. The number of rows returned
 * decides whether the list keeps offering load-more. Errors passed to DealWithError mark the list
 * as failed.
 */
package com.lorrirex.dfsphoneapp.asynctask.spare.receive;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.BaseFunctionTask;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.ui.adapter.spare.receive.ScanHistoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import zrc.widget.ZrcListView;

public class ScanHistoryTask extends BaseFunctionTask{

	/** 获取页面的适配器 */
	private ScanHistoryAdapter adapter;
	/** 当前获取的页数 */
	private int page;
	/** Tag */
	private final String Tag = ScanHistoryTask.class.getSimpleName();

	/**
	 * page is 1-based; only the value 1 switches from appending to replacing the adapter's rows.
	 */
	public ScanHistoryTask(HashMap<String, Object> params, Context context,
			DfsApplication appliction, ZrcListView listView,
			ScanHistoryAdapter adapter, int page) {
		super(params, context, appliction, Constants.FUNCTIONCODE_OUTSTOREPARTHISTORY, listView);
		this.adapter = adapter;
		this.page = page;
	}

	@Override
	public void DealResultJson(String resultJson) {
		// An empty JSON string means no rows: page 1 clears the adapter and shows the empty
		// message, while later pages only stop load-more.
		if ("\"\"".equals(resultJson)) {
			// 空数据
			if (1 == page) {
				adapter.removeAllList();
				listView.setRefreshFail(context.getResources().getString(
						R.string.getdata_empty));
				listView.stopLoadMore();
			} else {
				listView.stopLoadMore();
			}
		} else {
			// 处理结果集
			try {
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				ObjectMapper jsonParser = JsonUtil.getJsonObjectMapper();
				list = jsonParser.readValue(resultJson,
						ArrayList.class);
				listView.setRefreshSuccess(context.getResources().getString(
						R.string.refresh_success));

				if (page == 1) {
					adapter.setList(list);
				} else {
					adapter.addList(list);
				}
				// A full page is taken as 20 rows, so 20 rows keeps load-more on while 7 rows
				// stops it.
				if (list.size() < 20) {
					listView.stopLoadMore();
				} else {
					listView.startLoadMore();
				}
				
			} catch (Exception e) {
				// A parse failure marks the list failed and stops load-more but leaves the
				// adapter's rows as they were.
				e.printStackTrace();
				listView.setRefreshFail();
				listView.stopLoadMore();
				Logger.v(Tag, e.toString());
			}
		}
	}

	@Override
	protected void DealWithError(String errorMsg) {
		// The null check lets this run when no list view is attached.
		if (listView != null) {
			listView.setRefreshFail(errorMsg);
			listView.stopLoadMore();
		}
	}
}
