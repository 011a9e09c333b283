/*
 * Edits one pick-order detail line: the quantity to take, the remark and the warehouse/place. The
 * edits are written back to a local ORM table. The detail arrives as a map of string fields,
 * either from the launching intent or from a search, scan or warehouse result. `initViews` or
 * `setData` shows it, and it is kept in `partData`, which the warehouse picker, result handler and
 * `DataSave` read and update. Text watchers and the +/- buttons set `dataChange` and show the save
 * button, while a successful `DataSave` clears both. The back key and the header's left button ask
 * whether to save or discard while `dataChange` is set.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.pick;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.PickOrderDetailHalper;
import com.lorrirex.dfsphoneapp.model.db.PickOrderDetailBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.ChoseWareHouseActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsScanActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsSearchActivity;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;
import com.lorrirex.dfsphoneapp.view.HeaderLayout;
import com.lorrirex.dfsphoneapp.view.dialog.PartSelectDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PickMainPageActivity extends DfsAppBaseFragmentActivity {

    private String TAG = "PickMainPageActivity";

    @InjectView(R.id.tv_pick_shouldreceive)
    TextView tv_pick_shouldreceive;               // 可领取数量
    @InjectView(R.id.et_pick_remark)
    FastDeleteEditText et_pick_remark;            // 备注
    @InjectView(R.id.tv_pick_relateordercode)
    TextView tv_pick_relateordercode;             // 关联单号
    @InjectView(R.id.et_pick_partsreceivenum)
    FastDeleteEditText et_pick_partsreceivenum;   // 数量输入
    @InjectView(R.id.btn_pick_addreveive)
    ImageButton btn_pick_addreveive;              // 加数量
    @InjectView(R.id.btn_pick_lessreceive)
    ImageButton btn_pick_lessreceive;             // 减数量

    @InjectView(R.id.tv_pick_warehouse)
    TextView tv_pick_warehouse;                   // 仓位
    @InjectView(R.id.tv_pick_partscode)
    TextView tv_pick_partscode;                   // 配件编码

    @InjectView(R.id.btn_pick_save)
    Button btn_pick_save;                         // 保存
    @InjectView(R.id.tv_pick_relateordercodelable)
    TextView tv_pick_relateordercodelable;        // 关联单号标签
    @InjectView(R.id.tv_pick_partsname)
    TextView tv_pick_partsname;                   // 配件名称

    /**
     * Holds the current detail's fields, keyed like "PART_NO" and "CAN_OUT_STORE_QTY". It stays
     * null when the intent extra holds no HashMap under "PART_DETIAL". `selectWarehouse`, the
     * warehouse result handler and `DataSave` read it directly, so they need it set.
     */
    private HashMap<String, String> partData;
    /**
     * Holds the orders chosen earlier; each map carries "RELATE_ORDER_ID" and "RELATE_ORDER_CODE".
     * It is handed on to the search screen, and `findNoteWithPartNo` scans it for scanned part
     * numbers.
     */
    private ArrayList<HashMap<String, String>> selectNoteList;

    /**
     * Request code for the part search screen. Its result is only taken when the result code is
     * also 0x4096.
     */
    private final int REQUSET_CODE = 0x1002;

    /**
     * Set in `initViews`. If opening the helper fails, both this and the DAO below stay null, and
     * `findNoteWithPartNo` refuses to search.
     */
    private PickOrderDetailHalper pickOrderDetailHalper = null;
    private Dao<PickOrderDetailBean, Integer> pickOrderDetailDao = null;

    /**
     * 资料是否有改变
     */
    public boolean dataChange = false;

    /**
     * 领取单对应的最大数目
     */
    private float maxNum = 100;

    /**
     * Hides the keyboard before saving. The boolean from `DataSave` is ignored here; on failure
     * the button simply stays visible, because only a successful save hides it.
     */
    @OnClick(R.id.btn_pick_save)
    void saveData() {
        hideSoftInputView();
        DataSave();
    }

    @OnClick(R.id.ll_pick_warehouse)
    void selectWarehouse() {
        // Only the exact value "1" opens the warehouse picker. A null or any other value just
        // shows a toast. The request code 0x2005 is matched in `onActivityResult`.
        String wareHouseState = partData.get("WAREHOUSESTATE");

        if ("1".equals(wareHouseState)) {
            Intent intent2 = new Intent(PickMainPageActivity.this, ChoseWareHouseActivity.class);
            startActivityForResult(intent2, 0x2005);
        } else {
            ToastUtils.showShort(R.string.cannotchangewarehouse);
        }
    }


    @OnClick(R.id.tv_parts_search)
    void searchPart() {
        // The search type and the selected order list travel together in one serializable map
        // under "intentextra_nametag", the same key the search result is later read from.
        Intent intent = new Intent(mContext, PartsSearchActivity.class);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("search_type", "pick_search");
        params.put("SELECT_NOTE", selectNoteList);
        intent.putExtra("intentextra_nametag", params);
        startActivityForResult(intent, REQUSET_CODE);
    }

    @OnClick(R.id.btn_parts_scan)
    void scanPart() {
        // The scan screen is started with request code 0x12c, but `onActivityResult` recognizes
        // the scan result by its result code 0x12d alone.
        Intent intent = new Intent();
        intent.setClass(this, PartsScanActivity.class);
        startActivityForResult(intent, 0x12c);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come before `initViews`, which uses the bound views at once. `initDatas`
        // and `initEvents` are empty here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_main);
        ButterKnife.inject(this);
        initDatas();
        initViews();
        initEvents();

    }

    @Override
    protected void initViews() {
        // This assumes the launching intent always carries extras with this map; without them the
        // screen cannot start. The casts below are unchecked, and the `instanceof` tests decide
        // what is kept.
        HashMap<String, Object> params = (HashMap<String, Object>) getIntent().getExtras().getSerializable
                ("intentextra_nametag");
        Object selectNoteObject = params.get("SELECT_NOTE");
        if (selectNoteObject != null && selectNoteObject instanceof ArrayList) {
            selectNoteList = (ArrayList<HashMap<String, String>>) selectNoteObject;
        }

        Object partDetialObject = params.get("PART_DETIAL");
        if (partDetialObject != null && partDetialObject instanceof HashMap) {
            partData = (HashMap<String, String>) partDetialObject;
        }

        initTitle();

        // 创建ORM数据库连接
        try {
            // A SQLException is only printed. The null DAO then makes `DataSave` fall into its
            // catch-all and show the save-failed toast.
            pickOrderDetailHalper = PickOrderDetailHalper.getHelper(this);
            pickOrderDetailDao = pickOrderDetailHalper.getDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // 根据配置文件的设定,决定关联单号标签的内容
        SharePreferenceUtils spUtil = mApplication.getSpUtil();
        // Only the values "2" and "1" change the label. Any other value keeps the text from the
        // layout.
        String paPickSet = spUtil.getPAPickSet();

        // 通过PA领料设置，控制文本内容
        if ("2".equals(paPickSet)) {
            // 出库单号
            tv_pick_relateordercodelable.setText(R.string.pick_stockout_code);
        } else if ("1".equals(paPickSet)) {
            // 关联单号
            tv_pick_relateordercodelable.setText(R.string.pick_relate_code);
        }


        // Listeners are attached before the fields are filled. Every `setText` below therefore
        // fires a watcher that sets `dataChange` to true, and the explicit assignments after the
        // last `setText` decide the final state.
        btn_pick_lessreceive.setOnClickListener(new MyLessListener(et_pick_partsreceivenum));
        btn_pick_addreveive.setOnClickListener(new MyAddListener(et_pick_partsreceivenum));
        et_pick_partsreceivenum.addTextChangedListener(new MyEditTextChange(et_pick_partsreceivenum));
        tv_pick_warehouse.addTextChangedListener(new MyTextViewChange(tv_pick_warehouse));
        et_pick_remark.addTextChangedListener(new MyTextViewChange(et_pick_remark));

        // `maxNum` is parsed first so that the quantity watcher clamps against this detail's limit
        // rather than the default 100.
        if (!(partData == null || partData.isEmpty())) {
            dataChange = false;
            try {
                maxNum = Float.parseFloat(partData.get("CAN_OUT_STORE_QTY"));    // 获取最大数量

                tv_pick_relateordercode.setText(partData.get("RELATE_ORDER_CODE"));
                tv_pick_partscode.setText(partData.get("PART_NO"));
                tv_pick_partsname.setText(partData.get("PART_NAME"));
                tv_pick_shouldreceive.setText(partData.get("CAN_OUT_STORE_QTY"));
                tv_pick_warehouse.setText(partData.get("WAREHOUSE_NAME") + "/" + partData.get("PLACE_CODE"));
                et_pick_partsreceivenum.requestFocus();
                et_pick_remark.requestFocus();
                et_pick_remark.setText(partData.get("REMARK"));

                String outStoreQty = partData.get("OUT_STORE_QTY");
                float outStoreQtyFloat = Float.parseFloat(outStoreQty);

                // Example: OUT_STORE_QTY "0" with CAN_OUT_STORE_QTY "5" prefills 5 and marks the
                // data changed, so save shows. OUT_STORE_QTY "3" shows 3 and leaves the screen
                // clean.
                if(0f == outStoreQtyFloat){
                    // 设置新的默认数目为可领料数,设置数据改变
                    et_pick_partsreceivenum.setText(partData.get("CAN_OUT_STORE_QTY"));
                    dataChange = true;
                }else {
                    et_pick_partsreceivenum.setText(partData.get("OUT_STORE_QTY"));
                    dataChange = false;
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
                ToastUtils.showShort(R.string.vehicle_inventory_databaseerror);
            }
        }

        // A missing warehouse id or name forces the save button to show. `DataSave` will then ask
        // the user to choose a warehouse.
        if (partData != null && (TextUtils.isEmpty(partData.get("WAREHOUSE_ID")) || TextUtils.isEmpty(partData.get("WAREHOUSE_NAME")))) {
            dataChange = true;
        }

        if (dataChange) {
            btn_pick_save.setVisibility(View.VISIBLE);
        } else {
            btn_pick_save.setVisibility(View.GONE);
        }
        // The relate-order code view is made focusable and takes focus, moving it off the two edit
        // fields that requested focus above.
        tv_pick_relateordercode.setFocusable(true);
        tv_pick_relateordercode.setFocusableInTouchMode(true);
        tv_pick_relateordercode.requestFocus();
    }

    private void initTitle() {
        String title = getResources().getString(R.string.pick_input);
        initTopBarForLeftAndLeftClickListener(title, new LeftImageButtonListener());
    }

    /**
     * Marks the screen changed after any edit, programmatic `setText` included. The stored view is
     * not read.
     */
    class MyTextViewChange implements TextWatcher {
        private TextView textView;

        public MyTextViewChange(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            DataChanged();
        }
    }

    /**
     * Cuts input to two decimals, then clamps it to `maxNum`. Example with `maxNum` 5: typing "7"
     * parses to 7 > 5, so the field becomes "5.0" (a float turned to text) and a toast shows.
     */
    class MyEditTextChange implements TextWatcher {
        private EditText editText;

        public MyEditTextChange(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            if (!TextUtils.isEmpty(str)) {
                // A trailing dot leaves one part, because split drops trailing empty strings. For
                // example, "12." is left as typed.
                String[] strs = str.split("\\.");
                if (strs.length > 1) {
                    if (strs[1].length() > 2) {
                        String dot = strs[1].substring(0, 2);
                        editText.setText("" + strs[0] + "." + dot);
                        editText.setSelection(editText.getText().toString().length());
                    }
                }
            }

            String afterText = s.toString();
            if (!TextUtils.isEmpty(afterText)) {
                float afterFloat;
                try {
                    // Text that is not a number, such as "." or "-", skips clamping but still
                    // marks the data changed.
                    afterFloat = Float.parseFloat(afterText);
                } catch (NumberFormatException e) {
                    DataChanged();
                    return;
                }
                if (afterFloat > maxNum) {
                    if (editText != null) {
                        editText.setText("" + maxNum);
                        editText.setSelection(editText.getText().toString().length());
                    }
                    ToastUtils.showShort(R.string.canlargethanstockoutmax);
                }
            }

            DataChanged();
        }
    }

    /**
     * Adds 1 to the quantity. Example with `maxNum` 5: "2" becomes "3.0". "4.5" becomes 5.5, which
     * the quantity watcher clamps back to "5.0" with a toast. An empty field becomes "1".
     */
    class MyAddListener implements View.OnClickListener {

        private FastDeleteEditText editText;

        public MyAddListener(FastDeleteEditText editText) {
            this.editText = editText;
        }

        @Override
        public void onClick(View v) {
            editText.requestFocus();
            if (!editText.getText().toString().isEmpty()) {
                float partsnum = Float.valueOf(editText.getText().toString());
                // A value below zero or at or above the maximum is not incremented. The text
                // written below is then clamped by the quantity watcher whenever it exceeds
                // `maxNum`.
                if (partsnum >= 0 && partsnum < maxNum) {
                    partsnum += 1;
                } else {
                    // 领取数量 < 0 或 >= 最大可领取数量
                    editText.setText("" + maxNum);

                    ToastUtils.showShort(R.string.canlargethanstockoutmax);
                }
                String partsnumStr = partsnum + "";
                editText.setText(partsnumStr);
                editText.setSelection(editText.getText().toString().length());
            } else {
                editText.setText("1");
                editText.setSelection(1);
            }
        }

    }

    class MyLessListener implements View.OnClickListener {

        private FastDeleteEditText editText;

        public MyLessListener(FastDeleteEditText editText) {
            this.editText = editText;
        }

        @Override
        public void onClick(View v) {
            editText.requestFocus();
            if (!editText.getText().toString().isEmpty()) {
                float partsnum = Float.valueOf(editText.getText().toString());

                // Subtracts 1 only while the value is above 1. A value of 1 or below is set to 0,
                // and an empty field is set to "0".
                if (partsnum > 1) {
                    partsnum -= 1;
                } else {
                    partsnum = 0;
                }
                // Float-to-text conversion always keeps a decimal, so "3" becomes "2.0" and "0.5"
                // becomes "0.0".
                String partsnumStr = partsnum + "";

                editText.setText(partsnumStr);
                editText.setSelection(editText.getText().toString().length());
            } else {
                editText.setText("0");
                editText.setSelection(1);
            }
        }

    }

    /**
     * Empty hook that `onCreate` calls after `initViews`.
     */
    @Override
    protected void initEvents() {

    }

    /**
     * Empty hook that `onCreate` calls before `initViews`.
     */
    @Override
    protected void initDatas() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A chosen search result replaces the whole detail through `setData`.
        if (requestCode == REQUSET_CODE && resultCode == 0x4096) {
            HashMap<String, String> result_data = (HashMap<String, String>) data.getSerializableExtra("result_key");

            setData(result_data);

        }
        // The scan result is recognized by result code only. Its "PARTCODE" value is looked up
        // among the selected orders, and an empty code is ignored.
        if (resultCode == 0x12d) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                HashMap<String, String> params = (HashMap<String, String>) bundle.getSerializable("intentextra_nametag");
                String noteCode = params.get("PARTCODE");
                if (!TextUtils.isEmpty(noteCode)) {
                    findNoteWithPartNo(noteCode);
                }
            }

        }

        switch (requestCode) {
            // Rebuilds the "warehouse/place" text and stores the chosen ids in `partData`. Setting
            // the text then fires the watcher, which marks the data changed.
            case 0x2005:
                if (data != null && 0x2007 == resultCode) {
                    Bundle extras = data.getExtras();
                    HashMap<String, Object> params = (HashMap<String, Object>) extras
                            .getSerializable("intentextra_nametag");

                    StringBuffer sb = new StringBuffer();

                    Object wareHouseObject = params.get("WAREHOUSE");
                    if (wareHouseObject != null && wareHouseObject instanceof HashMap) {
                        HashMap<String, String> wareHouseParams = (HashMap<String, String>) wareHouseObject;
                        sb.append(wareHouseParams.get("WAREHOUSE_NAME"));
                        partData.put("WAREHOUSE_ID", wareHouseParams.get("WAREHOUSE_ID"));
                        partData.put("WAREHOUSE_NAME", wareHouseParams.get("WAREHOUSE_NAME"));
                    }
                    // The slash is appended even when no warehouse map came back, so the text can
                    // start with "/".
                    sb.append("/");
                    Object wareHousePlaceObject = params.get("WAREHOUSEPLACE");
                    if (wareHousePlaceObject != null && wareHousePlaceObject instanceof HashMap) {
                        HashMap<String, String> wareHousePlaceParams = (HashMap<String, String>) wareHousePlaceObject;

                        // A `PLACE_ID` of "0" is skipped: the text ends with "/" and `partData`
                        // drops its previous place.
                        if (!"0".equals(wareHousePlaceParams.get("PLACE_ID"))) {
                            sb.append(wareHousePlaceParams.get("PLACE_CODE"));
                            partData.put("PLACE_ID", wareHousePlaceParams.get("PLACE_ID"));
                            partData.put("PLACE_CODE", wareHousePlaceParams.get("PLACE_CODE"));
                        } else {
                            partData.remove("PLACE_ID");
                            partData.remove("PLACE_CODE");
                        }
                    }

                    tv_pick_warehouse.setText(sb.toString());
                }
                break;
            default:
                break;
        }

    }

    /**
     * Checks that both quantities parse before anything else. On a bad number it returns early, so
     * the previous `partData` and display stay. A null or empty map is stored without touching the
     * views. The same is true before injection, when `tv_pick_relateordercode` is still null.
     */
    public void setData(HashMap<String, String> partData) {
        if (!(partData == null || partData.isEmpty()) && tv_pick_relateordercode != null) {
            try {
                Float.parseFloat(partData.get("CAN_OUT_STORE_QTY"));
                Float.parseFloat(partData.get("OUT_STORE_QTY"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ToastUtils.showShort(R.string.vehicle_inventory_databaseerror);
                return;
            }
        }
        this.partData = partData;
        // Fills the views as `initViews` does. Each `setText` fires a watcher, so the explicit
        // `dataChange` assignments and the warehouse check below settle the final state and the
        // save button.
        if (!(partData == null || partData.isEmpty()) && tv_pick_relateordercode != null) {
            dataChange = false;
            try {
                maxNum = Float.parseFloat(partData.get("CAN_OUT_STORE_QTY"));    // 获取最大数量

                tv_pick_relateordercode.setText(partData.get("RELATE_ORDER_CODE"));
                tv_pick_partscode.setText(partData.get("PART_NO"));
                tv_pick_partsname.setText(partData.get("PART_NAME"));
                tv_pick_shouldreceive.setText(partData.get("CAN_OUT_STORE_QTY"));
                tv_pick_warehouse.setText(partData.get("WAREHOUSE_NAME") + "/" + partData.get("PLACE_CODE"));
                et_pick_partsreceivenum.requestFocus();
                et_pick_remark.requestFocus();
                et_pick_remark.setText(partData.get("REMARK"));

                String outStoreQty = partData.get("OUT_STORE_QTY");
                float outStoreQtyFloat = Float.parseFloat(outStoreQty);

                if(0f == outStoreQtyFloat){
                    // 设置新的默认数目为可领料数,设置数据改变
                    et_pick_partsreceivenum.setText(partData.get("CAN_OUT_STORE_QTY"));
                    dataChange = true;
                }else {
                    et_pick_partsreceivenum.setText(partData.get("OUT_STORE_QTY"));
                    dataChange = false;
                }

            	if(TextUtils.isEmpty(partData.get("WAREHOUSE_ID")) || TextUtils.isEmpty(partData.get("WAREHOUSE_NAME"))){
        			dataChange = true;
        		}

        		if(dataChange){
        			btn_pick_save.setVisibility(View.VISIBLE);
        		}else{
        			btn_pick_save.setVisibility(View.GONE);
        		}
        		tv_pick_relateordercode.setFocusable(true);
        		tv_pick_relateordercode.setFocusableInTouchMode(true);
        		tv_pick_relateordercode.requestFocus();

            } catch (NumberFormatException e) {
                e.printStackTrace();
                ToastUtils.showShort(R.string.vehicle_inventory_databaseerror);
            }
        }

    }

    /**
     * Behaves like the back key. With unsaved changes it asks first, and "save" only closes the
     * screen when `DataSave` succeeds.
     */
    public class LeftImageButtonListener implements HeaderLayout.onLeftImageButtonClickListener {

        @Override
        public void onClick() {

            if (dataChange) {
                SaveDataDialog(new onPartsCheckFinish() {
                    @Override
                    public void saveData() {
                        if (DataSave()) {
                            finish();
                        }
                    }

                    @Override
                    public void giveUpData() {
                        finish();
                    }
                });

            } else {
                finish();
            }
        }
    }

    /**
     * Shows a fixed toast when the header's right button is pressed.
     */
    public class RightImageButtonListener implements HeaderLayout.onRightImageButtonClickListener {
        @Override
        public void onClick() {
            ToastUtils.showShort("全部");
        }
    }

    /**
     * 标记数据已改变并显示保存按钮
     */
    private void DataChanged() {
        // Every text watcher calls this, including for programmatic `setText`, so filling the
        // views counts as a change until it is explicitly reset.
        dataChange = true;
        btn_pick_save.setVisibility(View.VISIBLE);
    }

    /**
     * 数据改变时进行存储
     */
    public boolean DataSave() {
    	// Saves only when `partData` has both a warehouse id and name. Otherwise it shows a toast
    	// and returns false.
    	if((!TextUtils.isEmpty(partData.get("WAREHOUSE_ID"))) && (!TextUtils.isEmpty(partData.get("WAREHOUSE_NAME")))){
    		 try {
                 PickOrderDetailBean bean = new PickOrderDetailBean();
                 bean.setRelateOrderId(partData.get("RELATE_ORDER_ID"));
                 bean.setRelateOrderDId(partData.get("RELATE_ORDER_D_ID"));
                 bean.setPartId(partData.get("PART_ID"));
                 bean.setPartNo(partData.get("PART_NO"));
                 bean.setPartName(partData.get("PART_NAME"));
                 bean.setWareHouseId(partData.get("WAREHOUSE_ID"));
                 bean.setWareHouseName(partData.get("WAREHOUSE_NAME"));
                 bean.setPlaceId(partData.get("PLACE_ID"));
                 bean.setPlaceCode((partData.get("PLACE_CODE")));
                 bean.setCanOutStoreQty(partData.get("CAN_OUT_STORE_QTY"));
                 // An empty quantity field is stored as "0". The remark is stored as typed.
                 bean.setOutStoreQty(TextUtils.isEmpty(et_pick_partsreceivenum.getText().toString()) ? "0" : et_pick_partsreceivenum.getText().toString());
                 bean.setUnit(partData.get("UNIT"));
                 bean.setRemark(et_pick_remark.getText().toString());

                 // There are thirteen SET values, then the three WHERE keys in placeholder order.
                 // The key columns are written back with their own values, so the matched row
                 // keeps its identity.
                 pickOrderDetailDao.updateRaw("UPDATE t_table_pick_orderdetial SET " +
                         "relate_order_id = ?," +
                         "relate_order_d_id = ?," +
                         "part_id = ?," +
                         "part_no = ?," +
                         "part_name = ?," +
                         "warehouse_id = ?," +
                         "warehouse_name = ?," +
                         "place_id = ?," +
                         "place_code = ?," +
                         "can_out_store_qty = ?," +
                         "out_store_qty = ?," +
                         "unit = ?," +
                         "remark = ? " +
                         "WHERE relate_order_id = ? AND part_id = ? AND relate_order_d_id = ?",
                         bean.getRelateOrderId(),
                         bean.getRelateOrderDId(),
                         bean.getPartId(),
                         bean.getPartNo(),
                         bean.getPartName(),
                         bean.getWareHouseId(),
                         bean.getWareHouseName(),
                         bean.getPlaceId(),
                         bean.getPlaceCode(),
                         bean.getCanOutStoreQty(),
                         bean.getOutStoreQty(),
                         bean.getUnit(),
                         bean.getRemark(),
                         bean.getRelateOrderId(),
                         bean.getPartId(),
                         bean.getRelateOrderDId());

                 // The button and flag are cleared only after the update returned without
                 // throwing.
                 btn_pick_save.setVisibility(View.GONE);        // 设置显示为隐藏
                 dataChange = false;

                 ToastUtils.showShort(R.string.save_data_success);         //保存成功
                 return true;
             } catch (Exception e) {
                 e.printStackTrace();
                 ToastUtils.showShort(R.string.save_data_loss);           // 保存数据失败
             }
    	}else{
    		ToastUtils.showShort(R.string.please_chose_warehouse);
    	}
    	return false;
    }

    /**
     * 按配件编号在已存在数据库中查询配件
     *
     * @param partNo 配件编号
     */
    protected void findNoteWithPartNo(String partNo) {

        // Needs the database opened in `initViews` and at least one selected order. Otherwise it
        // shows a toast and stops.
        if (pickOrderDetailHalper == null || pickOrderDetailDao == null) {
            ToastUtils.showShort(R.string.not_init_database);
            return;
        }
        if (selectNoteList == null || selectNoteList.size() == 0) {
            ToastUtils.showShort(R.string.search_error_no_data);
            return;
        }

        try {
            // 查询到适配的结果列表存放到partResultList中
            final ArrayList<HashMap<String, String>> partResultList = new ArrayList<HashMap<String, String>>();

            for (int i = 0; i < selectNoteList.size(); i++) {
                String relateOrderId = selectNoteList.get(i).get("RELATE_ORDER_ID");
                String relateOrderCode = selectNoteList.get(i).get("RELATE_ORDER_CODE");

                if (!TextUtils.isEmpty(relateOrderId)) {
                    List<PickOrderDetailBean> detailBeanList = new ArrayList<PickOrderDetailBean>();

                    // This check runs inside the loop, at the first order with an id. A part
                    // number shorter than 7 characters aborts the whole search.
                    if (partNo.length() < 7) {
                        ToastUtils.showShort("非法编码");
                        return;
                    }

                    // Builds the part number with and without a dash at index 5 so either form
                    // matches. Example: "ABCDE-12" gives "ABCDE12" and "ABCDE-12", and "ABCDE12"
                    // gives "ABCDE12" and "ABCDE-12".
                    char sixIndexCode = partNo.charAt(5);
                    String partNoWithNo = partNo;
                    String partNoWith = partNo;
                    if ('-' == sixIndexCode) {
                        partNoWithNo = new StringBuffer(partNo)
                                .deleteCharAt(5).toString();
                    } else {
                        partNoWith = new StringBuffer(partNo)
                                .insert(5, "-").toString();
                    }
                    Logger.v(TAG, "不带下划线：" + partNoWithNo.toString());
                    Logger.v(TAG, "带下划线：" + partNoWith.toString());

                    // relate_order_id = ? AND (part_no = ? OR part_no = ?)
                    Where<PickOrderDetailBean, Integer> where = pickOrderDetailDao.queryBuilder().where();
                    where.and(where.eq("relate_order_id", relateOrderId),
                            where.or(where.eq("part_no", partNoWithNo), where.eq("part_no", partNoWith)));
                    // Runs one query per selected order. Each hit is tagged with that order's code
                    // from `selectNoteList`, not from the row.
                    detailBeanList = where.query();

                    for (int j = 0; j < detailBeanList.size(); j++) {
                        PickOrderDetailBean detailBean = detailBeanList.get(j);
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

            // No match shows a toast and one match loads directly. Several matches open a dialog
            // for the user to pick one.
            if (partResultList.size() == 0) {
                ToastUtils.showShort(R.string.no_such_part);
                return;
            } else if (1 == partResultList.size()) {
                HashMap<String, String> partDetialParams = partResultList.get(0);
                if (!(partDetialParams == null || partDetialParams.isEmpty())) {
                    setData(partDetialParams);
                }
                return;
            }

            final PartSelectDialog partSelectDialog = new PartSelectDialog(
                    this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                    partNo, partResultList);
            // Picking a non-empty entry loads it and closes the dialog. An empty entry leaves the
            // dialog open.
            partSelectDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long id) {

                    HashMap<String, String> partDetialParams = partResultList
                            .get(position);
                    if (!(partDetialParams == null || partDetialParams
                            .isEmpty())) {
                        setData(partDetialParams);
                        partSelectDialog.dismiss();
                    }

                }
            });
            partSelectDialog.show();
        } catch (Exception e) {
            // Query errors are only printed. No toast tells the user the search failed.
            e.printStackTrace();
        }

    }

    /**
     * partsCheckFinish监听接口
     */
    interface onPartsCheckFinish {
        /**
         * Called when the user chooses "save" in the dialog.
         */
        void saveData();

        /**
         * Called when the user chooses "give up" in the dialog.
         */
        void giveUpData();
    }

    /**
     * The positive button calls `saveData` and the negative button calls `giveUpData`. Cancelling
     * the dialog calls neither, so the screen stays open.
     */
    private void SaveDataDialog(final onPartsCheckFinish partsCheckFinish) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(R.string.inventory_save_hint_title)
                .setMessage(R.string.inventory_save_hint_message)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        if (partsCheckFinish != null) {
                            partsCheckFinish.saveData();
                        }
                    }
                })
                .setNegativeButton(R.string.give_up, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        if (partsCheckFinish != null) {
                            partsCheckFinish.giveUpData();
                        }
                    }
                });
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. With unsaved changes the user must confirm, and a
        // failed save, such as one with no warehouse, keeps the screen open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (dataChange) {
                SaveDataDialog(new onPartsCheckFinish() {
                    @Override
                    public void saveData() {
                        if (DataSave()) {
                            finish();
                        }
                    }

                    @Override
                    public void giveUpData() {
                        finish();
                    }
                });

            } else {
                finish();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);

    }
}
