/*
 * Shows the local receive orders whose state column equals "2" as a checkable list with per-order
 * and overall inbound quantities, and uploads the checked ones. onCreate opens the order and
 * detail DAOs, then refresh builds the list with every box checked; onResume rebuilds it and keeps
 * the earlier check states. setData and getStockArrayList each run the same order query and join
 * detail rows by relate_order_id. setData fills dataList for StockListAdapter, and
 * getStockArrayList builds the upload payload handed to StockTask from the confirm dialog.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.stock;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.StockTask;
import com.lorrirex.dfsphoneapp.dao.ReceiveOrderDetailHalper;
import com.lorrirex.dfsphoneapp.dao.ReceiveOrderHalper;
import com.lorrirex.dfsphoneapp.dao.ValueQueryHalper;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderBean;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderDetailBean;
import com.lorrirex.dfsphoneapp.model.db.ValueQueryBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.spare.stock.StockListAdapter;
import com.lorrirex.dfsphoneapp.util.ToastSingletonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 入库详情页面
 */
public class StockActivity extends DfsAppBaseFragmentActivity implements View.OnClickListener {

    private ZrcListView lv_stock_zrclist;//ListView

    private Button bt_stock;//上传按钮

    private TextView tv_stock_real_num;//实际入库量

    private TextView tv_stock_should_num;//应入库量

    /**
     * Holds one "true" or "false" string per order, in query order; setData copies each one into
     * that order's checkBox entry.
     */
    private List<String> checkBoxs = new ArrayList<String>();//ListView的CheckBox存储

    private StockListAdapter stockListAdapter;//ListView适配器

    /**
     * List shared with StockListAdapter: one map per order plus one trailing map whose
     * RELATE_ORDER_ID is the string "null", so its size is the order count plus one.
     */
    private List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();

    /**
     * Maps a bill type code to its display name; initBillType fills it and setData uses it to turn
     * BILL_TYPE codes into names. Entries are only added, never cleared.
     */
    private HashMap<String, String> billType = new HashMap<String, String>(); //存储字典

    /**
     * Payload of the last confirmed upload, rebuilt by getStockArrayList each time the confirm
     * button is pressed.
     */
    private ArrayList<HashMap<String, Object>> sendArrayList = new ArrayList<HashMap<String, Object>>(); //存储入库信息

    //入库主单数据库
    private ReceiveOrderHalper receiveOrderHalper = null;
    /**
     * These DAO fields stay null if a helper throws in onCreate, because the exception is only
     * printed.
     */
    private Dao<ReceiveOrderBean, Integer> receiveOrderDao = null;

    //入库从单数据库
    private ReceiveOrderDetailHalper receiveOrderDetailHalper = null;
    private Dao<ReceiveOrderDetailBean, Integer> receiveOrderDetailDao = null;

    /**
     * Both totals are reset by initDatas and summed again by setData, so they hold valid values
     * only after setData runs; initEvents writes them to the two TextViews.
     */
    private double realInNum = 0.00;//实际入库量

    private double shouldInNum = 0.00;//应入库量

    /**
     * 初始化方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);
        try {
            //实例化主表、从表对象
            receiveOrderHalper = ReceiveOrderHalper.getHelper(this);
            receiveOrderDao = receiveOrderHalper.getDao();
            receiveOrderDetailHalper = ReceiveOrderDetailHalper.getHelper(this);
            receiveOrderDetailDao = receiveOrderDetailHalper.getDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The views must exist before refresh, because refresh ends in initEvents, which writes to
        // the TextViews and sets listeners.
        initViews();
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first start the list is built twice.
        // initDatas must come first, or the totals would keep adding onto the previous sums.
        // Passing false keeps each order's check state from the current dataList by position.
        initDatas();
        setData(false);
        // Relies on stockListAdapter, which refresh creates during onCreate.
        stockListAdapter.notifyDataSetChanged();
        initEvents();
    }

    /**
     * 刷新页面数据
     */
    public void refresh() {

        initDatas();

        // Passing true checks every order. The adapter is created afterwards in initZrclistView
        // and wraps this same dataList instance.
        setData(true);

        initZrclistView();

        initEvents();
    }

    /**
     * 初始化UI
     */
    @Override
    protected void initViews() {
        initTopBarForLeft(getResources().getString(R.string.stock_title));

        lv_stock_zrclist = (ZrcListView) findViewById(R.id.lv_stock_zrclist);

        bt_stock = (Button) findViewById(R.id.bt_stock);

        tv_stock_real_num = (TextView) findViewById(R.id.tv_stock_real_num);

        tv_stock_should_num = (TextView) findViewById(R.id.tv_stock_should_num);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initDatas() {
        // Zeroing is needed because setData adds each order's sums onto these fields.
        realInNum = 0.00;
        shouldInNum = 0.00;

        initBillType();
    }

    /**
     * 初始化监听
     */
    @Override
    protected void initEvents() {

        // Totals are formatted to two decimals, so 3.5 shows as 3.50.
        tv_stock_real_num.setText(String.format("%.2f", realInNum));

        tv_stock_should_num.setText(String.format("%.2f", shouldInNum));

        // Pull to refresh only ends the refresh animation at once; it does not query the database
        // again.
        lv_stock_zrclist.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                lv_stock_zrclist.setRefreshSuccess();//刷新成功
            }
        });
        // Clears the load-more listener, so no further pages are requested.
        lv_stock_zrclist.setOnLoadMoreStartListener(null);
        bt_stock.setOnClickListener(this);
    }

    /**
     * 设置ListView
     */
    private void initZrclistView() {
        SimpleHeader header = new SimpleHeader(mContext);//头部
        header.setTextColor(getResources().getColor(R.color.unselected_tabtext));//字体颜色
        header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));//圈颜色
        lv_stock_zrclist.setHeadable(header);

        SimpleFooter footer = new SimpleFooter(mContext);//底部
        footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));//圈颜色
        lv_stock_zrclist.setFootable(footer);

        // 设置列表项出现动画
        lv_stock_zrclist.setItemAnimForTopIn(R.anim.topitem_in);
        lv_stock_zrclist.setItemAnimForBottomIn(R.anim.bottomitem_in);

        //设置适配器
        stockListAdapter = new StockListAdapter(getApplicationContext(), this, dataList);

        lv_stock_zrclist.setAdapter(stockListAdapter);
        lv_stock_zrclist.stopLoadMore();
    }

    /**
     * 获取入库数据
     */
    private void setData(Boolean reset) {
        try {
            // getStockArrayList repeats this query and matches its results to list positions by
            // index.
            List<ReceiveOrderBean> list = receiveOrderDao.queryBuilder().where().eq("state", "2").query();

            checkBoxs.clear();
            // A reset checks every order. Otherwise each state is carried over by position from
            // dataList, and a position past its end defaults to "true".
            if (reset) {
                for (int i = 0; i < list.size(); i++) {
                    checkBoxs.add("true");//CheckBox存储
                }
            } else {

                for (int i = 0; i < list.size(); i++) {
                    String checkBox = i < dataList.size() ? (String) dataList.get(i).get("checkBox") : "true";
                    checkBoxs.add(checkBox);
                }
            }
            // dataList is cleared only after the old check states have been read from it.
            dataList.clear();
            for (int i = 0; i < list.size(); i++) {
                ReceiveOrderBean bean = list.get(i);

                //订单详情
                Double realNum = 0.00;
                Double shouldNum = 0.00;

                String relate_order_id = bean.getRelateOrderId();

                // Sums every detail row of the order. InQty and CanInQty are numeric strings: for
                // details with InQty "1.5" and "2", INQTY becomes "3.50". A non-numeric string
                // makes Double.parseDouble throw NumberFormatException.
                List<ReceiveOrderDetailBean> detailBeanList = receiveOrderDetailDao.queryBuilder().where().eq("relate_order_id", relate_order_id).query();

                for (int j = 0; j < detailBeanList.size(); j++) {
                    ReceiveOrderDetailBean beanDetail = detailBeanList.get(j);
                    realNum += Double.parseDouble(beanDetail.getInQty());
                    shouldNum += Double.parseDouble(beanDetail.getCanInQty());
                }

                HashMap<String, Object> receiverOrder = new HashMap<String, Object>();//封装订单
                receiverOrder.put("RELATE_ORDER_ID", bean.getRelateOrderId());
                receiverOrder.put("RELATE_ORDER_CODE", bean.getRelateOrderCode());
                receiverOrder.put("SOURCE_ORDER_CODE", bean.getSourceOrderCode());
                receiverOrder.put("SUPPLIER_ID", bean.getSupplierId());
                receiverOrder.put("SUPPLIER_NAME", bean.getSupplierName());
                // Stores the display name, or null when the code has no entry in billType.
                receiverOrder.put("BILL_TYPE", billType.get(bean.getBillType()));
                receiverOrder.put("TAXRATE", bean.getTextrate());
                receiverOrder.put("REMARK", bean.getRemark());
                receiverOrder.put("UPDATE_CONTROL_ID", bean.getUpdateControlId());
                receiverOrder.put("STATE", bean.getState());
                // checkBoxs has exactly list.size() entries, so index i always exists here.
                receiverOrder.put("checkBox", checkBoxs.get(i));
                receiverOrder.put("INQTY", String.format("%.2f", realNum));
                receiverOrder.put("CANINQTY", String.format("%.2f", shouldNum));
                // The page totals build up across orders, starting from the zeros set by
                // initDatas.
                realInNum += realNum;
                shouldInNum += shouldNum;
                System.out.println("receiverOrder" + ":" + receiverOrder);
                dataList.add(receiverOrder);
            }

            // Appends one extra entry after the orders. It holds only RELATE_ORDER_ID, set to the
            // string "null", and has no checkBox value.
            HashMap<String, Object> receiverOrder = new HashMap<String, Object>();
            receiverOrder.put("RELATE_ORDER_ID", "null");
            dataList.add(receiverOrder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_stock://上传入库信息

                // A confirm dialog guards the upload; its negative button only dismisses it.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(getResources().getString(R.string.stock_upload_or_not));
                builder.setPositiveButton(getResources().getString(R.string.stock_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        //入库提交时要使用的进度条
                        dialog.dismiss();
                        ProgressDialog progressDailog = new ProgressDialog(mContext);
                        progressDailog.setMessage(getResources().getString(R.string.stock_upload));
                        progressDailog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        // The payload is gathered only after confirmation, so checkbox changes
                        // made up to this point count.
                        sendArrayList = getStockArrayList();

                        // When nothing is checked, no task starts and only a toast is shown.
                        if (sendArrayList.size() == 0) {
                            dialog.dismiss();
                            ToastSingletonUtils.showShort(getResources().getString(R.string.stock_no_stock_order));
                        } else {
                            // The progress dialog is passed to StockTask and shown after the task
                            // starts. Its cancel button only dismisses the dialog and does not
                            // cancel the task.
                            StockTask stockTask = new StockTask(mContext, mApplication, sendArrayList, progressDailog);
                            stockTask.execute();
                            progressDailog.setButton(getResources().getString(R.string.stock_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int arg1) {
                                    dialog.dismiss();
                                }
                            });

                            progressDailog.show();
                        }
                    }
                });

                builder.setNegativeButton(getResources().getString(R.string.stock_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
                break;
            default:
                break;
        }

    }

    /**
     * 获取入库信息
     */
    private ArrayList<HashMap<String, Object>> getStockArrayList() {
        // Returns an empty list, never null, both when nothing is checked and when a query throws.
        ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
        try {

            // Position i of this result is paired with adapter item i, so the check state of row i
            // selects order i.
            List<ReceiveOrderBean> orderBeans = receiveOrderDao.queryBuilder().where().eq("state", "2").query();

            for (int i = 0; i < orderBeans.size(); i++) {
                // Boolean.parseBoolean yields true only for "true", ignoring case; any other
                // value, including null, skips the row.
                if (Boolean.parseBoolean((String) stockListAdapter.getItem(i).get("checkBox"))) {
                    ReceiveOrderBean orderBean = orderBeans.get(i);
                    HashMap<String, Object> arrayMap = new HashMap<String, Object>();
                    // Header values come from the database row. TAXRATE and REMARK edits that
                    // onActivityResult made only in dataList are therefore not part of this map.
                    arrayMap.put("supplier_id", orderBean.getSupplierId()); //供应商ID
                    arrayMap.put("bill_type", orderBean.getBillType());//入库单类型
                    arrayMap.put("taxrate", orderBean.getTextrate());//税率
                    arrayMap.put("remark", orderBean.getRemark());//备注
                    arrayMap.put("relate_order_id", orderBean.getRelateOrderId()); //入库单主键ID
                    arrayMap.put("relate_order_code", orderBean.getRelateOrderCode()); //入库单号
                    arrayMap.put("update_control_id", orderBean.getUpdateControlId()); //更新标识

                    //订单详情，每个入库单单独一份
                    ArrayList<HashMap<String, Object>> detailArrayList = new ArrayList<HashMap<String, Object>>();
                    // Each checked order gets its own list of detail maps, nested under
                    // DLR_IN_STORE_D.
                    List<ReceiveOrderDetailBean> detailBeans = receiveOrderDetailDao.queryBuilder().where().eq("relate_order_id", orderBeans.get(i).getRelateOrderId()).query();
                    for (int j = 0; j < detailBeans.size(); j++) {
                        ReceiveOrderDetailBean orderDetailBean = detailBeans.get(j);
                        HashMap<String, Object> arrayDetailMap = new HashMap<String, Object>();
                        arrayDetailMap.put("RELATE_ORDER_D_ID", orderDetailBean.getRelateOrderDId());
                        arrayDetailMap.put("PART_ID", orderDetailBean.getPartId());
                        arrayDetailMap.put("PART_NO", orderDetailBean.getPartNo());
                        arrayDetailMap.put("PART_NAME", orderDetailBean.getPartName());
                        arrayDetailMap.put("WAREHOUSE_ID", orderDetailBean.getWareHouseId());
                        arrayDetailMap.put("PLACE_ID", orderDetailBean.getPlaceId());
                        arrayDetailMap.put("IN_QTY", orderDetailBean.getInQty());
                        arrayDetailMap.put("BADNESS_QTY", orderDetailBean.getBadnessQty());
                        arrayDetailMap.put("BADNESS_RESON", orderDetailBean.getBadnessReson());
                        arrayDetailMap.put("LOCK_QTY", orderDetailBean.getLockQty());
                        arrayDetailMap.put("LOCK_RESON", orderDetailBean.getLockReson());
                        arrayDetailMap.put("REMARK", orderDetailBean.getRemark());
                        detailArrayList.add(arrayDetailMap);
                    }
                    arrayMap.put("DLR_IN_STORE_D", detailArrayList); //入库明细
                    arrayList.add(arrayMap);
                }
            }
            return arrayList;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0://税率
                // The result carries the row position as the "num" string extra and the new value
                // as "data". Only the map in dataList changes; nothing is written to the database.
                if (resultCode == 0 && data != null) {
                    HashMap<String, Object> map = dataList.get(Integer.parseInt(data.getStringExtra("num")));
                    map.put("TAXRATE", data.getStringExtra("data"));
                    stockListAdapter.notifyDataSetChanged();
                }

                break;
            case 1://备注
                // Request code 1 with result code 1 replaces the row's REMARK in the same way.
                if (resultCode == 1) {
                    HashMap<String, Object> map = dataList.get(Integer.parseInt(data.getStringExtra("num")));
                    map.put("REMARK", data.getStringExtra("data"));
                    stockListAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 初始可用的入库单类型
     *
     * @method initBillType
     */
    private void initBillType() {
        // Loads lookup entries of type PA0020 with cache_flag "1", ordered by order_no. If two
        // rows share a code, the later row's name wins.
        ValueQueryHalper helper = ValueQueryHalper.getHelper(mContext);
        try {
            List<ValueQueryBean> list = helper.getValueQueryDataDao().queryBuilder()
                    .orderByRaw("order_no").where().eq("lookup_type_code", "PA0020")
                    .and().eq("cache_flag", "1").query();
            for (int i = 0; i < list.size(); i++) {
                ValueQueryBean bean = list.get(i);
                billType.put(bean.getCode(), bean.getName());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
}
