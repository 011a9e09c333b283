/*
 * Loads one page of the online inventory-check receipt list into a ZrcListView through
 * LoadCheckListAdapter. Page 1 replaces the adapter's list and reports a refresh; later pages
 * append, and a page shorter than page_size stops load-more.
 */
package com.lorrirex.dfsphoneapp.asynctask.spare.inventorycheck;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.BaseFunctionTask;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.ui.adapter.spare.inventorycheck.LoadCheckListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import zrc.widget.ZrcListView;

public class OnlineListTask extends BaseFunctionTask  {
	private static final String Tag = "OnlineListTask";
	private int page ;
	private int page_size;
	private LoadCheckListAdapter adapter;
	
	@SuppressWarnings("rawtypes")
	public OnlineListTask(HashMap<String, Object> params, Context context,
		DfsApplication application,ZrcListView listView,LoadCheckListAdapter adapter,int page,int page_size) {
		super(params, context, application, Constants.FUNCTIONCODE_ONLINEPARTSINVENTORYLIST,listView);
		this.adapter = adapter;
		this.page = page;
		this.page_size = page_size;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void DealResultJson(String resultJson) {
		// A payload of `""` means no rows: page 1 shows the empty-data refresh failure, later
		// pages only stop loading more.
		if("\"\"".equals(resultJson)) {
			if(page == 1){
				listView.setRefreshFail(context.getResources().getString(R.string.getdata_empty));
				listView.stopLoadMore();
			}else{
				listView.stopLoadMore();
			}
		}else {
			Logger.v(Tag, resultJson);
			try {
				ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
				// 返回结果json转成list
				ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
				list = mapper.readValue(resultJson, ArrayList.class);
				listView.setRefreshSuccess(); // 通知加载成功
				if (page == 1) {
					adapter.setList(list);//刷新数据
					listView.setRefreshSuccess(context
									.getResources()
									.getString(R.string.refresh_success));
				} else {
					adapter.addList(list);//追加数据
				}
				adapter.notifyDataSetChanged();
				// Example with page_size 10: 10 rows keep load-more going for the next page, while
				// 4 rows stop it.
				if(list.size() < page_size)
				{//没有更多数据
					listView.stopLoadMore();
				}else{//通知加载更多
					listView.startLoadMore();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.v(Tag,e.toString());
			}
		}
	}
}
