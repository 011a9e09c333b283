/*
 * Loads one page of vehicle inventory receipts into a pull-to-refresh list, replacing the
 * adapter's rows on page 1 and appending them on later pages. The page_size given by the caller
 * decides when load-more is turned off.
 */
package com.lorrirex.dfsphoneapp.asynctask.stocktaking.vehicleinventory;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.BaseFunctionTask;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.ui.adapter.stocktaking.vehicleinventory.VehicleInventoryReceiptAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import zrc.widget.ZrcListView;

public class VehicleinventoryReceiptTask extends BaseFunctionTask {

    private VehicleInventoryReceiptAdapter adapter;
    private int page;
    private int page_size;
    private final String Tag = "VehicleinventoryReceiptTask";

    /**
     * page is 1-based; page_size is compared with the number of rows returned, so a shorter page
     * is read as the last one.
     */
    public VehicleinventoryReceiptTask(HashMap<String, Object> params, Context context, DfsApplication appliction, ZrcListView listView, VehicleInventoryReceiptAdapter adapter, int page, int page_size) {
        super(params, context, appliction, Constants.FUNCTIONCODE_VEHICLERECEIPT, listView);
        this.adapter = adapter;
        this.page = page;
        this.page_size = page_size;
    }

    @Override
    public void DealResultJson(String resultJson) {
        // On an empty JSON string page 1 shows the empty message without clearing the adapter, and
        // later pages only stop load-more.
        if ("\"\"".equals(resultJson)) {
            // 空数据
            if (page == 1) {
                listView.setRefreshFail(context.getResources().getString(R.string.getdata_empty));
                listView.stopLoadMore();
            } else {
                listView.stopLoadMore();
            }
        } else {
            // 处理结果集
            Logger.v(Tag, resultJson);
            try {
                ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                ObjectMapper jsonParser = JsonUtil.getJsonObjectMapper();
                list = jsonParser.readValue(resultJson, ArrayList.class);
                listView.setRefreshSuccess();
                if (page == 1) {
                    adapter.setList(list);
                    listView.setRefreshSuccess(context.getResources().getString(R.string.refresh_success));
                } else {
                    adapter.addList(list);
                }
                // The adapter is refreshed here after both setList and addList.
                adapter.notifyDataSetChanged();
                // With page_size 10, a page of 10 rows keeps load-more on and a page of 4 rows
                // turns it off.
                if (list.size() < page_size) {
                    listView.stopLoadMore();
                } else {
                    listView.startLoadMore();
                }
            } catch (Exception e) {
                // A parse failure is shown as the empty-data message and stops load-more; the
                // adapter keeps its rows.
                e.printStackTrace();
                Logger.v("VehicleinventoryReceiptTask", e.toString());
                listView.setRefreshFail(context.getResources().getString(R.string.getdata_empty));
                listView.stopLoadMore();
            }
        }
    }
}
