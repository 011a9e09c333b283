/*
 * Shows the stock detail of one spare part in one warehouse: seven TextViews filled by a
 * CollectQueryDetailTask, with no list or paging. The part and warehouse ids come from the Intent
 * and go into a request map built once. The query runs on open and again each time the top-bar
 * refresh icon is tapped. onCreate calls initDatas before initEvents, because the first query
 * needs the map and view list already filled.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.query.detail;

import android.os.Bundle;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.CollectQueryDetailTask;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.view.HeaderLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 备件库存明细
 */
public class SpareActivity extends DfsAppBaseFragmentActivity {
    private TextView tv_part_name;
    private TextView tv_part_no;
    private TextView tv_warehouse_place_id;
    private TextView tv_store_qty;
    private TextView tv_borrow_qty;
    private TextView tv_repair_qty;
    private TextView tv_can_use_qty_real;

    /**
     * Built once in initDatas and sent unchanged by the first load and by every refresh tap.
     */
    private HashMap<String, Object> sendHashMap = new HashMap<String, Object>();
    private List<TextView> textViews = new ArrayList<TextView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_spare);
        this.initViews();
        this.initDatas();
        this.initEvents();
    }

    @Override
    protected void initViews() {
        String spare_title = getResources().getString(R.string.spare_title);
        // The right-hand refresh icon is wired to rightClickListener, which repeats the same
        // query.
        initTopBarForBoth(spare_title, R.drawable.icon_refresh_white, new rightClickListener());
        tv_part_name = (TextView) findViewById(R.id.tv_part_name);
        tv_part_no = (TextView) findViewById(R.id.tv_part_no);
        tv_warehouse_place_id = (TextView) findViewById(R.id.tv_warehouse_place_id);
        tv_store_qty = (TextView) findViewById(R.id.tv_store_qty);
        tv_borrow_qty = (TextView) findViewById(R.id.tv_borrow_qty);
        tv_repair_qty = (TextView) findViewById(R.id.tv_repair_qty);
        tv_can_use_qty_real = (TextView) findViewById(R.id.tv_can_use_qty_real);
    }

    @Override
    protected void initEvents() {
        // 获取明细数据
        CollectQueryDetailTask collectQueryDetailTask = new CollectQueryDetailTask(mContext,
                mApplication, sendHashMap, textViews);
        // Runs once when the screen opens; the map and views it receives were filled by initDatas
        // just before.
        collectQueryDetailTask.execute();
    }

    @Override
    protected void initDatas() {
        sendHashMap.put("PA_UP", mApplication.getSpUtil().getPaUP());
        sendHashMap.put("DLR_ID", mApplication.getSpUtil().getDlrId());
        sendHashMap.put("PART_ID", getIntent().getStringExtra("PART_ID"));
        sendHashMap.put("WAREHOUSE_ID", getIntent().getStringExtra("WAREHOUSE_ID"));
        // This screen sends QUERY_TYPE 0, where the delivery and entry screens send 1 and 2.
        sendHashMap.put("QUERY_TYPE", String.valueOf(0));

        // The task receives these seven views in this order; unlike the order screens, no text is
        // set here from the Intent.
        textViews.add(tv_part_name);
        textViews.add(tv_part_no);
        textViews.add(tv_warehouse_place_id);
        textViews.add(tv_store_qty);
        textViews.add(tv_borrow_qty);
        textViews.add(tv_repair_qty);
        textViews.add(tv_can_use_qty_real);
    }

    /**
     * 实现刷新按钮
     */
    class rightClickListener implements HeaderLayout.onRightImageButtonClickListener {

        @Override
        public void onClick() {
            // Each tap builds a new task with the same map and views, so a refresh repeats the
            // original query and never changes its parameters.
            CollectQueryDetailTask collectQueryDetailTask = new CollectQueryDetailTask(mContext,
                    mApplication, sendHashMap, textViews);
            collectQueryDetailTask.execute();
        }
    }
}
