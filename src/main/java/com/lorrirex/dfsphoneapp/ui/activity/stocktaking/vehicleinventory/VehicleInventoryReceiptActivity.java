/*
 * Shows a paged, pull-to-refresh list of vehicle receipt records for the current dealer, and opens
 * a detail screen when a row is tapped. onCreate sets up the list header, footer and adapter and
 * registers the listeners. initDatas loads nothing, so every page request comes from the refresh
 * and load-more listeners, and onResume scrolls to the top and refreshes each time the screen
 * returns. Both listeners share the page field with LoadData, which hands the list, adapter, page
 * number and a page size of 20 to VehicleinventoryReceiptTask.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.stocktaking.vehicleinventory.VehicleInventoryTask;
import com.lorrirex.dfsphoneapp.asynctask.stocktaking.vehicleinventory.VehicleinventoryReceiptTask;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.stocktaking.vehicleinventory.VehicleInventoryReceiptAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 车辆入库
 */
public class VehicleInventoryReceiptActivity extends
        DfsAppBaseFragmentActivity {

    @InjectView(R.id.lv_vehicleinventory_receipt)
    ZrcListView lv_vehicleinventory_receipt;

    VehicleInventoryReceiptAdapter adapter;

    /**
     * Current page number, starting at 1. The refresh listener resets it to 1 and each load-more
     * adds one, so after a refresh and two load-mores it is 3.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicleinventory_receipt);
        ButterKnife.inject(this);

        initViews();
        initEvents();
        initDatas();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Jumps back to the first row before refreshing, so the reloaded first page shows from the
        // top on every resume, including the first one after onCreate.
        lv_vehicleinventory_receipt.setSelection(0);
        lv_vehicleinventory_receipt.refresh();
    }

    @Override
    protected void initViews() {
        initTopBarForLeft(getResources().getString(
                R.string.vehicle_inventory_receipt));
        SimpleHeader header = new SimpleHeader(mContext);
        header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
        header.setCircleColor(getResources()
                .getColor(R.color.unselected_tabtext));
        lv_vehicleinventory_receipt.setHeadable(header);
        SimpleFooter footer = new SimpleFooter(mContext);
        footer.setCircleColor(getResources().getColor(
                R.color.unselected_tabtext));
        lv_vehicleinventory_receipt.setFootable(footer);
        // 设置列表项出现动画(可选)
        lv_vehicleinventory_receipt
                .setItemAnimForTopIn(R.anim.topitem_in);
        lv_vehicleinventory_receipt
                .setItemAnimForBottomIn(R.anim.bottomitem_in);

        // The adapter starts with an empty list. Rows come from the receipt task, which LoadData
        // gives this same adapter.
        adapter = new VehicleInventoryReceiptAdapter(new ArrayList<HashMap<String, Object>>(), mContext);
        lv_vehicleinventory_receipt.setAdapter(adapter);

    }

    @Override
    protected void initEvents() {
        lv_vehicleinventory_receipt
                .setOnRefreshStartListener(new ZrcListView.OnStartListener() {
                    @Override
                    public void onStart() {
                        page = 1;
                        LoadData(page);
                    }
                });

        lv_vehicleinventory_receipt
                .setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
                    @Override
                    public void onStart() {
                        // The counter goes up before the request, so the new value is the page
                        // being asked for.
                        page++;
                        LoadData(page);
                    }
                });

        lv_vehicleinventory_receipt
                .setOnItemClickListener(new ZrcListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(ZrcListView parent, View view,
                                            int position, long id) {
                        showLoadingDialog(R.string.vehicle_inventory_loading);
                        // Copies the row into a new map, so the DLR_ID added below goes only into
                        // the request and the adapter's own row map stays unchanged.
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.putAll(adapter.getItem(position));
                        hashMap.put("DLR_ID", mApplication.getSpUtil()
                                .getDlrId());

                        VehicleInventoryTask vehicleInventoryTask = new VehicleInventoryTask(
                                hashMap, mContext, mApplication);
                        vehicleInventoryTask
                                .setDownLoadFinish(new VehicleInventoryTask.onDownLoadFinish() {

                                    @Override
                                    public void DownLoadSuccess(
                                            HashMap<String, Object> hashMap) {
                                        Intent mIntent = new Intent(
                                                mContext,
                                                VehicleInventoryActivity.class);
                                        // The map from the task's success callback is passed whole
                                        // under "ITEMDATA". A HashMap is Serializable, so it can
                                        // travel as an extra.
                                        mIntent.putExtra("ITEMDATA", hashMap);
                                        startAnimActivity(mIntent);
                                    }
                                });
                        vehicleInventoryTask.execute();
                    }
                });

    }

    /**
     * Left empty because data arrives only through the list listeners, starting with the refresh
     * in onResume.
     */
    @Override
    protected void initDatas() {

    }

    /**
     * Builds the request for one page, with DLR_ID from the stored dealer settings, PAGE_NO as a
     * string and PAGE_SIZE as the integer 20. The same page and size go to the task along with the
     * list and adapter.
     */
    private void LoadData(int page) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("DLR_ID", mApplication.getSpUtil().getDlrId());
        hashMap.put("PAGE_NO", page + "");
        hashMap.put("PAGE_SIZE", 20);
        VehicleinventoryReceiptTask vehicleinventoryReceiptTask = new VehicleinventoryReceiptTask(
                hashMap, mContext, mApplication,
                lv_vehicleinventory_receipt, adapter, page,
                20);
        vehicleinventoryReceiptTask.execute();
    }
}
