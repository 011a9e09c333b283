/*
 * Shows one pick-order detail line for checking and saves edits to the local pick-order detail
 * table. partData, given through setData, holds the line under upper-case column keys; it fills
 * the views, the warehouse picker result updates it, and DataSave reads it back. Text watchers on
 * the quantity, warehouse and remark fields call DataChanged, which shows the save button, so that
 * button doubles as the unsaved-changes marker and every refill by the code hides it again
 * afterwards. The quantity is capped at maxNum, taken from CAN_OUT_STORE_QTY, and the plus and
 * minus buttons step it by one.
 */
package com.lorrirex.dfsphoneapp.ui.fragment.spare.pick;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.PickOrderDetailHalper;
import com.lorrirex.dfsphoneapp.model.db.PickOrderDetailBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragment;
import com.lorrirex.dfsphoneapp.ui.activity.spare.ChoseWareHouseActivity;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

import java.sql.SQLException;
import java.util.HashMap;

public class PickPartsCheckFragment extends DfsAppBaseFragment
{
    private String TAG = "PickPartsCheckFragment";
    @InjectView(R.id.btn_pick_lessreceive)
    ImageButton btn_pick_lessreceive;
    @InjectView(R.id.tv_pick_shouldreceive)
    TextView tv_pick_shouldreceive;
    @InjectView(R.id.btn_pick_addreveive)
    ImageButton btn_pick_addreveive;
    @InjectView(R.id.btn_pick_save)
    Button btn_pick_save;
    @InjectView(R.id.tv_pick_warehouse)
    TextView tv_pick_warehouse;
    @InjectView(R.id.tv_pick_partscode)
    TextView tv_pick_partscode;
    @InjectView(R.id.et_pick_remark)
    FastDeleteEditText et_pick_remark;
    @InjectView(R.id.et_pick_partsreceivenum)
    FastDeleteEditText et_pick_partsreceivenum;
    @InjectView(R.id.tv_pick_relateordercodelable)
    TextView tv_pick_relateordercodelable;
    @InjectView(R.id.tv_pick_partsname)
    TextView tv_pick_partsname;
    @InjectView(R.id.tv_pick_relateordercode)
    TextView tv_pick_relateordercode;
    /**
     * True while the screen holds edits not yet saved; DataChanged sets it, and a refill or a
     * successful save clears it.
     */
    public boolean dataChange = false;
    /**
     * Upper bound for the quantity field; it stays 100 until partData supplies CAN_OUT_STORE_QTY.
     */
    private float maxNum = 100f;
    /**
     * Detail line keyed by column names such as PART_NO and OUT_STORE_QTY; it is null until
     * setData is called.
     */
    private HashMap<String, String> partData;

    private PickOrderDetailHalper pickOrderDetailHalper = null;
    /**
     * Stays null if the helper lookup in onActivityCreated throws.
     */
    private Dao<PickOrderDetailBean, Integer> pickOrderDetailDao = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        contentView = inflater.inflate(R.layout.fragment_pick_partcheck,
                container, false);
        // Runs PickPartsCheckFragment$$ViewInjector.inject, so all @InjectView fields and both
        // @OnClick methods are wired before onActivityCreated uses them.
        ButterKnife.inject(this, contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // On SQLException the error is only printed and pickOrderDetailDao stays null; the screen
        // still opens.
        try
        {
            pickOrderDetailHalper = PickOrderDetailHalper
                    .getHelper(mActivity);
            pickOrderDetailDao = pickOrderDetailHalper.getDao();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        // initViews must run here, after injection, because it reads the bound views and any
        // partData set before the views existed.
        initViews();
        initDatas();
        initEvents();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initViews()
    {
        SharePreferenceUtils spUtil = mApplication.getSpUtil();
        String paPickSet = spUtil.getPAPickSet();
        // The getPAPickSet value chooses the label for the related order code: "2" gives the
        // stock-out code label and "1" the relate code label; any other value keeps the layout's
        // label.
        if ("2".equals(paPickSet))
        {
            tv_pick_relateordercodelable.setText(R.string.pick_stockout_code);
        }
        else if ("1".equals(paPickSet))
        {
            tv_pick_relateordercodelable.setText(R.string.pick_relate_code);
        }
        // The watchers are added before the fields are filled below, so filling them calls
        // DataChanged; that is why the save button is hidden and dataChange reset at the end.
        btn_pick_lessreceive.setOnClickListener(new MyLessListener(
                et_pick_partsreceivenum));
        btn_pick_addreveive.setOnClickListener(new MyAddListener(
                et_pick_partsreceivenum));
        et_pick_partsreceivenum
                .addTextChangedListener(new MyEditTextChange(
                        et_pick_partsreceivenum));
        tv_pick_warehouse.addTextChangedListener(new MyTextViewChange(
                tv_pick_warehouse));
        et_pick_remark.addTextChangedListener(new MyTextViewChange(
                et_pick_remark));
        // partData is only present here when setData ran before the views were created, since
        // setData skips the view work in that case and leaves it to this block.
        if (partData != null && !partData.isEmpty())
        {
            // Requires CAN_OUT_STORE_QTY to be a numeric string; for example "12.5" gives maxNum
            // 12.5.
            maxNum = Float.parseFloat(partData.get("CAN_OUT_STORE_QTY"));
            tv_pick_relateordercode.setText(partData.get("RELATE_ORDER_CODE"));
            tv_pick_partscode.setText(partData.get("PART_NO"));
            tv_pick_partsname.setText(partData.get("PART_NAME"));
            tv_pick_shouldreceive.setText(partData.get("CAN_OUT_STORE_QTY"));
            // Shown as warehouse/place, e.g. warehouse W1 with place A03 shows "W1/A03".
            tv_pick_warehouse.setText(partData.get("WAREHOUSE_NAME") + "/"
                    + partData.get("PLACE_CODE"));
            et_pick_partsreceivenum.requestFocus();
            et_pick_partsreceivenum.setText(partData.get("OUT_STORE_QTY"));
            et_pick_remark.requestFocus();
            et_pick_remark.setText(partData.get("REMARK"));
        }
        // Undoes the DataChanged calls fired by the setText calls above, so a freshly loaded line
        // reads as unchanged.
        btn_pick_save.setVisibility(View.GONE);
        dataChange = false;
        // Making the read-only code view focusable lets it take focus from the two edit fields
        // focused above.
        tv_pick_relateordercode.setFocusable(true);
        tv_pick_relateordercode.setFocusableInTouchMode(true);
        tv_pick_relateordercode.requestFocus();
    }

    @Override
    protected void initEvents()
    {

    }

    @Override
    protected void initDatas()
    {

    }

    /**
     * Stores the line; when the views already exist (tv_pick_relateordercode is bound) it refills
     * them the same way initViews does, and otherwise initViews does it later. The refill ends
     * with the save button hidden and dataChange false, so switching lines drops the dirty state
     * without saving.
     */
    public void setData(HashMap<String, String> data)
    {
        this.partData = data;
        if (partData != null && !partData.isEmpty() && tv_pick_relateordercode != null)
        {
            maxNum = Float.parseFloat(partData.get("CAN_OUT_STORE_QTY"));
            tv_pick_relateordercode.setText(partData.get("RELATE_ORDER_CODE"));
            tv_pick_partscode.setText(partData.get("PART_NO"));
            tv_pick_partsname.setText(partData.get("PART_NAME"));
            tv_pick_shouldreceive.setText(partData.get("CAN_OUT_STORE_QTY"));
            tv_pick_warehouse.setText(partData.get("WAREHOUSE_NAME") + "/"
                    + partData.get("PLACE_CODE"));
            et_pick_partsreceivenum.requestFocus();
            et_pick_partsreceivenum.setText(partData.get("OUT_STORE_QTY"));
            et_pick_remark.requestFocus();
            et_pick_remark.setText(partData.get("REMARK"));
            btn_pick_save.setVisibility(View.GONE);
            dataChange = false;
            tv_pick_relateordercode.setFocusable(true);
            tv_pick_relateordercode.setFocusableInTouchMode(true);
            tv_pick_relateordercode.requestFocus();
        }
    }

    @OnClick(R.id.btn_pick_save)
    void saveData()
    {
        // Closes the soft keyboard before saving; the result of DataSave is not used here.
        hideSoftInputView();
        DataSave();
    }

    @OnClick(R.id.ll_pick_warehouse)
    void selectWarehouse()
    {
        // Request code 8197 is matched in onActivityResult, and the picker's answer is only taken
        // with result code 8199.
        Intent intent = new Intent(mActivity, ChoseWareHouseActivity.class);
        startActivityForResult(intent, 8197);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 8197:
                // Any other result, or a result without data, leaves partData and the view
                // unchanged.
                if (data != null
                        && 8199 == resultCode)
                {
                    // The picker returns one map under "intentextra_nametag" that holds the
                    // WAREHOUSE and WAREHOUSEPLACE maps.
                    HashMap<String, Object> params = (HashMap<String, Object>) data
                            .getExtras().getSerializable(
                                    "intentextra_nametag");
                    StringBuffer sb = new StringBuffer();
                    Object warehouseO = params.get("WAREHOUSE");
                    if (warehouseO != null && warehouseO instanceof HashMap)
                    {
                        @SuppressWarnings("unchecked")
                        HashMap<String, String> warehouse = (HashMap<String, String>) warehouseO;
                        sb.append(warehouse.get("WAREHOUSE_NAME"));
                        // DataSave reads these partData entries, so the chosen warehouse id is
                        // saved even though the view shows only names.
                        partData.put("WAREHOUSE_ID",warehouse.get("WAREHOUSE_ID"));
                        partData.put("WAREHOUSE_NAME",warehouse.get("WAREHOUSE_NAME"));
                    }
                    // The slash is always written, so a result without a place shows e.g. "W1/",
                    // and one with place code A03 shows "W1/A03".
                    sb.append("/");
                    Object wareHousePlaceO = params.get("WAREHOUSEPLACE");
                    if (wareHousePlaceO != null
                            && wareHousePlaceO instanceof HashMap)
                    {
                        @SuppressWarnings("unchecked")
                        HashMap<String, String> wareHousePlace = (HashMap<String, String>) wareHousePlaceO;
                        // A PLACE_ID of "0" is not shown, and the place in partData is cleared.
                        if(!"0".equals(wareHousePlace.get("PLACE_ID"))){
                            sb.append(wareHousePlace.get("PLACE_CODE"));
                            partData.put("PLACE_ID",wareHousePlace.get("PLACE_ID"));
                            partData.put("PLACE_CODE",wareHousePlace.get("PLACE_CODE"));
                        } else {
                            partData.put("PLACE_ID","");
                            partData.put("PLACE_CODE","");
                        }
                    }
                    // Setting the text fires MyTextViewChange, which marks the screen changed and
                    // shows the save button.
                    tv_pick_warehouse.setText(sb.toString());
                }
                break;
        }
    }

    /**
     * Marks unsaved edits by setting dataChange and showing the save button, which stays visible
     * until a refill or a successful save.
     */
    private void DataChanged()
    {
        dataChange = true;
        btn_pick_save.setVisibility(View.VISIBLE);
    }

    public boolean DataSave()
    {
        boolean flag = true;
        // Saving needs both WAREHOUSE_ID and WAREHOUSE_NAME in partData. The try/catch below is
        // the body of this if, and the trailing else answers it with a "please choose a warehouse"
        // toast and returns false.
        if(!TextUtils.isEmpty(partData.get("WAREHOUSE_ID"))&&!TextUtils.isEmpty(partData.get("WAREHOUSE_NAME")))
        try
        {
            // Most values come from partData; only the quantity and remark are read from the edit
            // fields, so a warehouse change must already be stored in partData.
            PickOrderDetailBean bean = new PickOrderDetailBean();
            bean.setRelateOrderId(partData.get("RELATE_ORDER_ID"));
            bean.setRelateOrderDId(partData.get("RELATE_ORDER_D_ID"));
            bean.setPartId(partData.get("PART_ID"));
            bean.setPartNo(partData.get("PART_NO"));
            bean.setPartName(partData.get("PART_NAME"));
            bean.setWareHouseId(partData.get("WAREHOUSE_ID"));
            bean.setWareHouseName(partData.get("WAREHOUSE_NAME"));
            bean.setPlaceId(partData.get("PLACE_ID"));
            bean.setPlaceCode(partData.get("PLACE_CODE"));
            bean.setCanOutStoreQty(partData.get("CAN_OUT_STORE_QTY"));
            bean.setOutStoreQty(et_pick_partsreceivenum.getText().toString());
            bean.setUnit(partData.get("UNIT"));
            bean.setRemark(et_pick_remark.getText().toString());
            // Rows are matched on relate_order_id, part_id and relate_order_d_id, so only this
            // detail line is overwritten. relate_order_id is set to its own value.
            pickOrderDetailDao
                    .updateRaw("UPDATE t_table_pick_orderdetial SET relate_order_id = ?,relate_order_d_id = ?," +
                                    "part_id = ?,part_no = ?,part_name = ?,warehouse_id = ?,warehouse_name = ?," +
                                    "place_id = ?,place_code = ?,can_out_store_qty = ?,out_store_qty = ?," +
                                    "unit = ?,remark = ? WHERE relate_order_id = ? AND part_id = ? AND relate_order_d_id = ?",
                            bean.getRelateOrderId(), bean.getRelateOrderDId(),
                            bean.getPartId(), bean.getPartNo(),
                            bean.getPartName(), bean.getWareHouseId(),
                            bean.getWareHouseName(), bean.getPlaceId(),
                            bean.getPlaceCode(), bean.getCanOutStoreQty(),
                            bean.getOutStoreQty(), bean.getUnit(),
                            bean.getRemark(), bean.getRelateOrderId(),
                            bean.getPartId(), bean.getRelateOrderDId());
            // Reached only if updateRaw did not throw; this clears the unsaved marker.
            btn_pick_save.setVisibility(View.GONE);
            dataChange = false;
            ToastUtils.showShort(R.string.save_data_success);
        }
        catch (Exception e)
        {
            // Any exception during the update shows the failure toast, returns false and leaves
            // the save button visible, so the user can try again.
            e.printStackTrace();
            flag = false;
            ToastUtils.showShort(R.string.save_data_loss);
        }
        else{
            flag = false;
            ToastUtils.showShort("请选择仓库");
        }
        return flag;
    }

    /**
     * Minus button subtracts one but never goes below zero: "2.5" becomes "1.5", while "0.5" or
     * "1" becomes "0.0", and an empty field becomes "0". The new text passes through
     * MyEditTextChange, which marks the screen changed.
     */
    class MyLessListener implements View.OnClickListener
    {
        private FastDeleteEditText editText;

        public MyLessListener(FastDeleteEditText editText)
        {
            this.editText = editText;
        }

        @Override
        public void onClick(View v)
        {
            editText.requestFocus();
            if (!editText.getText().toString().isEmpty())
            {
                float partsnum = Float.valueOf(editText.getText().toString());
                if (partsnum > 1)
                {
                    partsnum = partsnum - 1;
                }
                else
                {
                    partsnum = 0;
                }
                // Concatenating a float always adds a decimal part, so 3 is shown as "3.0".
                String partsnumStr = partsnum + "";
                editText.setText(partsnumStr);
                editText.setSelection(editText.getText().toString().length());
            }
            else
            {
                editText.setText("0");
                editText.setSelection(1);
            }
        }

    }

    /**
     * Plus button adds one while the value is between zero and just under maxNum. With maxNum 5,
     * "4.5" becomes "5.5" and the quantity watcher then caps it to "5.0"; an empty field becomes
     * "1".
     */
    class MyAddListener implements View.OnClickListener
    {
        private FastDeleteEditText editText;

        public MyAddListener(FastDeleteEditText editText)
        {
            this.editText = editText;
        }

        @Override
        public void onClick(View v)
        {
            editText.requestFocus();
            if (!editText.getText().toString().isEmpty())
            {
                float partsnum = Float.valueOf(editText.getText().toString());
                if (partsnum >= 0 && partsnum < maxNum)
                {
                    partsnum = partsnum + 1;
                }
                else
                {
                    editText.setText(maxNum + "");
                    ToastUtils.showShort(R.string.canlargethanstockoutmax);
                }
                String partsnumStr = partsnum + "";
                editText.setText(partsnumStr);
                editText.setSelection(editText.getText().toString().length());
            }
            else
            {
                editText.setText("1");
                editText.setSelection(1);
            }
        }
    }

    /**
     * Quantity watcher that trims input to two decimal places, caps it at maxNum and marks the
     * screen changed.
     */
    class MyEditTextChange implements TextWatcher
    {
        private EditText editText;

        public MyEditTextChange(EditText editText)
        {
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            String text = s.toString();
            if (!TextUtils.isEmpty(text))
            {
                // Keep at most two decimal places
                String[] nums = text.split("\\.");
                // For example "3.456" splits into "3" and "456" and is rewritten as "3.45";
                // setText re-enters this watcher with the shorter text.
                if (nums.length > 1
                        && nums[1].length() > 2)
                {
                    String temp = nums[1].substring(0, 2);
                    editText.setText(nums[0] + "." + temp);
                    editText.setSelection(editText.getText().toString()
                            .length());
                }
            }
            String quality = s.toString();
            // A lone "." is skipped because Float.parseFloat(".") throws NumberFormatException.
            if (!TextUtils.isEmpty(quality) && !".".equals(quality))
            {
                float maxqualityfloat = Float.parseFloat(quality);
                // Typing 150 with the default maxNum of 100 replaces the text with "100.0" and
                // shows the limit toast.
                if (maxqualityfloat > maxNum)
                {
                    if (editText != null)
                    {
                        editText.setText(maxNum + "");
                        editText.setSelection(editText.getText().toString()
                                .length());
                    }
                    ToastUtils.showShort(R.string.canlargethanstockoutmax);
                }
            }
            // Runs on every change, including the code's own setText calls, so refills must reset
            // the dirty state afterwards.
            DataChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count)
        {
        }

    }

    /**
     * Marks the screen changed on any edit of the warehouse text or the remark.
     */
    class MyTextViewChange implements TextWatcher
    {
        private TextView textView;

        public MyTextViewChange(TextView textView)
        {
            this.textView = textView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            DataChanged();
        }

    }
}
