/*
 * Shows every part row of one stocktaking receipt, chosen by the check_store_id intent extra, with
 * a totals trailer. The user can open a part's detail screen by tapping a row, by searching, or by
 * scanning a code. Rows come from the local part table through QueryDao and are reloaded in every
 * onResume, so changes made on the detail screen appear on return. Scan results come back through
 * onActivityResult, are matched against the receipt in CheckReceipt, and are confirmed in a dialog
 * before navigation. Submitting sends the rows in batches of at most 500 through chained
 * PartsInventoryFinishTask runs. After the last batch succeeds, the receipt and its rows are
 * deleted locally and the screen closes.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.inventorycheck;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.spare.inventorycheck.PartsInventoryFinishTask;
import com.lorrirex.dfsphoneapp.config.ConfigManager;
import com.lorrirex.dfsphoneapp.dao.PartsInventoryReceiptPartsQueryHelper;
import com.lorrirex.dfsphoneapp.dao.PartsInventoryReceiptQueryHelper;
import com.lorrirex.dfsphoneapp.model.db.PartsInventoryReceiptPartsQueryBean;
import com.lorrirex.dfsphoneapp.model.db.PartsInventoryReceiptQueryBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsScanActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsSearchActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.spare.inventorycheck.AllPartsListAdapter;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 盘点主界面Activity
 */

public class InventoryMainActivity extends DfsAppBaseFragmentActivity {
    private final String TAG = "InventoryMainActivity";
    private final int SEARCH_REQUST = 0x1001;//搜索页面结果
    /**
     * Both request codes equal 0x1001, so onActivityResult tells a search return from a scan
     * return only by resultCode.
     */
    private final int SCAN_REQUST = 0x1001;//扫描页面结果

    /**
     * Read once in initDatas; every query, search parameter and upload in this class filters on
     * it.
     */
    private String CheckStoreId;//盘点单号

    /**
     * Holds the list built by LoadData, whose last entry is a null trailer, so the real row count
     * is getCount() - 1.
     */
    private AllPartsListAdapter adapter;
    private PartsInventoryReceiptPartsQueryHelper helper = null;//盘点差异对比表数据库操作类
    /**
     * Stays null, together with ReceiptQueryDao, if opening the helpers throws in initDatas.
     */
    private Dao<PartsInventoryReceiptPartsQueryBean, Integer> QueryDao = null;
    private PartsInventoryReceiptQueryHelper Receipthelper = null;//盘点单表数据库操作类
    private Dao<PartsInventoryReceiptQueryBean, Integer> ReceiptQueryDao = null;
    @InjectView(R.id.tv_inventory_alllistkind)
    TextView tv_inventory_alllistkind;
    @InjectView(R.id.btn_inventory_alllistcheckit)
    Button btn_inventory_alllistcheckit;
    @InjectView(R.id.tv_inventory_alllistnum)
    TextView tv_inventory_alllistnum;
    @InjectView(R.id.lv_inventory_alllist)
    ListView lv_inventory_alllist;
    @InjectView(R.id.tv_parts_search)
    TextView tv_parts_search;
    /**
     * 下部扫描按钮事件
     */
    @OnClick(R.id.btn_parts_scan)
    void Scan(View v) {
        Intent intent = new Intent(mContext, PartsScanActivity.class);
        // The scanner's result is handled in onActivityResult under this request code.
        startAnimActivityforResult(intent, SCAN_REQUST);
    }

    @OnClick(R.id.btn_inventory_alllistcheckit)
    void Saved(View v) {
        // Starts the batched upload of all rows of the current receipt.
        SubmitReceipt();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_main);
        // Must follow setContentView so the ids resolve, and must precede initEvents, which sets
        // listeners on the injected fields.
        ButterKnife.inject(this);//butterknife初始化绑定
        // Runs first because LoadData and every later query need CheckStoreId and the DAOs.
        initDatas();
        initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding the list here rather than in onCreate refreshes rows and totals each time the
        // screen returns to the front. Because onResume also follows onCreate, the first load
        // happens here too.
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HashMap<String, Object> senddata = new HashMap<String, Object>();
        // resultCode 16534 marks a return from the part query page. Its map uses uppercase keys,
        // which are copied to the lowercase check_store_id and part_no keys that the other
        // GotoParts callers send.
        if ((SCAN_REQUST == requestCode) && (16534 == resultCode)) {
            if (true == data.hasExtra("result_key")) {
                //从零件查询页返回的数据
                HashMap<String, Object> strings = (HashMap<String, Object>) data.getSerializableExtra("result_key");
                strings.put("check_store_id", strings.get("CHECK_STORE_ID"));
                strings.put("part_no", strings.get("PART_NO"));
                GotoParts(strings);
                Logger.v(TAG, strings);
            }
        } else if ((SCAN_REQUST == requestCode) && (301 == resultCode)) {
            // resultCode 301 carries the scanned code under PARTCODE inside the
            // intentextra_nametag map; CodeDeal validates it before any navigation.
            HashMap<String, Object> strings = (HashMap<String, Object>) data.getSerializableExtra("intentextra_nametag");
            String string = (String) strings.get("PARTCODE");
            CodeDeal(string);
        }
    }

    @Override
    protected void initDatas() {
        CheckStoreId = getIntent().getStringExtra("check_store_id");
        try {
            // On SQLException the error is only logged, and both DAOs remain null.
            helper = PartsInventoryReceiptPartsQueryHelper.getHelper(mContext);
            QueryDao = helper.getValueQueryDataDao();//盘点差异对比
            Receipthelper = PartsInventoryReceiptQueryHelper.getHelper(mContext);
            ReceiptQueryDao = Receipthelper.getValueQueryDataDao();//盘点单查询
        } catch (SQLException e) {
            e.printStackTrace();
            Logger.v(TAG, e.toString());
        }
    }

    @Override
    protected void initViews() {
        initTopBarForLeft(getResources().getString(R.string.inventory_all));
        // setListView must run before setOtherView, because the totals are read from the adapter
        // it fills.
        setListView();
        setOtherView();
    }

    @Override
    protected void initEvents() {
        tv_parts_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //配件检索
                Intent intent = new Intent(mContext, PartsSearchActivity.class);
                //传递部分参数过去 判断需要的方法
                intent.putExtra("intentextra_nametag", getRecepitycodes());
                startAnimActivityforResult(intent, SEARCH_REQUST);
            }
        });
        lv_inventory_alllist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转配件明细,末尾统计项除外
                if (position < adapter.getCount() - 1) {
                    HashMap<String, Object> senddata = new HashMap<String, Object>();
                    senddata.put("check_store_id", adapter.getItem(position).getCheckStoreId());
                    senddata.put("part_no", adapter.getItem(position).getPartNo());
                    GotoParts(senddata);
                }
            }
        });
    }

    private void setListView() {
        // The first call creates the adapter and binds it to the ListView. Later calls swap in a
        // fresh list and notify, keeping the same adapter.
        if (adapter == null) {
            //初始加载
            adapter = new AllPartsListAdapter(LoadData(), mContext);
            lv_inventory_alllist.setAdapter(adapter);
        } else {
            //切换加载
            adapter.setList(LoadData());
            adapter.notifyDataSetChanged();
        }
    }

    private void setOtherView() {
        // Subtracting one leaves out the trailer, so 3 parts plus the trailer display as 3.
        tv_inventory_alllistkind.setText(adapter.getCount() - 1 + "");//种类数
        double allnum = 0;
        // Adds good and bad counted quantities, skipping null or empty strings. For example, rows
        // ("3", "") and ("2", "1") sum to 6.
        for (int i = 0; i < adapter.getCount() - 1; i++) {
            if ((adapter.getItem(i).getFactQty() != null) && (!adapter.getItem(i).getFactQty().isEmpty())) {
                allnum += Double.valueOf(adapter.getItem(i).getFactQty());
            }
            if ((adapter.getItem(i).getFactQtyBad() != null) && (!adapter.getItem(i).getFactQtyBad().isEmpty())) {
                allnum += Double.valueOf(adapter.getItem(i).getFactQtyBad());
            }
        }
        // Always shown with two decimals, so 6 becomes "6.00".
        tv_inventory_alllistnum.setText(String.format("%.2f", allnum));//件数
    }

    /**
     * 配件查询需要的传递参数,非扫塝特有
     */
    public HashMap<String, Object> getRecepitycodes() {
        // Builds {SELECT_NOTE: [{check_store_id: id}], search_type: "inventory_search"}, a
        // one-element list holding the receipt id.
        HashMap<String, String> recepitycodes = new HashMap<String, String>();
        recepitycodes.put("check_store_id", CheckStoreId);
        ArrayList<HashMap<String, String>> SELECT_NOTE = new ArrayList<HashMap<String, String>>();
        SELECT_NOTE.add(recepitycodes);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("SELECT_NOTE", SELECT_NOTE);
        data.put("search_type", "inventory_search");
        return data;
    }

    /**
     * 加载数据
     */
    public List<PartsInventoryReceiptPartsQueryBean> LoadData() {
        List<PartsInventoryReceiptPartsQueryBean> list = new ArrayList<PartsInventoryReceiptPartsQueryBean>();
        try {
            HashMap<String, Object> filedValues = new HashMap<String, Object>();
            filedValues.put("check_store_id", CheckStoreId);//盘点单ID
            // If the query throws, the empty list created above is returned, with only the trailer
            // added.
            list = QueryDao.queryForFieldValues(filedValues); // 查询所有数据 返回一个集合
        } catch (SQLException e) {
            e.printStackTrace();
            Logger.v(TAG, e.toString());
        }
        // The null trailer reserves the totals row, which is why callers iterate and count only up
        // to getCount() - 1.
        list.add(null);//末尾加统计项
        return list;
    }

    /**
     * 跳转明细界面
     */
    private void GotoParts(HashMap<String, Object> senddata) {
        Intent intent = new Intent(this, InventoryPartsCheckActivity.class);
        // With null senddata, the detail screen starts without a "data" extra.
        if (senddata != null) {
            intent.putExtra("data", senddata);
        }
        startActivity(intent);
    }

    /**
     * 表名检查,确认单号
     */
    private ArrayList<PartsInventoryReceiptQueryBean> CheckReceipt(String partscode) {
        ArrayList<PartsInventoryReceiptQueryBean> list = new ArrayList<PartsInventoryReceiptQueryBean>();
        try {
            //判断传过来的内容为横杠-的位置是否正确
            if (partscode.length() < 7) {
                ToastUtils.showShort("非法编码");
                return list;
            }
            String partcodeNormal = "";//不带横杠的字符串
            String partcodeline = "";//带横杠的字符串
            // Both spellings are searched so a code matches whether or not it was stored with a
            // hyphen at index 5. For example, "12345-678" also searches "12345678", and "12345678"
            // also searches "12345-678".
            if ('-' == partscode.charAt(5)) {//带横杠就检索不带横杠的值
                partcodeNormal = (new StringBuffer(partscode).deleteCharAt(5)).toString();
                partcodeline = partscode;
            } else {//不带横杠就检索带横杠的值
                partcodeNormal = partscode;
                partcodeline = (new StringBuffer(partscode).insert(5, "-")).toString();
            }
            Logger.v(TAG, "不带下划线：" + partcodeNormal.toString());
            Logger.v(TAG, "带下划线：" + partcodeline.toString());
            // The query is check_store_id = current id AND (part_no = plain form OR part_no =
            // hyphen form).
            Where<PartsInventoryReceiptPartsQueryBean, Integer> where = QueryDao.queryBuilder().where();
            where.and(where.eq("check_store_id", CheckStoreId),
                    where.or(where.eq("part_no", partcodeNormal), where.eq("part_no", partcodeline)));
            List<PartsInventoryReceiptPartsQueryBean> recceiptnotebeams = where.query();
            // Any matching part row confirms the code belongs to this receipt. The receipt's first
            // row is then added, so the result holds at most one entry.
            if (recceiptnotebeams.size() > 0) {
                List<PartsInventoryReceiptQueryBean> listfind = null;
                listfind = ReceiptQueryDao.queryForEq("check_store_id", CheckStoreId);
                list.add(listfind.get(0));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 扫描返回值处理
     */
    private void CodeDeal(final String codeString) {
        final ArrayList<PartsInventoryReceiptQueryBean> list = CheckReceipt(codeString);
        // A non-empty result means the code matched this receipt; otherwise the error dialog
        // offers another scan.
        if (list.size() > 0) {
            //能确认的弹窗确认后进入零件页面,否则弹出错误提示
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.scan_result)
                    .setMessage(getResources().getString(R.string.parts_code) + codeString)
                    .setPositiveButton(R.string.btn_coscan, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HashMap<String, Object> senddata = new HashMap<String, Object>();
                            senddata.put("check_store_id", list.get(0).getCheckStoreId());
                            // The code is forwarded exactly as scanned, not in the normalized form
                            // used for matching.
                            senddata.put("part_no", codeString);
                            GotoParts(senddata);
                        }
                    })
                    .setNegativeButton(R.string.btn_rescan, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //继续扫描
                            Intent intent = new Intent(mContext, PartsScanActivity.class);
                            startAnimActivityforResult(intent, SCAN_REQUST);
                        }
                    });
            // Not cancelable, so the dialog closes only through one of its buttons.
            builder.setCancelable(false);
            builder.create().show();
        } else {
            //错误
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.scan_error)
                    .setMessage(R.string.scan_error_message)
                    .setPositiveButton(R.string.yes, null)
                    .setNegativeButton(R.string.scan_again, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //继续扫描
                            Intent intent = new Intent(mContext, PartsScanActivity.class);
                            startAnimActivityforResult(intent, SCAN_REQUST);
                        }
                    });
            builder.setCancelable(false);
            builder.create().show();
        }
    }
    /**
     * app完成提交盘点操作处理
     */
    private void SubmitReceipt() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // These header fields stay in params for every batch; only UPDATE_CONTROL_ID and
        // CHECK_DETAIL_LIST change between runs.
        params.put("PA_UP",mApplication.getSpUtil().getPaUP());
        params.put("DLR_ID",mApplication.getSpUtil().getDlrId());
        params.put("USER_ID", ConfigManager.getAppConfig(mContext).getProperty("USER_ID"));
        params.put("CHECK_STORE_ID",CheckStoreId);
        ArrayList<HashMap<String, Object>> CheckDetailList = new ArrayList<HashMap<String, Object>>();
        List<PartsInventoryReceiptPartsQueryBean> list = new ArrayList<PartsInventoryReceiptPartsQueryBean>();
        try {
            HashMap<String, Object> filedValues = new HashMap<String, Object>();
            filedValues.put("check_store_id", CheckStoreId);//盘点单ID
            list = QueryDao.queryForFieldValues(filedValues); // 查询所有数据 返回一个集合
            filedValues.put("check_store_id", CheckStoreId);//盘点单ID
            List<PartsInventoryReceiptQueryBean>recepitbeam =  ReceiptQueryDao.queryForFieldValues(filedValues);
            // The first receipt row supplies the update control id for the first batch, and later
            // batches use the id returned by the task.
            params.put("UPDATE_CONTROL_ID", recepitbeam.get(0).getUpdateControlId());//获取盘点单修改控制ID
        } catch (SQLException e) {
            e.printStackTrace();
            Logger.v(TAG, e.toString());
        }

        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle(R.string.inventory_parts_checkfinish_upload);
        // The maximum is the total row count, so progress can be reported as the number of rows
        // already sent.
        progressDialog.setMax(list.size());
        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();

        List<PartsInventoryReceiptPartsQueryBean> Copylist = new ArrayList<PartsInventoryReceiptPartsQueryBean>();
        // The loop reads by index from this copy while removing from the head of list. Reading
        // from list itself would skip rows, and after the loop list holds only the unsent rows.
        Copylist.addAll(list);
        // Takes at most 500 rows per batch and stops early when list empties. With 1200 rows, the
        // first batch sends 500 and leaves 700 for later runs.
        for (int i = 0; i < 500; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("CHECK_STORE_D_ID", Copylist.get(i).getCheckStoreDId());//盘点单明细id
            map.put("PART_ID", Copylist.get(i).getPartId());//配件id
            map.put("PART_NO", Copylist.get(i).getPartNo());//配件编码
            map.put("FACT_QTY", Copylist.get(i).getFactQty());//实盘数量
            map.put("FACT_QTY_BAD", Copylist.get(i).getFactQtyBad());//实盘坏件数量
            map.put("REMARK", Copylist.get(i).getRemark());//备注
            map.put("WAREHOUSE_ID", Copylist.get(i).getWarehouseId());//仓库id
            map.put("PLACE_ID", Copylist.get(i).getPlaceId());//货位id
            CheckDetailList.add(map);
            list.remove(0);
            if(list.isEmpty()){
                break;
            }
        }
        params.put("CHECK_DETAIL_LIST", CheckDetailList);
        // The task receives this batch in params plus the rows still to send, which it hands back
        // through the callback.
        PartsInventoryFinishTask Task = new PartsInventoryFinishTask(params,mContext ,mApplication,btn_inventory_alllistcheckit,list);
        Task.setProgressDialog(progressDialog);//设置进度条
        // The callback sends each following batch, or finishes once nothing is left.
        Task.setUpdateLoadFinish(new MyUpdateLoadFinish());
        Task.execute();
    }
    //盘点完成回调接口
    private class MyUpdateLoadFinish implements PartsInventoryFinishTask.onUpdateLoadFinish{
        //上传失败
        @Override
        public void UpdateFail(ProgressDialog progressDialog) {
            // On failure, no further batch is sent and the local receipt data is kept.
            progressDialog.dismiss();
            ToastUtils.showLong(R.string.inventory_parts_checkfinish_error);
        }
        //上传成功
        @Override
        public void UpdateSuccess(List<PartsInventoryReceiptPartsQueryBean> Otherlist,HashMap<String, Object> params,String NewUpdateControlId,ProgressDialog progressDialog) {
            //是否需要再上传500的限制
            if(!Otherlist.isEmpty()){
                // Progress equals max minus rows remaining. With 1200 rows and 700 left, progress
                // is 500.
                progressDialog.setProgress(progressDialog.getMax()-Otherlist.size());//设置进度
                List<PartsInventoryReceiptPartsQueryBean> Copylist = new ArrayList<PartsInventoryReceiptPartsQueryBean>();
                Copylist.addAll(Otherlist);
                ArrayList<HashMap<String, Object>> CheckDetailList = new ArrayList<HashMap<String, Object>>();

                for (int i = 0; i < 500; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("CHECK_STORE_D_ID", Copylist.get(i).getCheckStoreDId());//盘点单明细id
                    map.put("PART_ID", Copylist.get(i).getPartId());//配件id
                    map.put("PART_NO", Copylist.get(i).getPartNo());//配件编码
                    map.put("FACT_QTY", Copylist.get(i).getFactQty());//实盘数量
                    map.put("FACT_QTY_BAD", Copylist.get(i).getFactQtyBad());//实盘坏件数量
                    map.put("REMARK", Copylist.get(i).getRemark());//备注
                    map.put("WAREHOUSE_ID", Copylist.get(i).getWarehouseId());//仓库id
                    map.put("PLACE_ID", Copylist.get(i).getPlaceId());//货位id
                    CheckDetailList.add(map);
                    Otherlist.remove(0);
                    if(Otherlist.isEmpty()){
                        break;
                    }
                }
                // The params map is reused, so both entries overwrite those of the previous batch.
                // The control id comes from the run that just succeeded.
                params.put("UPDATE_CONTROL_ID", NewUpdateControlId);//修改控制ID变更
                params.put("CHECK_DETAIL_LIST", CheckDetailList);

                PartsInventoryFinishTask Task = new PartsInventoryFinishTask(params,mContext ,mApplication,btn_inventory_alllistcheckit,Otherlist);
                Task.setUpdateLoadFinish(new MyUpdateLoadFinish());
                Task.setProgressDialog(progressDialog);
                Task.execute();
            }else{
                //完成回调
                progressDialog.setProgress(progressDialog.getMax());//设置进度
                progressDialog.dismiss();
                ToastUtils.showLong(R.string.inventory_parts_checkfinish_success);
                //删除单据
                try {
                    HashMap<String, Object> filedValues = new HashMap<String, Object>();
                    filedValues.put("check_store_id", CheckStoreId);
                    List<PartsInventoryReceiptQueryBean> recceiptBeams = ReceiptQueryDao.queryForFieldValues(filedValues);
                    ReceiptQueryDao.delete(recceiptBeams);

                    HashMap<String, Object> filedValues2 = new HashMap<String, Object>();
                    filedValues2.put("check_store_id", CheckStoreId);
                    List<PartsInventoryReceiptPartsQueryBean> partsBeams = QueryDao.queryForFieldValues(filedValues2);
                    QueryDao.delete(partsBeams);
                } catch (Exception e) {
                    Logger.e(TAG, e.toString());
                }
                //回退
                finish();
            }
        }
    }
}
