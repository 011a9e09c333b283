/*
 * Shows a pull-to-refresh list of warehouses under the warehouse location title. Each refresh
 * start queries local WareHouseQueryBean rows through an ORMLite DAO, filtered by the current
 * dealer id. It then passes those rows, a DLR_ID request map, the list view and the adapter to
 * GetWarehouseLocationTask. onResume scrolls to the top when rows exist and calls refresh on the
 * list.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.warehouselocation;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.stocktaking.warehouselocation.GetWarehouseLocationTask;
import com.lorrirex.dfsphoneapp.dao.WareHouseQueryHalper;
import com.lorrirex.dfsphoneapp.model.db.WareHouseQueryBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.stocktaking.warehouselocation.WarehouseAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 仓库位置列表
 *
 */
public class WareLocationActivity extends DfsAppBaseFragmentActivity {
    private final String TAG = WareLocationActivity.class.getSimpleName();

    @InjectView(R.id.lv_warelocation_warelist)
    ZrcListView lv_warelocation_warelist;

    WarehouseAdapter adapter;
    /**
     * Both stay null if the lookup in initDatas throws, and the refresh listener then sends an
     * empty local list.
     */
    private WareHouseQueryHalper Helper = null;
    private Dao<WareHouseQueryBean, Integer> dao = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warelocation);
        ButterKnife.inject(this);
        initDatas();
        initViews();
        initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getAdapter is non-null here because initViews set it during onCreate. When rows are
        // present, the list scrolls back to the first one.
        if (!lv_warelocation_warelist.getAdapter().isEmpty()) {
            lv_warelocation_warelist.setSelection(0);
        }
        // Runs on every resume, including the first one right after onCreate.
        lv_warelocation_warelist.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initDatas() {
        try {
            Helper = WareHouseQueryHalper.getHelper(mContext);
            dao = Helper.getValueQueryDataDao();
        } catch (SQLException e) {
            e.printStackTrace();
            Logger.v(TAG, e.toString());
        }
    }

    @Override
    protected void initViews() {
        initTopBarForLeft(getResources().getString(R.string.warehouse_location));//动态创建Top视图
        SimpleHeader Header = new SimpleHeader(mContext);
        Header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
        Header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        lv_warelocation_warelist.setHeadable(Header);
        SimpleFooter footer = new SimpleFooter(mContext);
        footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        lv_warelocation_warelist.setFootable(footer);
        lv_warelocation_warelist.setItemAnimForTopIn(R.anim.topitem_in);
        lv_warelocation_warelist.setItemAnimForBottomIn(R.anim.bottomitem_in);
        // The adapter starts with an empty list and is handed to GetWarehouseLocationTask on each
        // refresh.
        adapter = new WarehouseAdapter(new ArrayList<HashMap<String, Object>>(), mContext);
        lv_warelocation_warelist.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        lv_warelocation_warelist.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Starts empty, so the task receives an empty list when the DAO is null or the
                // query throws.
                ArrayList<WareHouseQueryBean> filterdatas = new ArrayList<WareHouseQueryBean>();
                try {
                    HashMap<String, Object> filters = new HashMap<String, Object>();
                    //1：本地查询 得到数据权限过滤后的列表
                    filters.put("dlr_id", mApplication.getSpUtil().getDlrId());
                    if (dao != null) {
                        filterdatas = (ArrayList<WareHouseQueryBean>) dao.queryForFieldValues(filters);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    e.toString();
                }

                HashMap<String, Object> data = new HashMap<String, Object>();
                data.put("DLR_ID", mApplication.getSpUtil().getDlrId());
                // A new task is built on each refresh start with the request map, list view,
                // adapter and locally filtered rows.
                GetWarehouseLocationTask getlocation = new GetWarehouseLocationTask(data, mContext, mApplication, lv_warelocation_warelist, adapter,filterdatas);
                getlocation.execute();
            }
        });
    }
}
