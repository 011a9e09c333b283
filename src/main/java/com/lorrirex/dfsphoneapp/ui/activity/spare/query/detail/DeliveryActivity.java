/*
 * Shows one spare-part delivery order. The header values arrive as Intent extras and go straight
 * into five TextViews, while the line items are loaded page by page into a pull-to-refresh list.
 * onCreate runs initViews, initDatas and initEvents in that order: initDatas needs the TextViews
 * already found, and the listeners need the request map already filled. Both list listeners share
 * one request map, one row list and one page counter. Each load hands these to a new
 * CollectQueryDetailTask, together with the adapter built on that same row list.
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
 * 备件发货单详情
 */
public class DeliveryActivity extends DfsAppBaseFragmentActivity {
    /**
     * Row data behind the adapter; this same instance is passed to every CollectQueryDetailTask,
     * so the list view and the task work on one list.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

    private ZrcListView lv_delivery_detail;
    private QueryDetailAdapter queryDetailAdapter;
    /**
     * Request parameters reused by every load; the listeners overwrite the paging and query keys
     * before each request, while the user, dealer and order keys set in initDatas stay as they
     * are.
     */
    private HashMap<String, Object> sendHashMap = new HashMap<String, Object>();
    private List<TextView> textViews = new ArrayList<TextView>();
    private TextView tv_delivery_type;
    private TextView tv_delivery_order;
    private TextView tv_delivery_note;
    private TextView tv_delivery_sum;
    private TextView tv_delivery_people;
    /**
     * Current page number, counted from 1; refresh resets it and load-more advances it.
     */
    private int dataOutStorePage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_delivery);
        this.initViews();
        this.initDatas();
        this.initEvents();
    }

    @Override
    protected void initViews() {
        tv_delivery_type = (TextView) findViewById(R.id.tv_delivery_type);
        tv_delivery_order = (TextView) findViewById(R.id.tv_delivery_order);
        tv_delivery_note = (TextView) findViewById(R.id.tv_delivery_note);
        tv_delivery_sum = (TextView) findViewById(R.id.tv_delivery_sum);
        tv_delivery_people = (TextView) findViewById(R.id.tv_delivery_people);
    }

    @Override
    protected void initDatas() {
        sendHashMap.put("PA_UP", mApplication.getSpUtil().getPaUP());
        sendHashMap.put("DLR_ID", mApplication.getSpUtil().getDlrId());
        // The order id comes from the Intent; if that extra is missing, the map holds null under
        // this key.
        sendHashMap.put("OUT_STORE_ID", getIntent().getStringExtra("OUT_STORE_ID"));
        sendHashMap.put("QUERY_TYPE", String.valueOf(1));

        // The order of this list fixes the indexes used below and the order in which the task
        // receives the views.
        textViews.add(tv_delivery_type);
        textViews.add(tv_delivery_order);
        textViews.add(tv_delivery_note);
        textViews.add(tv_delivery_sum);
        textViews.add(tv_delivery_people);

        // A missing extra returns null, which the TextView shows as empty text.
        textViews.get(0).setText(getIntent().getStringExtra("BILL_TYPE_NAME"));
        textViews.get(1).setText(getIntent().getStringExtra("OUT_STORE_CODE"));
        textViews.get(2).setText(getIntent().getStringExtra("REMARK"));
        textViews.get(3).setText(getIntent().getStringExtra("SUM_OUT_STORE_QTY"));
        textViews.get(4).setText(getIntent().getStringExtra("EMP_NAME"));
    }

    @Override
    protected void initEvents() {
        String delivery_title = getResources().getString(R.string.delivery_title);
        initTopBarForLeft(delivery_title);
        lv_delivery_detail = (ZrcListView) findViewById(R.id.lv_delivery_detail);
        SimpleHeader header = new SimpleHeader(mContext);
        header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
        header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        lv_delivery_detail.setHeadable(header);
        SimpleFooter footer = new SimpleFooter(mContext);
        footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        lv_delivery_detail.setFootable(footer);
        // 设置item进入的动画
        lv_delivery_detail.setItemAnimForTopIn(R.anim.topitem_in);
        lv_delivery_detail.setItemAnimForBottomIn(R.anim.bottomitem_in);
        // The third argument 1 picks the adapter's delivery mode, matching the QUERY_TYPE 1 sent
        // in the requests below.
        queryDetailAdapter = new QueryDetailAdapter(getApplicationContext(), list, 1);
        lv_delivery_detail.setAdapter(queryDetailAdapter);
        lv_delivery_detail.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // PAGE_SIZE is stored as the Integer 20, while PAGE_NUM and QUERY_TYPE are stored
                // as strings.
                sendHashMap.put("PAGE_SIZE", 20);
                // A pull-down reload starts again from the first page.
                dataOutStorePage = 1;
                sendHashMap.put("PAGE_NUM", String.valueOf(dataOutStorePage));
                sendHashMap.put("QUERY_TYPE", String.valueOf(1));
                CollectQueryDetailTask collectQueryDetailTask = new CollectQueryDetailTask(mContext,
                        mApplication, sendHashMap, textViews, lv_delivery_detail, list,
                        queryDetailAdapter);
                collectQueryDetailTask.execute();
            }
        });
        lv_delivery_detail.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                sendHashMap.put("PAGE_SIZE", 20);
                // Each load-more asks for the next page: after one refresh and two load-mores,
                // PAGE_NUM is "3".
                dataOutStorePage += 1;
                sendHashMap.put("PAGE_NUM", String.valueOf(dataOutStorePage));
                sendHashMap.put("QUERY_TYPE", String.valueOf(1));
                CollectQueryDetailTask collectQueryDetailTask = new CollectQueryDetailTask(mContext,
                        mApplication, sendHashMap, textViews, lv_delivery_detail, list,
                        queryDetailAdapter);
                collectQueryDetailTask.execute();
            }
        });
        // Starts the first load through the list's refresh path as soon as the screen opens, so
        // the user does not have to pull.
        lv_delivery_detail.refresh();
    }
}
