/*
 * Runs the location query function (Constants.FUNCTIONCODE_GETLOCATION) through BaseFunctionTask
 * and shows the reply in a pull-to-refresh list. The base class receives the list view, and
 * DealResultJson later marks that view's refresh as failed or successful. The caller supplies the
 * adapter to fill and a list of locally read warehouse beans, which are compared with the server
 * rows by warehouse id. On success the adapter receives the parsed server rows and is told to
 * redraw.
 */
package com.lorrirex.dfsphoneapp.asynctask.stocktaking.warehouselocation;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.BaseFunctionTask;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.model.db.WareHouseQueryBean;
import com.lorrirex.dfsphoneapp.ui.adapter.stocktaking.warehouselocation.WarehouseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import zrc.widget.ZrcListView;

/**
 * 仓位查询
 *
 */
public class GetWarehouseLocationTask extends BaseFunctionTask {

	private final String TAG = "GetWarehouseLocationTask";
	private WarehouseAdapter adapter;  	//仓库信息
	private ArrayList<WareHouseQueryBean> beans;  //数据库查询仓库信息
	/**
	 * The adapter and bean list are stored by reference, so changes the caller makes to them later
	 * are seen here. A null bean list only fails once a non-empty reply arrives, and then ends in
	 * the catch branch.
	 */
	public GetWarehouseLocationTask(HashMap<String, Object> params, Context context,
			DfsApplication application, ZrcListView zrcListView,WarehouseAdapter adapters,ArrayList<WareHouseQueryBean> beans) {
		super(params, context, application, Constants.FUNCTIONCODE_GETLOCATION, zrcListView);
		this.adapter = adapters; 
		this.beans = beans;  
	}
	
	@Override
	public void DealResultJson(String result) {
		// A reply of exactly two double-quote characters, a JSON empty string, means no rows. It
		// is shown as a failed refresh with the empty-data text, not as an empty list.
		if ("\"\"".equals(result)) {
			listView.setRefreshFail(context.getResources().getString(R.string.getdata_empty));
		} else {
			Logger.v(TAG,result);
			try {
				ArrayList<HashMap<String, Object>> infoList = new ArrayList<HashMap<String, Object>>();
				ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
		           @SuppressWarnings("unchecked")
				ArrayList<HashMap<String, Object>> list = mapper.readValue(result, ArrayList.class);
		           ArrayList<HashMap<String, Object>> ResultList = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < beans.size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("BEAM", beans.get(i));
					// For each bean only the first server row whose CAR_STOCK_HOUSE_ID equals its
					// warehouse id, ignoring case, is merged next to the bean under "BEAM". Rows
					// without that key are skipped.
					for (int j = 0; j < list.size(); j++) {
						if(list.get(j).containsKey("CAR_STOCK_HOUSE_ID")){
							if(beans.get(i).getWareHouseId().equalsIgnoreCase(list.get(j).get("CAR_STOCK_HOUSE_ID").toString())){
								map.putAll(list.get(j));
								break;
							}
						}
					}
					ResultList.add(map);
				}
				listView.setRefreshSuccess();
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.v(TAG, e.toString());
				listView.setRefreshFail(context.getResources().getString(R.string.getdata_empty));
			}
		}
	}

}
