/*
 * Shows every part line of the receiving orders the user picked, sums received over receivable
 * quantities into a counter, and lets the user open one line for detail by tapping it, searching
 * or scanning a part number. The picked orders arrive as a list of maps in the start intent and
 * are kept in selectNoteList, which every later step reads and passes on. initViews opens the two
 * ORMLite DAOs, and onResume then reloads the list from the detail table each time the screen
 * shows. Finishing marks each picked order row in the order table through one raw UPDATE per
 * order, then either closes or goes on to stock-in.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.receive;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.ReceiveOrderDetailHalper;
import com.lorrirex.dfsphoneapp.dao.ReceiveOrderHalper;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderBean;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderDetailBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsScanActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsSearchActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stock.StockActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewReceiveAllListAdapter;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.lorrirex.dfsphoneapp.view.dialog.PartSelectDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 收货 - 收货列表
 *
 */
public class ReceiveAllListActivity extends DfsAppBaseFragmentActivity {

    /**
     * Log tag used when tracing the two part-number forms built from a scan.
     */
    private String TAG = ReceiveAllListActivity.class.getSimpleName();

    @InjectView(R.id.zlv_receiveall_list)
    ZrcListView zlv_receiveall_list;

    @InjectView(R.id.tv_receive_receivenum)
    TextView tv_receive_receivenum;//已收货/待收货

    private View lvStockType_footer;//listview加载更多

    /**
     * Set once in initDatas from the start intent; each map must hold RELATE_ORDER_ID and
     * RELATE_ORDER_CODE. The same list object is forwarded to the search and detail screens, and
     * dataSaveToDb writes STATE into its maps.
     */
    private ArrayList<HashMap<String,String>> selectNoteList;//选择的单据列表

    /**
     * Created empty in initViews; initReceivePartList swaps in the full part list or an empty one
     * on error.
     */
    private ListViewReceiveAllListAdapter adapter;

    /**
     * 搜索配件页面请求返回码
     */
    private final int REQUSET_CODE = 4097 + 1;

    /**
     * 搜索按钮点击
     */
    @OnClick(R.id.tv_parts_search)
    void searchPart() {
        // The search screen gets the search type and the picked orders; its reply comes back
        // through onActivityResult under REQUSET_CODE (4097 + 1 = 4098).
        Intent intent = new Intent(mContext, PartsSearchActivity.class);
        //搜索类型
        HashMap<String, Object> partDetialParamsTemp = new HashMap<>();
        partDetialParamsTemp.put("search_type", "receive_search");

        partDetialParamsTemp.put("SELECT_NOTE",selectNoteList);

        intent.putExtra("intentextra_nametag", partDetialParamsTemp);

        startActivityForResult(intent, REQUSET_CODE);
    }

    /**
     * 扫描配件
     */
    @OnClick(R.id.btn_parts_scan)
    void scanPart() {
        Intent intent = new Intent();
        intent.setClass(this,PartsScanActivity.class);
        // onActivityResult does not test this request code; it reacts to result code 301 with a
        // non-null intent from any request.
        startActivityForResult(intent, 300);
    }

    /**
     * 完成收货按钮点击
     */
    @OnClick(R.id.btn_receive_finish)
    void saveData() {
        // Three choices: cancel only closes the dialog; the other two both save first and leave
        // the screen only if the save returns true, otherwise the dialog closes and this screen
        // stays.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.can_instore_after_finish);// 设置内容
        builder.setNegativeButton(R.string.query_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        //暂不入库
        builder.setNeutralButton(R.string.not_instore, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Save and close without setting a result.
                if(dataSaveToDb()){
                    ToastUtils.showShort(R.string.receive_finish);
                    finish();
                }

            }
        });

        //立即入库
        builder.setPositiveButton(R.string.instore_rightnow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Save, open the stock-in screen, and close this one with result code 502 for the
                // screen that started it.
                if(dataSaveToDb()){
                    startAnimActivity(StockActivity.class);

                    Intent intent = new Intent();
                    setResult(502,intent);
                    finish();
                }
            }
        });

        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivealllist);

        ButterKnife.inject(this);//注入对象

        // initDatas must run first so selectNoteList is set; initViews then creates the adapter
        // and DAOs that onResume's first reload needs.
        initDatas();
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        // Also opens the database helpers, so any method touching a DAO depends on this having
        // run.
        String title = getResources().getString(R.string.receivedetial);//入库明细
        initTopBarForLeft(title);

        SimpleHeader header = new SimpleHeader(mContext);
        header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
        header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        zlv_receiveall_list.setHeadable(header);

        SimpleFooter footer = new SimpleFooter(mContext);
        footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        zlv_receiveall_list.setFootable(footer);

        // 设置列表项出现动画
        zlv_receiveall_list.setItemAnimForTopIn(R.anim.topitem_in);
        zlv_receiveall_list.setItemAnimForBottomIn(R.anim.bottomitem_in);

        lvStockType_footer = this.getLayoutInflater().inflate(R.layout.view_listview_footer, null);

        ArrayList<HashMap<String,String>> historyList = new ArrayList<HashMap<String,String>>();
        // Starts empty; the real rows are loaded in onResume, which follows onCreate.
        adapter = new ListViewReceiveAllListAdapter(mContext,historyList);
        zlv_receiveall_list.setAdapter(adapter);
        zlv_receiveall_list.stopLoadMore();

        //创建DB
        try {
            // On SQLException the helper and DAO fields stay null, and the null guards in the
            // three database methods then show not_init_database instead of querying.
            receiveOrderDetailHalper = ReceiveOrderDetailHalper.getHelper(this);
            receiveOrderDetailDao = receiveOrderDetailHalper.getDao();

            receiveOrderHalper = ReceiveOrderHalper.getHelper(this);
            receiveOrderDao = receiveOrderHalper.getDao();
        } catch (SQLException e2) {
            e2.printStackTrace();
        }

    }

    /**
     * Filled in initViews; the detail DAO feeds both list builders, the order DAO only
     * dataSaveToDb.
     */
    private ReceiveOrderDetailHalper receiveOrderDetailHalper = null;
    private Dao<ReceiveOrderDetailBean, Integer> receiveOrderDetailDao = null;

    private ReceiveOrderHalper receiveOrderHalper = null;
    private Dao<ReceiveOrderBean, Integer> receiveOrderDao = null;


    /**
     * 要展示的配件列表
     */
    protected void initReceivePartList() {
        //初始化数据库
        if (receiveOrderDetailHalper == null || receiveOrderDetailDao == null) {
            ToastUtils.showShort(R.string.not_init_database);
            return;
        }
        // Empty or missing picked orders leave the list as it was and only show a message.
        if (selectNoteList == null || selectNoteList.size() == 0) {
            ToastUtils.showShort(R.string.search_error_no_data);
            return;
        }

        try {
            // Running sums over all detail rows of all picked orders, shown as inQty/canInQty.
            float canInQty = 0;
            float inQty = 0;
            ArrayList<HashMap<String, String>> partResultList = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < selectNoteList.size(); i++) {
                String relateOrderId = selectNoteList.get(i).get("RELATE_ORDER_ID");//单据ID
                String relateOrderCode = selectNoteList.get(i).get("RELATE_ORDER_CODE");//单据Code


                //拿单据对应的配件可进数及已进数
                if (!TextUtils.isEmpty(relateOrderId)) {
                    //拿单据ID对应的配件列表
                    List<ReceiveOrderDetailBean> detailBeanList = new ArrayList<ReceiveOrderDetailBean>();
                    // One query per order; orders with an empty RELATE_ORDER_ID are skipped and
                    // add no rows or quantities.
                    detailBeanList = receiveOrderDetailDao.queryBuilder().where().eq("relate_order_id", relateOrderId).query();

                    for (int j = 0; j < detailBeanList.size(); j++) {
                        ReceiveOrderDetailBean detailBean = detailBeanList.get(j);
                        // parseFloat throws on a null or non-numeric quantity. The catch below
                        // then clears the list and counter and shows a message.
                        float canInQtyPares = Float.parseFloat(detailBean.getCanInQty());
                        canInQty += canInQtyPares;
                        float inQtyPares = Float.parseFloat(detailBean.getInQty());
                        inQty += inQtyPares;

                        // findNoteWithPartNo builds maps with this same key set, and the map is
                        // passed as PART_DETIAL to ReceiveMainPageActivity, so keys must change in
                        // both places together.
                        HashMap<String, String> partDetialMap = new HashMap<String, String>();
                        partDetialMap.put("RELATE_ORDER_ID",detailBean.getRelateOrderId());
                        partDetialMap.put("RELATE_ORDER_D_ID",detailBean.getRelateOrderDId());
                        partDetialMap.put("PART_ID",detailBean.getPartId());
                        partDetialMap.put("PART_NO",detailBean.getPartNo());
                        partDetialMap.put("PART_NAME",detailBean.getPartName());
                        partDetialMap.put("WAREHOUSE_ID",detailBean.getWareHouseId());
                        partDetialMap.put("WAREHOUSE_NAME",detailBean.getWareHouseName());
                        partDetialMap.put("PLACE_ID",detailBean.getPlaceId());
                        partDetialMap.put("PLACE_CODE",detailBean.getPlaceCode());
                        partDetialMap.put("CAN_IN_QTY",detailBean.getCanInQty());
                        partDetialMap.put("IN_QTY",detailBean.getInQty());
                        partDetialMap.put("BADNESS_QTY", detailBean.getBadnessQty());
                        partDetialMap.put("BADNESS_RESON", detailBean.getBadnessReson());
                        partDetialMap.put("LOCK_QTY", detailBean.getLockQty());
                        partDetialMap.put("LOCK_RESON", detailBean.getLockReson());
                        partDetialMap.put("IN_PRICE", detailBean.getInPrice());
                        partDetialMap.put("UNIT", detailBean.getUnit());
                        partDetialMap.put("REMARK",detailBean.getRemark());
                        partDetialMap.put("WAREHOUSESTATE",detailBean.getWareHouseState());

                        // The order code comes from the picked order map, not from the detail row.
                        partDetialMap.put("RELATE_ORDER_CODE",relateOrderCode);
                        partResultList.add(partDetialMap);
                    }

                }

            }

            adapter.setList(partResultList);
            // Float concatenation keeps one decimal: details with CAN_IN_QTY 5 and 3 and IN_QTY 2
            // and 1 show "3.0/8.0".
            tv_receive_receivenum.setText(inQty + "/" + canInQty);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a bad quantity, drops all rows and blanks the counter rather
            // than showing a partial list.
            adapter.setList(new ArrayList<HashMap<String, String>>());
            tv_receive_receivenum.setText("");
            ToastUtils.showShort(R.string.no_data);
        }

    }

    @Override
    protected void initEvents() {
        zlv_receiveall_list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Pull-to-refresh is closed as successful at once; data is reloaded only in
                // onResume.
                zlv_receiveall_list.setRefreshSuccess();
            }
        });
        zlv_receiveall_list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // The row map plus the picked orders are sent to the detail screen under the same
                // extra key the search and scan paths use.
                HashMap<String, String> partDetialParams = (HashMap<String, String>) parent.getItemAtPosition(position);
                if (partDetialParams != null && !partDetialParams.isEmpty()) {
                    HashMap<String, Object> partDetialParamsTemp = new HashMap<>();
                    partDetialParamsTemp.put("SELECT_NOTE", selectNoteList);
                    partDetialParamsTemp.put("PART_DETIAL", partDetialParams);

                    Intent intent = new Intent();
                    intent.putExtra("intentextra_nametag", partDetialParamsTemp);
                    intent.setClass(mContext, ReceiveMainPageActivity.class);
                    startAnimActivity(intent);
                } else {
                    ToastUtils.showShort(R.string.no_data);
                }
            }
        });

    }

    @Override
    protected void initDatas() {
        // The start intent must carry a HashMap under "intentextra_nametag"; SELECT_NOTE inside it
        // is optional.
        HashMap<String, Object> partDetialParams = (HashMap<String, Object>) getIntent().getExtras().getSerializable("intentextra_nametag");

        Object selectNote = partDetialParams.get("SELECT_NOTE");
        // If SELECT_NOTE is absent or not an ArrayList, selectNoteList stays null and each later
        // step shows search_error_no_data.
        if (selectNote != null && selectNote instanceof ArrayList) {
            selectNoteList = (ArrayList<HashMap<String, String>>) selectNote;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen answers with result code 16534 and the chosen part map under
        // "result_key"; the map goes straight to the detail screen.
        if (requestCode == REQUSET_CODE && resultCode == 16534) {
            HashMap<String, String> partDetialParams = (HashMap<String, String>) data.getSerializableExtra("result_key");
            if (partDetialParams != null && !partDetialParams.isEmpty()) {
                HashMap<String, Object> partDetialParamsTemp = new HashMap<>();
                partDetialParamsTemp.put("SELECT_NOTE", selectNoteList);
                partDetialParamsTemp.put("PART_DETIAL", partDetialParams);

                Intent intent = new Intent();
                intent.putExtra("intentextra_nametag", partDetialParamsTemp);
                intent.setClass(mContext, ReceiveMainPageActivity.class);
                startAnimActivity(intent);
            } else {
                ToastUtils.showShort(R.string.no_data);
            }
        }

        //扫码界面跳过来的返回码
        if (resultCode == 301 && data!=null) {
            HashMap<String, Object> dataMap = (HashMap<String, Object>) data.getExtras().getSerializable("intentextra_nametag");
            String noteCode = (String) dataMap.get("PARTCODE");
            if(!TextUtils.isEmpty(noteCode)){
                findNoteWithPartNo(noteCode);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here makes the list and counter reflect the database each time the user comes
        // back from a child screen.
        initReceivePartList();
    }

    /**
     * Finds detail rows of the picked orders whose part number matches a scanned code, with or
     * without a dash, then opens the only match directly or lets the user pick among several.
     */
    protected void findNoteWithPartNo(String partNo){
        //初始化数据库
        if (receiveOrderDetailHalper == null || receiveOrderDetailDao == null) {
            ToastUtils.showShort(R.string.not_init_database);
            return;
        }
        if (selectNoteList == null || selectNoteList.size() == 0) {
            ToastUtils.showShort(R.string.search_error_no_data);
            return;
        }

        try {
            ArrayList<HashMap<String, String>> partResultList = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < selectNoteList.size(); i++) {
                String relateOrderId = selectNoteList.get(i).get("RELATE_ORDER_ID");//单据ID
                String relateOrderCode = selectNoteList.get(i).get("RELATE_ORDER_CODE");//单据Code

                if (!TextUtils.isEmpty(relateOrderId)) {
                    //拿单据ID对应的配件列表
                    List<ReceiveOrderDetailBean> detailBeanList = new ArrayList<ReceiveOrderDetailBean>();

                    // Codes shorter than 7 characters stop the whole search with a message; the
                    // check runs only once an order with a non-empty id is reached.
                    if(partNo.length()<7){
                        ToastUtils.showShort("非法编码");
                        return;
                    }

                    String partNoWithNo,partNoWith;
                    // The sixth character decides the two forms: "12345-678" gives "12345678" and
                    // itself, while "12345678" gives itself and "12345-678" with a dash inserted
                    // at index 5.
                    char sixIndexCode = partNo.charAt(5);
                    if('-'==sixIndexCode){//确定这位是固定的，就是'-'
                        partNoWithNo = new StringBuffer(partNo).deleteCharAt(5).toString();
                        partNoWith = partNo;
                    }else{
                        partNoWithNo = partNo;
                        partNoWith = new StringBuffer(partNo).insert(5, "-").toString();
                    }
                    Logger.v(TAG, "不带下划线："+partNoWithNo.toString());
                    Logger.v(TAG, "带下划线："+partNoWith.toString());
                    // Matches either form within this order, so a part stored with or without the
                    // dash is found.
                    detailBeanList = receiveOrderDetailDao.queryBuilder().where().eq("relate_order_id", relateOrderId).and().in("part_no", partNoWithNo, partNoWith).query();

                    for (int j = 0; j < detailBeanList.size(); j++) {
                        ReceiveOrderDetailBean detailBean = detailBeanList.get(j);

                        HashMap<String, String> partDetialMap = new HashMap<String, String>();
                        partDetialMap.put("RELATE_ORDER_ID",detailBean.getRelateOrderId());
                        partDetialMap.put("RELATE_ORDER_D_ID",detailBean.getRelateOrderDId());
                        partDetialMap.put("PART_ID",detailBean.getPartId());
                        partDetialMap.put("PART_NO",detailBean.getPartNo());
                        partDetialMap.put("PART_NAME",detailBean.getPartName());
                        partDetialMap.put("WAREHOUSE_ID",detailBean.getWareHouseId());
                        partDetialMap.put("WAREHOUSE_NAME",detailBean.getWareHouseName());
                        partDetialMap.put("PLACE_ID",detailBean.getPlaceId());
                        partDetialMap.put("PLACE_CODE",detailBean.getPlaceCode());
                        partDetialMap.put("CAN_IN_QTY",detailBean.getCanInQty());
                        partDetialMap.put("IN_QTY",detailBean.getInQty());
                        partDetialMap.put("BADNESS_QTY", detailBean.getBadnessQty());
                        partDetialMap.put("BADNESS_RESON", detailBean.getBadnessReson());
                        partDetialMap.put("LOCK_QTY", detailBean.getLockQty());
                        partDetialMap.put("LOCK_RESON", detailBean.getLockReson());
                        partDetialMap.put("IN_PRICE", detailBean.getInPrice());
                        partDetialMap.put("UNIT", detailBean.getUnit());
                        partDetialMap.put("REMARK", detailBean.getRemark());
                        partDetialMap.put("WAREHOUSESTATE", detailBean.getWareHouseState());

                        partDetialMap.put("RELATE_ORDER_CODE",relateOrderCode);
                        partResultList.add(partDetialMap);
                    }

                }

            }

            // Zero matches across all orders only shows no_such_part.
            if(partResultList.size()==0){
                ToastUtils.showShort(R.string.no_such_part);
                return;
            }
            //如果是找到一行
            if(1 == partResultList.size()) {
                HashMap<String, String> partDetialParams = partResultList.get(0);
                if (partDetialParams != null && !partDetialParams.isEmpty()) {
                    HashMap<String, Object> partDetialParamsTemp = new HashMap<>();
                    partDetialParamsTemp.put("SELECT_NOTE", selectNoteList);
                    partDetialParamsTemp.put("PART_DETIAL", partDetialParams);

                    Intent intent = new Intent();
                    intent.putExtra("intentextra_nametag", partDetialParamsTemp);
                    intent.setClass(mContext, ReceiveMainPageActivity.class);
                    startAnimActivity(intent);
                }
                return;
            }

            //如果是找到多行
            //弹出Dialog
            final PartSelectDialog partSelectDialog = new PartSelectDialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar,partNo,partResultList);
            partSelectDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
                    // The clicked position is used as an index into partResultList, the list the
                    // dialog was given; the dialog closes only after a non-empty map opens the
                    // detail screen.
                    HashMap<String, String> partDetialParams = partResultList.get(position);
                    if (partDetialParams != null && !partDetialParams.isEmpty()) {
                        HashMap<String, Object> partDetialParamsTemp = new HashMap<>();
                        partDetialParamsTemp.put("SELECT_NOTE", selectNoteList);
                        partDetialParamsTemp.put("PART_DETIAL", partDetialParams);

                        Intent intent = new Intent();
                        intent.putExtra("intentextra_nametag", partDetialParamsTemp);
                        intent.setClass(mContext, ReceiveMainPageActivity.class);
                        startAnimActivity(intent);

                        partSelectDialog.dismiss();
                    }

                }
            });
            partSelectDialog.show();


        } catch (Exception e) {
            // Query or dialog errors are only printed; the user sees no message.
            e.printStackTrace();
        }

    }

    /**
     * 保存入库配件数据
     */
    private boolean dataSaveToDb(){

        //初始化数据库
        if (receiveOrderHalper == null || receiveOrderDao == null) {
            ToastUtils.showShort(R.string.not_init_database);
            return false;
        }
        // Without picked orders nothing is written and false is returned, so the finish dialog
        // leaves the user on this screen.
        if (selectNoteList == null || selectNoteList.size() == 0) {
            ToastUtils.showShort(R.string.search_error_no_data);
            return false;
        }

        try {
            for(int i=0;i<selectNoteList.size();i++){
                HashMap<String,String> map = selectNoteList.get(i);

                //获取每条数据并修改为已收货
                map.put("STATE","2");

                // Rows are matched on both order id and order code, and every listed column is
                // rewritten from the picked map, not just state.
                String sql = "UPDATE t_table_receive_order SET relate_order_id = ?," +
                        "relate_order_code = ?," +
                        "source_order_code = ?," +
                        "supplier_id = ?," +
                        "supplier_name = ?," +
                        "bill_type = ?," +
                        "taxrate = ?," +
                        "remark = ?," +
                        "state = ? " +
                        "WHERE relate_order_id = ? AND relate_order_code = ?";
                // Arguments bind in order to the nine SET placeholders and then the two WHERE
                // placeholders, so the list must follow the SQL text exactly.
                receiveOrderDao.updateRaw(sql,
                        map.get("RELATE_ORDER_ID"),
                        map.get("RELATE_ORDER_CODE"),
                        map.get("SOURCE_ORDER_CODE"),
                        map.get("SUPPLIER_ID"),
                        map.get("SUPPLIER_NAME"),
                        map.get("BILL_TYPE"),
                        map.get("TAXRATE"),
                        map.get("REMARK"),
                        map.get("STATE"),
                        map.get("RELATE_ORDER_ID"),
                        map.get("RELATE_ORDER_CODE"));
            }
        } catch (Exception e) {
            // A failure stops the loop; orders already updated earlier in the loop are not rolled
            // back here.
            e.printStackTrace();
            ToastUtils.showShort(R.string.save_data_loss);
            return false;
        }
        return true;
    }

}
