/*
 * Shows the pick stock types read from the local lookup table and lets the user start picking in
 * two ways: by choosing a type, or by fetching one note by its code. Choosing a type passes its
 * row map to PickNoteSelectionActivity. Typing a code and pressing Enter, or confirming a code
 * returned from NoteScanActivity, runs downLoadNoteData. That method queries the note with
 * NoteScanQueryTask, checks pickOrderDao for a local copy and asks before fetching it again. It
 * then fetches details with PickNoteDetailQueryTask and calls startReceive, which marks the note's
 * local rows with state 1 and opens PickAllListActivity. Both child screens use request code 501,
 * and a 502 result closes this screen too.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.pick;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.NoteScanQueryTask;
import com.lorrirex.dfsphoneapp.asynctask.PickNoteDetailQueryTask;
import com.lorrirex.dfsphoneapp.dao.PickOrderHalper;
import com.lorrirex.dfsphoneapp.dao.ValueQueryHalper;
import com.lorrirex.dfsphoneapp.listener.OnLoadDataFinishListener;
import com.lorrirex.dfsphoneapp.model.db.PickOrderBean;
import com.lorrirex.dfsphoneapp.model.db.ValueQueryBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.NoteScanActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.receive.ScanHistoryAcitvity;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewPickStockTypeAdapter;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/***
 * 选择拣货库存类型
 */
public class ChosePickStockTypeActivity extends DfsAppBaseFragmentActivity
{

    /**
     * ButterKnife.inject in onCreate sets the three injected fields; they are null before that
     * call and again after the injector's reset.
     */
    @InjectView(R.id.zlv_chosepickstocktype_list)
    ZrcListView zlv_chosepickstocktype_list;

    /**
     * Built once in initViews over the rows from setData. Nothing later replaces its data, so the
     * list always shows the rows read when the screen opened.
     */
    private ListViewPickStockTypeAdapter adapter;
    @InjectView(R.id.tv_pick_scanhistroy)
    TextView tv_pick_scanhistroy;
    @InjectView(R.id.et_bill_search)
    FastDeleteEditText et_bill_search;

    private View lvStockType_footer;

    // 字典表查询
    private ValueQueryHalper valueQueryHalper = null;
    /**
     * Set in setData from valueQueryHalper and used only there to read the lookup rows.
     */
    private Dao<ValueQueryBean, Integer> valueQueryDao = null;
    /**
     * Both are set in onCreate and stay null if getting the helper or its Dao throws. startReceive
     * and saveSelectNoteAsDeading check for null before they touch the database.
     */
    private PickOrderHalper pickOrderHalper = null;
    private Dao<PickOrderBean, Integer> pickOrderDao = null;
    
    /**
     * Starts as an empty list, so setData's loop adds nothing when no query runs or the query
     * throws.
     */
    private List<ValueQueryBean> list = new ArrayList<ValueQueryBean>();
    
    // 扫描
    @OnClick(R.id.btn_note_scan)
    void scanNote(View v)
    {
        // onActivityResult does not match request code 300; it recognises the scan result by
        // result code 301 alone.
        Intent intent = new Intent();
        intent.setClass(this, NoteScanActivity.class);
        startActivityForResult(intent, 300);
    }
    
    // 查看扫描历史记录
    @OnClick(R.id.tv_pick_scanhistroy)
    void ScanHistory(View v)
    {
        // The bill_big_type value "3" is the same type string that downLoadNoteData passes to
        // NoteScanQueryTask.
        Intent intent = new Intent(this, ScanHistoryAcitvity.class);
        intent.putExtra("bill_big_type", "3");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chosepickstocktype);
        // Must run before initViews, which uses the injected list view straight away.
        ButterKnife.inject(this);

        try
        {
            // A failure here is only logged, so the screen still opens with a null Dao. Later
            // database steps either check for it or end in their own catch.
            pickOrderHalper = PickOrderHalper.getHelper(this);
            pickOrderDao = pickOrderHalper.getDao();
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        // initViews fills the list and builds the adapter, and initEvents attaches listeners to
        // the views bound above, so injection has to come first.
        initViews();
        initDatas();
        initEvents();
    }

    @Override
    protected void initViews()
    {
        String title = getResources().getString(R.string.chose_outstore_type);
        initTopBarForLeft(title);

        // The pull-down header and the footer both take the unselected tab text color, so the
        // refresh indicators match the tab styling.
        SimpleHeader header = new SimpleHeader(mContext);
        header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
        header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        zlv_chosepickstocktype_list.setHeadable(header);
        SimpleFooter footer = new SimpleFooter(mContext);
        footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        zlv_chosepickstocktype_list.setFootable(footer);
        // 设置列表项出现动画
        zlv_chosepickstocktype_list.setItemAnimForTopIn(R.anim.topitem_in);
        zlv_chosepickstocktype_list.setItemAnimForBottomIn(R.anim.bottomitem_in);
        lvStockType_footer = getLayoutInflater().inflate(R.layout.view_listview_footer, null);

        // setData fills this list before the adapter is created, so the adapter starts with every
        // lookup row already in place.
        ArrayList<HashMap<String, String>> historyList = new ArrayList<HashMap<String, String>>();
        setData(historyList);
        adapter = new ListViewPickStockTypeAdapter(mContext, historyList);
        zlv_chosepickstocktype_list.setAdapter(adapter);
        zlv_chosepickstocktype_list.stopLoadMore();
    }

    /**
     * Reads the stock-type rows for the current dealer from the lookup table, in order_no order,
     * and adds one string map per row to historyList. The paUP preference picks the query: "0"
     * reads lookup type PA0022 rows whose attribute5 contains the dealer type, and "1" reads
     * PAD0003 rows. Any other value runs no query and leaves the list field as it was. Both
     * queries keep only rows with cache_flag "1" and attribute4 "1".
     */
    private void setData(ArrayList<HashMap<String, String>> historyList)
    {
        valueQueryHalper = ValueQueryHalper.getHelper(this);
        try
        {
            valueQueryDao = valueQueryHalper.getValueQueryDataDao();
            SharePreferenceUtils spUtil = mApplication.getSpUtil();
            String DLR_TYPE = spUtil.getDLRType();
            String paUP = spUtil.getPaUP();
            if ("0".equals(paUP))
            {
            	// With DLR_TYPE "A" the pattern becomes "%A%", so any attribute5 that holds A
            	// anywhere matches. Java string concatenation turns a null DLR_TYPE into the text
            	// "null", which gives "%null%".
            	list = valueQueryDao.queryBuilder().orderByRaw("order_no").where().eq("lookup_type_code", "PA0022").and().eq("cache_flag", "1").and().eq("attribute4", "1").and().like("attribute5", "%"+DLR_TYPE+"%").query();
            }
            else if ("1".equals(paUP))
            {
            	list = valueQueryDao.queryBuilder().orderByRaw("order_no").where().eq("lookup_type_code", "PAD0003").and().eq("cache_flag", "1").and().eq("attribute4", "1").query();
            }
            
        }
        catch (SQLException e)
        {
            // On a query error the previous contents of list are kept; on the first call that is
            // the empty starting list.
            e.printStackTrace();
        }
        // Keys are upper-case column names. These maps go unchanged to the adapter and, on click,
        // to PickNoteSelectionActivity, so renaming a key changes what those receivers get.
        for (int i = 0; i < list.size(); i++)
        {
            ValueQueryBean bean = list.get(i);
            HashMap<String, String> WarehousingType = new HashMap<String, String>();
            WarehousingType.put("CODE", bean.getCode());
            WarehousingType.put("NAME", bean.getName());
            WarehousingType.put("LOOKUP_TYPE_CODE", bean.getLookupTypeCode());
            WarehousingType.put("ORDER_NO", bean.getOrderNo());
            WarehousingType.put("ATTRIBUTE1", bean.getAttribute1());
            WarehousingType.put("ATTRIBUTE2", bean.getAttribute2());
            WarehousingType.put("ATTRIBUTE3", bean.getAttribute3());
            WarehousingType.put("ATTRIBUTE4", bean.getAttribute4());
            WarehousingType.put("ATTRIBUTE5", bean.getAttribute5());
            WarehousingType.put("DLR_ID", bean.getDlrId());
            WarehousingType.put("CACHE_FLAG", bean.getCacheFlag());
            WarehousingType.put("LAST_CACHE_DATE", bean.getLastCacheDate());
            WarehousingType.put("LAST_UPDATED_DATE", bean.getLastUpdatedDate());
            WarehousingType.put("TODONO", "0");
            historyList.add(WarehousingType);
        }
    }

    @Override
    protected void initEvents()
    {
        /***
         * 下拉刷新
         */
        zlv_chosepickstocktype_list.setOnRefreshStartListener(new ZrcListView.OnStartListener()
        {

            // Reports success at once without reloading, so pull-to-refresh only closes the header
            // and the rows stay as loaded.
            @Override
            public void onStart()
            {
                zlv_chosepickstocktype_list.setRefreshSuccess();
            }
        });

        /***
         * 列表项点击
         */
        zlv_chosepickstocktype_list.setOnItemClickListener(new ZrcListView.OnItemClickListener()
        {

            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id)
            {
                // Items are the maps built in setData. A null or empty item shows a toast instead
                // of opening the next screen.
                HashMap<String, String> Datainfo = (HashMap<String, String>) parent.getItemAtPosition(position);
                if (Datainfo == null || Datainfo.isEmpty())
                {
                    ToastUtils.showShort("无数据");
                }
                else
                {
                    Intent intent = new Intent();
                    intent.putExtra("intentextra_nametag", Datainfo);
                    intent.setClass(mContext, PickNoteSelectionActivity.class);
                    // Request code 501 is also used by startReceive, so onActivityResult closes
                    // this screen when either child returns 502.
                    startAnimActivityforResult(intent, 501);
                }

            }

        });

        // 单号搜索事件回车
        et_bill_search.setOnKeyListener(new View.OnKeyListener()
        {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only the key-down half of Enter starts a search, so one press runs
                // downLoadNoteData once rather than on both down and up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    hideSoftInputView();
                    // The field text is sent as typed, so an empty field still starts a query with
                    // an empty code.
                    String code = et_bill_search.getText().toString();
                    String checkResult = "";
                    if (TextUtils.isEmpty(checkResult))
                    {
                        downLoadNoteData(code);
                    }
                    else
                    {
                        ToastUtils.showShort(checkResult);
                    }
                }
                // Returning false lets the key event go on to default handling, so the field still
                // processes the key normally.
                return false;
            }
        });
    }

    @Override
    protected void initDatas()
    {
    }

    private void getFixHostory()
    {

    }

    // 下载数据
    private void downLoadNoteData(String noteCode)
    {

        // Looks up noteCode with NoteScanQueryTask using type "3". On success it takes
        // RELATE_ORDER_ID, UPDATE_CONTROL_ID and BILL_TYPE from the first result map to fetch the
        // note's details. Both callbacks dismiss the loading dialog shown here.
        showLoadingDialog(R.string.loading);
        NoteScanQueryTask pickNoteDetailQueryTask = new NoteScanQueryTask(this, this, mApplication, "3", noteCode,
                new OnLoadDataFinishListener()
                {

                    @Override
                    public void onLoadDataSuccess(Object... param)
                    {
                        dismissLoadingDialog();

                        // If the result is null, is not an ArrayList or is empty, nothing happens
                        // beyond closing the dialog. When several maps come back, only the first
                        // is used.
                        if (param != null && param[0] != null)
                        {
                            if (param[0] instanceof ArrayList)
                            {
                                try
                                {
                                    ArrayList<HashMap<String, String>> resultList = (ArrayList<HashMap<String, String>>) param[0];
                                    if (resultList != null && resultList.size() > 0)
                                    {
                                        HashMap<String, String> resultData = resultList.get(0);
                                        // relate_order_id
                                        String relateOrderId = null;
                                        // Missing keys become empty strings, so neither the local
                                        // query nor the detail task gets null. For example, a map
                                        // without BILL_TYPE passes "" as the bill type.
                                        if (resultData.get("RELATE_ORDER_ID") == null)
                                        {
                                            relateOrderId = "";
                                        }
                                        else
                                        {
                                            relateOrderId = resultData.get("RELATE_ORDER_ID").toString();
                                        }
                                        String updateControlId = null;
                                        if (resultData.get("UPDATE_CONTROL_ID") == null)
                                        {
                                            updateControlId = "";
                                        }
                                        else
                                        {
                                            updateControlId = resultData.get("UPDATE_CONTROL_ID").toString();
                                        }
                                        String billTyep = null;
                                        if (resultData.get("BILL_TYPE") == null)
                                        {
                                            billTyep = "";
                                        }
                                        else
                                        {
                                            billTyep = resultData.get("BILL_TYPE").toString();
                                        }

                                        // 查询是否存在
                                        boolean isDataExist = false;
                                        // One existing local pick-order row with this
                                        // relate_order_id is enough to ask the user before
                                        // downloading again.
                                        List<PickOrderBean> query = pickOrderDao.queryBuilder().where().eq("relate_order_id", relateOrderId).query();
                                        if (query.size() != 0)
                                        {
                                            isDataExist = true;
                                        }

                                        if (isDataExist)
                                        {
                                            // Cancel only closes the dialog. The positive button
                                            // runs the same detail fetch as the branch below, with
                                            // the same three values.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(ChosePickStockTypeActivity.this);
                                            builder.setTitle(R.string.note_exist);
                                            builder.setMessage(R.string.note_exist_and_cover);
                                            builder.setNegativeButton(R.string.query_cancel, new DialogInterface.OnClickListener()
                                            {
                                                public void onClick(DialogInterface dialog, int which)
                                                {
                                                    dialog.dismiss();
                                                }
                                            });
                                            // Anonymous classes can only capture final locals, so
                                            // the three values are copied into finals before the
                                            // listeners use them.
                                            final String finalBillType = billTyep;
                                            final String finalRelateOrderId = relateOrderId;
                                            final String finalUpdateControlId = updateControlId;
                                            builder.setPositiveButton(R.string.download_list, new DialogInterface.OnClickListener()
                                            {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which)
                                                {
                                                    showLoadingDialog(R.string.loading);
                                                    PickNoteDetailQueryTask pickNoteDetailQueryTask = new PickNoteDetailQueryTask(ChosePickStockTypeActivity.this, ChosePickStockTypeActivity.this, mApplication, finalBillType, finalRelateOrderId, finalUpdateControlId, new OnLoadDataFinishListener()
                                                    {

                                                        @Override
                                                        public void onLoadDataSuccess(Object... param)
                                                        {
                                                            dismissLoadingDialog();
                                                            // The detail fetch succeeded, so startReceive now
                                                            // reads this note's local rows and opens them; on
                                                            // failure only the dialog is closed.
                                                            startReceive(finalRelateOrderId, finalBillType);

                                                        }

                                                        @Override
                                                        public void onLoadDataFailed(Object... param)
                                                        {
                                                            dismissLoadingDialog();
                                                        }
                                                    });
                                                    pickNoteDetailQueryTask.execute();
                                                }

                                            });
                                            builder.create().show();
                                        }
                                        else
                                        {
                                            // With no local copy, the details are fetched straight
                                            // away without asking.
                                            showLoadingDialog(R.string.loading);
                                            final String finalRelateOrderId = relateOrderId;
                                            final String finalBillType = billTyep;
                                            PickNoteDetailQueryTask pickNoteDetailQueryTask = new PickNoteDetailQueryTask(ChosePickStockTypeActivity.this, ChosePickStockTypeActivity.this, mApplication, billTyep, relateOrderId, updateControlId, new OnLoadDataFinishListener()
                                            {
                                                @Override
                                                public void onLoadDataSuccess(Object... param)
                                                {
                                                    dismissLoadingDialog();
                                                    startReceive(finalRelateOrderId, finalBillType);

                                                }

                                                @Override
                                                public void onLoadDataFailed(Object... param)
                                                {
                                                    dismissLoadingDialog();
                                                }
                                            });
                                            pickNoteDetailQueryTask.execute();
                                        }

                                    }

                                }
                                catch (Exception e)
                                {
                                    // Any exception from the cast, the local check or starting the
                                    // task ends here with a toast. This includes a query through a
                                    // pickOrderDao left null by onCreate.
                                    e.printStackTrace();
                                    ToastUtils.showShort("查询本地单据失败");
                                }

                            }
                        }
                    }

                    @Override
                    public void onLoadDataFailed(Object... param)
                    {
                        dismissLoadingDialog();
                    }
                });
        pickNoteDetailQueryTask.execute();
    }

    /**
     * Collects the local pick-order rows for one note as string maps, marks them with state 1
     * through saveSelectNoteAsDeading and opens PickAllListActivity with them under SELECT_NOTE.
     * It returns without opening anything when the Dao is missing or no row matches. Database
     * errors are only logged.
     */
    private void startReceive(String relateOrderId, String billTyep)
    {
        try
        {
            if (pickOrderHalper == null || pickOrderDao == null)
            {
                ToastUtils.showShort("未初始化数据库");
                return;
            }
            List<PickOrderBean> pickOrderBean = new ArrayList<PickOrderBean>();
            ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
            // One chained where clause filters on state values "0" and "1", on bill_type and on
            // relate_order_id.
            List<PickOrderBean> pickOrderlist = pickOrderDao.queryBuilder().where().eq("state", "0").
                    or().eq("state", "1").and().eq(
                            "bill_type", billTyep).and().eq("relate_order_id", relateOrderId).query();
            for (int i = 0; i < pickOrderlist.size(); i++)
            {
                PickOrderBean bean = pickOrderlist.get(i);
                HashMap<String, String> pickOrder = new HashMap<String, String>();
                // These keys match the ones saveSelectNoteAsDeading reads from the same maps to
                // build its UPDATE.
                pickOrder.put("RELATE_ORDER_ID", bean.getRelateOrderId());
                pickOrder.put("RELATE_ORDER_CODE", bean.getRelateOrderCode());
                pickOrder.put("CUST_NAME", bean.getCustName());
                pickOrder.put("PICK_TYPE", bean.getPickType());
                pickOrder.put("UPDATE_CONTROL_ID", bean.getUpdateControlId());
                pickOrder.put("REMARK", bean.getRemark());
                pickOrder.put("BILL_TYPE", bean.getBillType());
                pickOrder.put("STATE", bean.getState());
                dataList.add(pickOrder);
            }
            // With no matching local row, nothing is marked and no screen opens, and the user sees
            // no message.
            if (dataList == null || dataList.isEmpty())
            {
                return;
            }
            else
            {
                // Runs before the intent is built, so the maps sent under SELECT_NOTE already
                // carry STATE "1".
                saveSelectNoteAsDeading(dataList);

                Intent intent = new Intent();
                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("SELECT_NOTE", dataList);
                intent.putExtra("intentextra_nametag", param);
                intent.setClass(mContext, PickAllListActivity.class);
                startAnimActivityforResult(intent, 501);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A 502 result from either 501 child, PickNoteSelectionActivity or PickAllListActivity,
        // closes this screen as well.
        if (501 == requestCode && 502 == resultCode)
        {
            finish();
        }
        // Result 301 is treated as a scan result whatever the request code. The note code comes
        // from the NOTECODE key of the map stored under intentextra_nametag.
        if (resultCode == 301)
        {
            if (data != null)
            {
                HashMap<String, String> noteMap = (HashMap<String, String>) data.getExtras().getSerializable("intentextra_nametag");
                final String noteCode = noteMap.get("NOTECODE");
                // An empty or missing NOTECODE does nothing, so no dialog opens for a scan that
                // returned no code.
                if (!TextUtils.isEmpty(noteCode))
                {
                    // The code is shown in the search field first, and the download starts only if
                    // the user confirms in the dialog.
                    et_bill_search.setText(noteCode);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.note_scan);
                    builder.setMessage("下载单据： " + noteCode + " ?");
                    builder.setNegativeButton(R.string.query_cancel, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(R.string.download_list, new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            downLoadNoteData(noteCode);
                        }

                    });
                    builder.create().show();
                }

            }
        }
    }
    /**
     * Sets STATE to "1" in each map and writes every column of that map back to the
     * t_table_pick_order row with the same relate_order_id and relate_order_code. Returns false
     * with a toast when the Dao is missing, the list is empty or an update throws. No transaction
     * wraps the loop, so rows updated before a failure keep their changes.
     */
    private boolean saveSelectNoteAsDeading(
            ArrayList<HashMap<String, String>> selectNoteList)
    {
        if (pickOrderHalper == null || pickOrderDao == null)
        {
            ToastUtils.showShort("未初始化数据库");
            return false;
        }
        if (selectNoteList == null || selectNoteList.size() == 0)
        {
            ToastUtils.showShort("搜索单据错误,无单据");
            return false;
        }
        try
        {
            for (int i = 0; i < selectNoteList.size(); i++)
            {
                HashMap<String, String> pickorder = selectNoteList.get(i);
                // The change is made in the caller's own map, so the caller sees STATE "1" after
                // this returns.
                pickorder.put("STATE", "1");
                // The WHERE values repeat the first two SET values, so those two columns are
                // rewritten with what they already hold; only the other columns, state among them,
                // can change.
                pickOrderDao
                        .updateRaw(
                                "UPDATE t_table_pick_order SET relate_order_id = ?,relate_order_code = ?,cust_name = ?,pick_type = ?,update_control_id = ?,remark = ?,bill_type = ?,state = ?" +
                                        " WHERE relate_order_id = ? AND relate_order_code = ?",
                                pickorder.get("RELATE_ORDER_ID"),
                                pickorder.get("RELATE_ORDER_CODE"),
                                pickorder.get("CUST_NAME"),
                                pickorder.get("PICK_TYPE"),
                                pickorder.get("UPDATE_CONTROL_ID"),
                                pickorder.get("REMARK"),
                                pickorder.get("BILL_TYPE"),
                                pickorder.get("STATE"),
                                pickorder.get("RELATE_ORDER_ID"),
                                pickorder.get("RELATE_ORDER_CODE"));

            }
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ToastUtils.showShort(R.string.save_data_loss);
            return false;
        }

    }

}
