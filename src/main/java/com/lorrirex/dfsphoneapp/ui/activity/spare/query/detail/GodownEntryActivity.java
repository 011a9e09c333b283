/*
 * Shows one spare-part warehouse entry order. Five header values (bill type, order code, supplier,
 * remark and total quantity) are copied from Intent extras into TextViews, and the order's lines
 * are fetched in pages into a pull-to-refresh list. onCreate calls initViews before initDatas,
 * because initDatas reads the views it collects. Refresh and load-more both edit one shared
 * request map and one page counter. Each of them then starts a CollectQueryDetailTask with that
 * map, the views, the list view, the row list and the adapter that wraps the row list.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.query.detail;

import android.os.Bundle;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.CollectQueryDetailTask;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.spare.query.QueryDetailAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 备件入库单详情
 */
public class GodownEntryActivity extends DfsAppBaseFragmentActivity {
    private ZrcListView lv_godownentry_detail;
    private QueryDetailAdapter queryDetailAdapter;
    /**
     * Request map shared by every load; only the paging and query-type keys change between
     * requests.
     */
    private HashMap<String, Object> sendHashMap = new HashMap<String, Object>();
    /**
     * Rows shown by the adapter; the same list object goes to each task, so both work on one list.
     */
    private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
    private List<TextView> textViews = new ArrayList<TextView>();
    private TextView tv_godownentry_type;
    private TextView tv_godownentry_order;
    private TextView tv_godownentry_supplier;
    private TextView tv_godownentry_note;
    private TextView tv_godownentry_sum;
    /**
     * Page counter starting at 1; refresh sets it back to 1 and load-more adds one.
     */
    private int dataInStorePage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_godownentry);
        this.initViews();
        this.initDatas();
        this.initEvents();
    }

    @Override
    protected void initViews() {
        tv_godownentry_type = (TextView) findViewById(R.id.tv_godownentry_type);
        tv_godownentry_order = (TextView) findViewById(R.id.tv_godownentry_order);
        tv_godownentry_supplier = (TextView) findViewById(R.id.tv_godownentry_supplier);
        tv_godownentry_note = (TextView) findViewById(R.id.tv_godownentry_note);
        tv_godownentry_sum = (TextView) findViewById(R.id.tv_godownentry_sum);
    }

    @Override
    protected void initDatas() {
        sendHashMap.put("PA_UP", mApplication.getSpUtil().getPaUP());
        sendHashMap.put("DLR_ID", mApplication.getSpUtil().getDlrId());
        // The entry order id is taken from the Intent; an absent extra leaves null under
        // IN_STORE_ID.
        sendHashMap.put("IN_STORE_ID", getIntent().getStringExtra("IN_STORE_ID"));
        // Both listeners below replace this value with 2 before they execute, so every request
        // sends QUERY_TYPE 2.
        sendHashMap.put("QUERY_TYPE", String.valueOf(1));

        // These views are added by position, and the setText calls below and the task rely on this
        // order.
        textViews.add(tv_godownentry_type);
        textViews.add(tv_godownentry_order);
        textViews.add(tv_godownentry_supplier);
        textViews.add(tv_godownentry_note);
        textViews.add(tv_godownentry_sum);

        // getStringExtra returns null when the key is absent, and the view then shows nothing.
        textViews.get(0).setText(getIntent().getStringExtra("BILL_TYPE_NAME"));
        textViews.get(1).setText(getIntent().getStringExtra("IN_STORE_CODE"));
        textViews.get(2).setText(getIntent().getStringExtra("SUPPLIER_NAME"));
        textViews.get(3).setText(getIntent().getStringExtra("REMARK"));
        textViews.get(4).setText(getIntent().getStringExtra("SUM_IN_STORE_QTY"));
    }

    @Override
    protected void initEvents() {
        String godownentry_title = getResources().getString(R.string.godownentry_title);
        initTopBarForLeft(godownentry_title);
        lv_godownentry_detail = (ZrcListView) findViewById(R.id.lv_godownentry_detail);
        SimpleHeader header = new SimpleHeader(mContext);
        header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
        header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        lv_godownentry_detail.setHeadable(header);
        SimpleFooter footer = new SimpleFooter(mContext);
        footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        lv_godownentry_detail.setFootable(footer);
        // 设置item进入的动画
        lv_godownentry_detail.setItemAnimForTopIn(R.anim.topitem_in);
        lv_godownentry_detail.setItemAnimForBottomIn(R.anim.bottomitem_in);
        // Mode 2 sets up the adapter for entry-order rows, the same number sent as QUERY_TYPE.
        queryDetailAdapter = new QueryDetailAdapter(getApplicationContext(), listData, 2);
        lv_godownentry_detail.setAdapter(queryDetailAdapter);
        lv_godownentry_detail.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Page size is the Integer 20; the page number and query type are sent as strings.
                sendHashMap.put("PAGE_SIZE", 20);
                // Refreshing always goes back to page 1.
                dataInStorePage = 1;
                sendHashMap.put("PAGE_NUM", String.valueOf(dataInStorePage));
                sendHashMap.put("QUERY_TYPE", String.valueOf(2));
                CollectQueryDetailTask collectQueryDetailTask = new CollectQueryDetailTask(mContext,
                        mApplication, sendHashMap, textViews, lv_godownentry_detail, listData,
                        queryDetailAdapter);
                collectQueryDetailTask.execute();
            }
        });
        lv_godownentry_detail.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                sendHashMap.put("PAGE_SIZE", 20);
                // Load-more requests the following page: starting from a refresh at page 1, the
                // third load-more sends PAGE_NUM "4".
                dataInStorePage += 1;
                sendHashMap.put("PAGE_NUM", String.valueOf(dataInStorePage));
                sendHashMap.put("QUERY_TYPE", String.valueOf(2));
                CollectQueryDetailTask collectQueryDetailTask = new CollectQueryDetailTask(mContext,
                        mApplication, sendHashMap, textViews, lv_godownentry_detail, listData,
                        queryDetailAdapter);
                collectQueryDetailTask.execute();
            }
        });
        // Kicks off the first page through the refresh path when the screen opens.
        lv_godownentry_detail.refresh();
    }

}
