/*
 * Lets the user pick one part line from documents chosen on the previous screen: receive orders,
 * pick orders or an inventory check. initDatas reads the selected documents and the search type
 * from the launching intent, opens only the matching database helper, and runs a full search to
 * fill the list. Each edit of the search box reruns that type's search, listing everything when
 * the box is empty and searching by part number or name otherwise. Every search rebuilds a list of
 * string maps and hands it to the shared adapter, and tapping a row returns that map to the caller
 * and closes the screen.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.PartsInventoryReceiptPartsQueryHelper;
import com.lorrirex.dfsphoneapp.dao.PickOrderDetailHalper;
import com.lorrirex.dfsphoneapp.dao.ReceiveOrderDetailHalper;
import com.lorrirex.dfsphoneapp.dao.ReceiveOrderHalper;
import com.lorrirex.dfsphoneapp.model.db.PartsInventoryReceiptPartsQueryBean;
import com.lorrirex.dfsphoneapp.model.db.PickOrderDetailBean;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderBean;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderDetailBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.spare.inventorycheck.CheckPartsListAdapter;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 零件搜索界面
 * 1.出入库单查询
 * 2.盘点单查询
 *
 */
public class PartsSearchActivity extends DfsAppBaseFragmentActivity {

    //传输标记
    public static final String RESULT_KEY = "result_key";
    /**
     * Key into the intent's parameter map. Its String value chooses the search and is matched
     * against RECEIVE_SEARCH, PICK_SEARCH or INVENTORY_SEARCH.
     */
    public static final String SEARCH_TYPE = "search_type";

    //状态码
    public static final int RESULT_CODE = 16534;

    public static final String RECEIPT_KEY  = "receipt_key";

    /**
     * Values accepted for SEARCH_TYPE. Any other value leaves all DAOs unset and makes text edits
     * do nothing.
     */
    public static final String RECEIVE_SEARCH = "receive_search";
    public static final String PICK_SEARCH = "pick_search";
    public static final String INVENTORY_SEARCH = "inventory_search";

    /**
     * Documents chosen by the caller, taken from the SELECT_NOTE entry. Receive and pick searches
     * read RELATE_ORDER_ID and RELATE_ORDER_CODE from every entry, while the inventory search
     * reads check_store_id from the first entry only. It stays null if the entry is missing or not
     * an ArrayList, and every search then stops with a toast.
     */
    private ArrayList<HashMap<String, String>> selectNoteList;

    //入库单据DB service
    private ReceiveOrderHalper receiveOrderHalper = null;
    private Dao<ReceiveOrderBean, Integer> receiveOrderDao = null;

    //入库单据详细DB service
    private ReceiveOrderDetailHalper receiveOrderDetailHalper = null;
    /**
     * searchReceivePart checks only this DAO and its helper. Both stay null when
     * initReceiveDataBase did not run or threw.
     */
    private Dao<ReceiveOrderDetailBean, Integer> receiveOrderDetailDao = null;

    //出货单据详细DB service
    private PickOrderDetailHalper pickOrderDetailHalper = null;
    private Dao<PickOrderDetailBean, Integer> pickOrderDetailDao = null;

    //盘点单据详细DB service

    private PartsInventoryReceiptPartsQueryHelper partsInventoryHalper = null;
    /**
     * Filled from the helper's getValueQueryDataDao and queried by check_store_id.
     */
    private Dao<PartsInventoryReceiptPartsQueryBean, Integer> partsInventoryDao = null;

    /**
     * Package-private so the generated PartsSearchActivity$$ViewInjector in the same package can
     * assign it during ButterKnife.inject.
     */
    @InjectView(R.id.et_parts_search)
    FastDeleteEditText et_parts_search;

    @InjectView(R.id.lv_inventory_partslist)
    ListView lv_inventory_partslist;

    //记录搜索类型:全部搜索和关键字搜索
    private int ALL_SEARCH = 1;
    /**
     * Search modes passed to the three search methods: 1 lists every line of the document and 2
     * filters by keyword. Any other number leaves the result list empty.
     */
    private int KEY_SEARCH = 2;

    //记录当前搜索类型:出库单搜索,入库单搜索,盘点单搜索
    public String currentSearchType = "";

    /**
     * Shared by all three searches. Each search replaces its whole list, and row clicks read back
     * from it.
     */
    private CheckPartsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parts_search);
        // Injection must come before initViews, which sets the adapter on the injected list view.
        ButterKnife.inject(this);

        initViews();

        initEvents();

        // Runs last because its initial search writes into the adapter created in initViews.
        initDatas();
    }

    @Override
    protected void initViews() {

        // Starts empty so the list is valid before initDatas runs the first search.
        adapter = new CheckPartsListAdapter(mContext, new ArrayList<HashMap<String, String>>());
        lv_inventory_partslist.setAdapter(adapter);

        initTopBarForLeft(getResources().getString(R.string.search));
    }

    @Override
    protected void initEvents() {

        et_parts_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //判断搜索类型
                int searchType;
                String strategy;
                // Empty text falls back to listing everything, so clearing the box restores the
                // full list. Otherwise the editor text, which equals s here, becomes the keyword.
                if (TextUtils.isEmpty(s.toString())) {
                    searchType = ALL_SEARCH;
                    strategy = "";
                } else {
                    searchType = KEY_SEARCH;
                    strategy = et_parts_search.getText().toString();
                }

                // Dispatches on the type fixed in initDatas. Before that, or for an unknown type,
                // no search runs.
                if (RECEIVE_SEARCH.equals(currentSearchType)) {
                    searchReceivePart(searchType, strategy);
                } else if (PICK_SEARCH.equals(currentSearchType)) {
                    searchPickPart(searchType, strategy);
                } else if (INVENTORY_SEARCH.equals(currentSearchType)) {
                    searchInventoryPart(searchType, strategy);
                }
            }
        });

        lv_inventory_partslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reuses the launching intent as the result, so its original extras go back
                // together with the chosen row under RESULT_KEY.
                Intent intent = getIntent();
                intent.putExtra(RESULT_KEY, adapter.getItem(position));
                setResult(RESULT_CODE, intent);
                PartsSearchActivity.this.finish();
            }
        });
    }

    /**
     * 从入库	 DB查找零件
     *
     * @param receiveSearchType 查找类型(全部查找, 关键字查找)
     * @param key               关键字
     */
    protected void searchReceivePart(int receiveSearchType, String key) {

        // Stops with a toast when the DAO was not opened, for example when the search type
        // differed or getHelper or getDao threw in initReceiveDataBase.
        if (receiveOrderDetailHalper == null
                || receiveOrderDetailDao == null) {
            ToastUtils.showShort("未初始化数据库");
            return;
        }
        if (selectNoteList == null || selectNoteList.size() == 0) {
            ToastUtils.showShort("搜索单据错误,无单据");
            return;
        }

        try {

            ArrayList<HashMap<String, String>> partResultList = new ArrayList<HashMap<String, String>>();

            // Results for all selected documents are joined in list order. For example, two
            // documents with 3 and 2 matching lines give 5 rows, and the first three are tagged
            // with the first document's code.
            for (int i = 0; i < selectNoteList.size(); i++) {

                String relateOrderId = selectNoteList.get(i).get("RELATE_ORDER_ID");
                String relateOrderCode = selectNoteList.get(i).get("RELATE_ORDER_CODE");

                // Documents without an id are skipped without a query.
                if (!TextUtils.isEmpty(relateOrderId)) {

                    List<ReceiveOrderDetailBean> detailBeanList = new ArrayList<>();

                    if (ALL_SEARCH == receiveSearchType) {

                        detailBeanList = this.receiveOrderDetailDao.queryBuilder().where()
                                .eq("relate_order_id", relateOrderId).query();
                    } else if (KEY_SEARCH == receiveSearchType) {

                        // The builder chains part_no LIKE, OR part_name LIKE, AND relate_order_id
                        // equal. The key is wrapped in % so it matches anywhere: key A1 matches
                        // part number XA12. Any % or _ the user types also acts as a wildcard.
                        detailBeanList = this.receiveOrderDetailDao
                                .queryBuilder().where()
                                .like("part_no", "%" + key + "%").or()
                                .like("part_name", "%" + key + "%").and()
                                .eq("relate_order_id", relateOrderId).query();
                    }

                    for (int j = 0; j < detailBeanList.size(); j++) {

                        ReceiveOrderDetailBean detailBean = detailBeanList
                                .get(j);
                        HashMap<String, String> partDetialMap = new HashMap<String, String>();
                        partDetialMap.put("RELATE_ORDER_ID", detailBean.getRelateOrderId());
                        partDetialMap.put("RELATE_ORDER_D_ID", detailBean.getRelateOrderDId());
                        partDetialMap.put("PART_ID", detailBean.getPartId());
                        partDetialMap.put("PART_NO", detailBean.getPartNo());
                        partDetialMap.put("PART_NAME", detailBean.getPartName());
                        partDetialMap.put("WAREHOUSE_ID", detailBean.getWareHouseId());
                        partDetialMap.put("WAREHOUSE_NAME", detailBean.getWareHouseName());
                        partDetialMap.put("PLACE_ID", detailBean.getPlaceId());
                        partDetialMap.put("PLACE_CODE", detailBean.getPlaceCode());
                        partDetialMap.put("CAN_IN_QTY", detailBean.getCanInQty());
                        partDetialMap.put("IN_QTY", detailBean.getInQty());
                        partDetialMap.put("BADNESS_QTY", detailBean.getBadnessQty());
                        partDetialMap.put("BADNESS_RESON", detailBean.getBadnessReson());
                        partDetialMap.put("LOCK_QTY", detailBean.getLockQty());
                        partDetialMap.put("LOCK_RESON", detailBean.getLockReson());
                        partDetialMap.put("IN_PRICE", detailBean.getInPrice());
                        partDetialMap.put("UNIT", detailBean.getUnit());
                        partDetialMap.put("REMARK", detailBean.getRemark());
                        // The order code comes from the selected document, not from the detail
                        // bean, so every row shows the code the caller passed.
                        partDetialMap.put("RELATE_ORDER_CODE", relateOrderCode);

                        partResultList.add(partDetialMap);
                    }
                }
            }
            // Replaces the adapter's rows even when nothing matched, which empties the list.
            adapter.setList(partResultList);
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            // Any query or mapping failure is only printed, and the adapter keeps its previous
            // rows.
            e.printStackTrace();
        }
    }

    /**
     * 出库零件搜索
     *
     * @param receiveSearchType 搜索种类
     * @param key               关键字
     */
    protected void searchPickPart(int receiveSearchType, String key) {

        if (pickOrderDetailHalper == null
                || pickOrderDetailDao == null) {
            ToastUtils.showShort("未初始化数据库");
            return;
        }
        if (selectNoteList == null || selectNoteList.size() == 0) {
            ToastUtils.showShort("搜索单据错误,无单据");
            return;
        }

        try {

            ArrayList<HashMap<String, String>> partResultList = new ArrayList<HashMap<String, String>>();

            // Uses the same per-document loop and keyword query as the receive search.
            for (int i = 0; i < selectNoteList.size(); i++) {

                String relateOrderId = selectNoteList.get(i).get("RELATE_ORDER_ID");
                String relateOrderCode = selectNoteList.get(i).get("RELATE_ORDER_CODE");

                if (!TextUtils.isEmpty(relateOrderId)) {

                    List<PickOrderDetailBean> detailBeanList = new ArrayList<>();

                    if (ALL_SEARCH == receiveSearchType) {

                        detailBeanList = this.pickOrderDetailDao.queryBuilder().where()
                                .eq("relate_order_id", relateOrderId).query();
                    } else if (KEY_SEARCH == receiveSearchType) {

                        detailBeanList = this.pickOrderDetailDao
                                .queryBuilder().where()
                                .like("part_no", "%" + key + "%").or()
                                .like("part_name", "%" + key + "%").and()
                                .eq("relate_order_id", relateOrderId).query();
                    }

                    for (int j = 0; j < detailBeanList.size(); j++) {

                        PickOrderDetailBean detailBean = detailBeanList
                                .get(j);
                        // Pick rows carry outbound quantities (CAN_OUT_STORE_QTY, OUT_STORE_QTY)
                        // in place of the inbound, bad, lock and price fields of receive rows.
                        HashMap<String, String> partDetialMap = new HashMap<String, String>();
                        partDetialMap.put("RELATE_ORDER_ID", detailBean.getRelateOrderId());
                        partDetialMap.put("RELATE_ORDER_D_ID", detailBean.getRelateOrderDId());
                        partDetialMap.put("PART_ID", detailBean.getPartId());
                        partDetialMap.put("PART_NO", detailBean.getPartNo());
                        partDetialMap.put("PART_NAME", detailBean.getPartName());
                        partDetialMap.put("WAREHOUSE_ID", detailBean.getWareHouseId());
                        partDetialMap.put("WAREHOUSE_NAME", detailBean.getWareHouseName());
                        partDetialMap.put("PLACE_ID", detailBean.getPlaceId());
                        partDetialMap.put("PLACE_CODE", detailBean.getPlaceCode());
                        partDetialMap.put("CAN_OUT_STORE_QTY", detailBean.getCanOutStoreQty());
                        partDetialMap.put("OUT_STORE_QTY", detailBean.getOutStoreQty());
                        partDetialMap.put("UNIT", detailBean.getUnit());
                        partDetialMap.put("REMARK", detailBean.getRemark());
                        partDetialMap.put("RELATE_ORDER_CODE", relateOrderCode);

                        partResultList.add(partDetialMap);
                    }
                }
            }
            adapter.setList(partResultList);
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 盘点单零件搜索
     * @param searchType 搜索种类
     * @param keyword    关键字
     */
    void searchInventoryPart(int searchType, String keyword) {

        if (partsInventoryHalper == null  || partsInventoryDao == null) {
            ToastUtils.showShort("未初始化数据库");
            return;
        }

        if (selectNoteList == null || selectNoteList.size() == 0) {
            ToastUtils.showShort("搜索单据错误,无单据");
            return;
        }

        try {

            ArrayList<HashMap<String, String>> partResultList = new ArrayList<HashMap<String, String>>();

            // Only the first selected entry is used. Its key is the lower-case check_store_id,
            // unlike the upper-case keys read by the other two searches.
            String check_store_id = selectNoteList.get(0).get("check_store_id");

            // A missing id skips the query, so the adapter below is set to an empty list.
            if (!TextUtils.isEmpty(check_store_id)) {

                List<PartsInventoryReceiptPartsQueryBean> detailBeanList = new ArrayList<>();

                if (ALL_SEARCH == searchType) {

                    detailBeanList = this.partsInventoryDao.queryBuilder().where()
                            .eq("check_store_id", check_store_id).query();
                } else if (KEY_SEARCH == searchType) {

                    detailBeanList = this.partsInventoryDao
                            .queryBuilder().where()
                            .like("part_no", "%" + keyword + "%").or()
                            .like("part_name", "%" + keyword + "%").and()
                            .eq("check_store_id", check_store_id).query();
                }

                for (int j = 0; j < detailBeanList.size(); j++) {

                    PartsInventoryReceiptPartsQueryBean detailBean = detailBeanList
                            .get(j);
                    // Inventory rows carry no RELATE_ORDER_CODE and identify the line by
                    // CHECK_STORE_ID and CHECK_STORE_D_ID instead.
                    HashMap<String, String> partDetialMap = new HashMap<String, String>();
                    partDetialMap.put("CHECK_STORE_D_ID", detailBean.getCheckStoreDId());
                    partDetialMap.put("CHECK_STORE_ID", detailBean.getCheckStoreId());
                    partDetialMap.put("PART_ID",detailBean.getPartId());
                    partDetialMap.put("PART_NO", detailBean.getPartNo());
                    partDetialMap.put("PART_NAME", detailBean.getPartName());
                    partDetialMap.put("WAREHOUSE_ID", detailBean.getWarehouseId());
                    partDetialMap.put("WAREHOUSE_NAME", detailBean.getWarehouseName());
                    partDetialMap.put("PLACE_ID", detailBean.getPlaceId());
                    partDetialMap.put("PLACE_CODE", detailBean.getPlaceCode());
                    partDetialMap.put("FACT_QTY", detailBean.getFactQty());
                    partDetialMap.put("FACT_QTY_BAD", detailBean.getFactQtyBad());
                    partDetialMap.put("BADNESS_RESON", detailBean.getBadnessReson());
                    partDetialMap.put("REMARK", detailBean.getRemark());
                    partResultList.add(partDetialMap);
                }
            }

            adapter.setList(partResultList);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initDatas() {

        // The caller passes a HashMap under intentextra_nametag holding SELECT_NOTE and
        // SEARCH_TYPE.
        HashMap<String, Object> params = (HashMap<String, Object>) getIntent().getExtras().getSerializable("intentextra_nametag");

        //判断选择的单据种类
        Object selectNoteObject = params.get("SELECT_NOTE");
        // A missing or non-list value leaves selectNoteList null, which the initial search reports
        // with a toast. The cast does not check the element types.
        if (selectNoteObject != null && selectNoteObject instanceof ArrayList<?>) {
            selectNoteList = (ArrayList<HashMap<String, String>>) selectNoteObject;
        }

        Object searchTypeObject = params.get(SEARCH_TYPE);
        if (searchTypeObject != null && searchTypeObject instanceof String) {
            //记录当前入库出库种类
            currentSearchType = (String) searchTypeObject;

            // Only the helper for the chosen type is opened, so the other searches would report an
            // uninitialized database. Each branch then lists all lines with an empty key.
            if (RECEIVE_SEARCH.equals(currentSearchType)) {

                //入库单
                initReceiveDataBase();
                searchReceivePart(ALL_SEARCH, "");
            } else if (PICK_SEARCH.equals(currentSearchType)) {

                //出库单
                initPickDataBase();
                searchPickPart(ALL_SEARCH, "");
            } else if (INVENTORY_SEARCH.equals(currentSearchType)) {

                //盘点单
                initPartsInventoryDataBase();
                searchInventoryPart(ALL_SEARCH, "");

            }
        }
    }

    /**
     * 初始化有关入库单所有的Dao和DB
     */
    private void initReceiveDataBase() {

        // A SQLException is only printed. A DAO left null makes searchReceivePart show its toast
        // instead of querying.
        try {
            receiveOrderHalper = ReceiveOrderHalper.getHelper(this);
            receiveOrderDao = receiveOrderHalper.getDao();

            receiveOrderDetailHalper = ReceiveOrderDetailHalper.getHelper(this);
            receiveOrderDetailDao = receiveOrderDetailHalper.getDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化有关出库单所有的Dao和DB
     */
    private void initPickDataBase() {

        try {

            // On failure pickOrderDetailDao stays null, and searchPickPart then shows its toast.
            pickOrderDetailHalper = PickOrderDetailHalper.getHelper(this);
            pickOrderDetailDao = pickOrderDetailHalper.getDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化有关盘点单所有的Dao和DB
     */
    private void initPartsInventoryDataBase() {

        try {

            // On failure partsInventoryDao stays null, and searchInventoryPart then shows its
            // toast.
            partsInventoryHalper = PartsInventoryReceiptPartsQueryHelper.getHelper(this);
            partsInventoryDao = this.partsInventoryHalper.getValueQueryDataDao();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
