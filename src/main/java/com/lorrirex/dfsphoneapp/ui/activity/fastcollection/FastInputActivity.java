/*
 * Screen for entering a customer record, or for viewing one passed in through the intent. It can
 * fill the form from an ID-card scan, a date picker and picker activities for car series,
 * exhibition, dealer and business agent. onCreate runs initDatas, initViews and initEvents in that
 * order. initDatas reads the mode and the bean; initViews sets titles, the enabled state and field
 * text; initEvents attaches the listeners. The shared mBean collects the picker results and, on
 * save, the typed values. getInputParams flattens it into a map for InsertCustInfoTask, while the
 * void action sends its CUST_NO through DelCustTempTask.
 */
package com.lorrirex.dfsphoneapp.ui.activity.fastcollection;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.ocr.CameraActivity;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.BaseFunctionTask;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.util.IDCardNumVerify;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.lorrirex.dfsphoneapp.view.DrawableRightClickEditText;
import com.lorrirex.dfsphoneapp.view.HeaderLayout;
import com.yunmai.cc.idcard.vo.IdCardInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

import zrc.widget.ZrcListView;

/**
 * The activity is its own listener for clicks, for the name field's right drawable and for the
 * date picker's result.
 */
public class FastInputActivity extends DfsAppBaseFragmentActivity implements View.OnClickListener,
        DrawableRightClickEditText.OnDrawableRightClickListener, DatePickerDialog.OnDateSetListener {

    private static final String TAG = FastInputActivity.class.getSimpleName();

    /**
     * Intent extra keys that initDatas and initViewByMode read. KEY_EDITABLE defaults to true and
     * KEY_MODE defaults to MODE_DISPLAY_HALL.
     */
    public static final String KEY_EDITABLE = "editable";
    public static final String KEY_MODE = "mode";
    public static final String KEY_BEAN = "bean";

    /**
     * The mode decides the title, whether the exhibition row is shown, whether a dealer can be
     * picked, whether an exhibition is required, and the PAY_MODE that is sent.
     */
    public static final int MODE_DISPLAY_HALL = 100;
    public static final int MODE_CAR_EXHIBITION = 200;

    /**
     * checkInput matches the trimmed phone text against this pattern with Pattern.matches, so the
     * whole string has to fit.
     */
    private final String PHONE_REGULAR = "^1[3|4|5|7|8][0-9]\\d{8}$";
    private final String ID_REGULAR = "^\\d{15}|^\\d{17}([0-9]|X|x)$";

    //车系
    private static final int REQ_SELECT_CAR_SERIES = 100;
    //车展
    private static final int REQ_SELECT_CAR_EXHIBITION = 200;
    //专营店
    private static final int REQ_SELECT_DLR = 300;
    //业务代表
    private static final int REQ_SELECT_CA = 400;
    @InjectView(R.id.et_name)
    DrawableRightClickEditText et_name;
    @InjectView(R.id.et_phone_num)
    EditText et_phone_num;
    @InjectView(R.id.et_id_num)
    EditText et_id_num;
    @InjectView(R.id.tv_birthday)
    TextView tv_birthday;
    @InjectView(R.id.et_address)
    EditText et_address;
    @InjectView(R.id.et_sex)
    EditText et_sex;
    @InjectView(R.id.et_volk)
    EditText et_volk;
    @InjectView(R.id.tv_select_car_series)
    TextView tv_select_car_series;
    @InjectView(R.id.tv_select_car_exhibition)
    TextView tv_select_car_exhibition;
    @InjectView(R.id.tv_select_business_agent)
    TextView tv_select_business_agent;
    @InjectView(R.id.et_money)
    EditText et_money;
    @InjectView(R.id.btn_save)
    Button btn_save;
    @InjectView(R.id.v_car_exhibition)
    View v_car_exhibition;
    @InjectView(R.id.tv_select_dlr)
    TextView tv_select_dlr;
    @InjectView(R.id.btn_edit)
    Button btn_edit;
    @InjectView(R.id.btn_disuse)
    Button btn_disuse;
    private FragmentManager supportFragmentManager;
    private DatePickerDialog datePickerDialog;
    private static final String DATEPICKER_TAG = "datepicker";
    /**
     * Overwritten by initDatas before any view uses it.
     */
    private int mode = MODE_DISPLAY_HALL;
    /**
     * Never null after initDatas. It carries the picker selections between onActivityResult and
     * getInputParams.
     */
    private FastInputBean mBean;

    @SuppressWarnings("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_input);
        ButterKnife.inject(this);
        // initDatas must run first, because initViews reads mode and mBean, and onClick uses
        // datePickerDialog.
        initDatas();
        initViews();
        initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // initViewByMode can call setOperational(true) for a read-only record, but the call at the
        // end of this method then sets the final button state.
        initViewByMode(mode);
        // This check always passes, because initDatas replaces a missing bean with a new one. A
        // new bean shows the dealer and agent prefilled from preferences.
        if (mBean != null) {
            et_name.setText(mBean.getCUST_NAME());
            et_phone_num.setText(mBean.getPHONE());
            et_id_num.setText(mBean.getCRED_NO());
            et_volk.setText(TextUtils.isEmpty(mBean.getVOLK()) ? "" : mBean.getVOLK());
            et_sex.setText(TextUtils.isEmpty(mBean.getSEX_NAME()) ? "" : mBean.getSEX_NAME());
            tv_birthday.setText(TextUtils.isEmpty(mBean.getBIRTHDAY()) ? "" : mBean.getBIRTHDAY());
            et_address.setText(TextUtils.isEmpty(mBean.getADDRESS()) ? "" : mBean.getADDRESS());
            et_money.setText(mBean.getATTR1());
            tv_select_car_series.setText(mBean.getCAR_SERIES_NAME());
            tv_select_car_exhibition.setText(mBean.getSHOW_NAME());
            tv_select_dlr.setText(mBean.getDLR_NAME());
            tv_select_business_agent.setText(mBean.getBUSINESS_EMP_NAME());
            // The void button appears only when the record's STATE is "0", the same value as
            // STATE_UNPAY.
            setOperational("0".equals(mBean.getSTATE()));

        }
    }

    @Override
    protected void initEvents() {
        tv_select_car_series.setOnClickListener(this);
        tv_select_car_exhibition.setOnClickListener(this);
        tv_select_dlr.setOnClickListener(this);
        tv_select_business_agent.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_edit.setOnClickListener(this);
        btn_disuse.setOnClickListener(this);
        et_name.setOnDrawableRightClickListener(this);
        tv_birthday.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // Any value other than the two mode constants leaves the title unset in initViewByMode.
        mode = getIntent().getIntExtra(KEY_MODE, MODE_DISPLAY_HALL);
        mBean = (FastInputBean) getIntent().getSerializableExtra(KEY_BEAN);

        // A new record starts with the brand, dealer, creator and business agent taken from the
        // logged-in employee's preferences. SHOW_ID starts as an empty string, so the exhibition
        // checks in onClick and checkInput treat it as not chosen.
        if (mBean == null) {
            mBean = new FastInputBean();
            SharePreferenceUtils spUtil = mApplication.getSpUtil();
            mBean.setCAR_BRAND_CODE(spUtil.getEMPCarBrandCode());
            mBean.setDLR_NAME(spUtil.getDlrShortName());
            mBean.setDLR_ID(spUtil.getDlrId());
            mBean.setCREATOR(spUtil.getEmpId());
            mBean.setBUSINESS_EMP(spUtil.getEmpId());
            mBean.setBUSINESS_EMP_NAME(spUtil.getEmpName());
            mBean.setSHOW_ID("");
        }
        supportFragmentManager = getSupportFragmentManager();
        Calendar date = Calendar.getInstance();
        // The picker opens on today. The final false is passed to the library's newInstance as is.
        datePickerDialog = DatePickerDialog.newInstance(this, date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH), false);
        // Limits the year to the last hundred years. With a current year Y, the range is Y-100 to
        // Y.
        datePickerDialog.setYearRange(date.get(Calendar.YEAR) - 100, date.get(Calendar.YEAR));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_birthday:
                datePickerDialog.show(supportFragmentManager, DATEPICKER_TAG);
                break;
            case R.id.tv_select_car_series:
                Intent intent = new Intent(this, SelectCarSeriesActivity.class);
                // Passes the current brand so that the series picker can show series for that
                // brand.
                intent.putExtra("CAR_BRAND_CODE",mBean.getCAR_BRAND_CODE());
                intent.putExtra("CAR_BRAND_NAME",mBean.getCAR_BRAND_CN());
                startAnimActivityforResult(intent, REQ_SELECT_CAR_SERIES);
                break;
            case R.id.tv_select_car_exhibition:
                Intent intent1 = new Intent(this, SelectCarExhibitionActivity.class);
                startAnimActivityforResult(intent1, REQ_SELECT_CAR_EXHIBITION);
                break;
            case R.id.tv_select_dlr:
                // In exhibition mode the dealer list depends on the chosen exhibition, whose
                // SHOW_ID is passed below. The dealer cannot be picked before an exhibition.
                if (mode == MODE_CAR_EXHIBITION && TextUtils.isEmpty(mBean.getSHOW_ID())) {
                    ToastUtils.showShort("请选择车展");
                    break;
                }
                Intent intent2 = new Intent(this, SelectDLRActivity.class);
                intent2.putExtra("SHOW_ID", mBean.getSHOW_ID());
                startAnimActivityforResult(intent2, REQ_SELECT_DLR);
                break;
            case R.id.tv_select_business_agent:
                Intent intent3 = new Intent(this, SelectBusinessAgentActivity.class);
                startAnimActivityforResult(intent3, REQ_SELECT_CA);
                break;
            case R.id.btn_save:
                // checkInput shows a toast for the first failed rule. Only a fully valid form
                // reaches getInputParams, which also writes the typed values into mBean.
                if (checkInput()) {
                    startInsertCustInfoTask(getInputParams());
                }
                break;
            case R.id.btn_edit:
                // Unlocks the fields and shows save. setOperational(false) then hides the void
                // button.
                setEditable(true);
                setOperational(false);
                break;
            case R.id.btn_disuse:
                showDelCustDialog(mBean.getCUST_NO());
                break;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results come back with result code 200 rather than RESULT_OK, whatever the
        // request code. The picker results are handled separately below.
        if(resultCode==200){
            if(data!=null){
                IdCardInfo idCardInfo = (IdCardInfo) data.getSerializableExtra("idcardinfo");

               if(idCardInfo!=null){
                   try {
                       // The scan's raw bytes are GBK text holding a JSON object. Each field sits
                       // under its own key as an object whose "value" string is used.
                       String res = new String(idCardInfo.getCharInfo(),"gbk");
                       JSONObject jsonObject = new JSONObject(res);
                       // All six objects are fetched before any text is set, so a missing key
                       // changes nothing on screen. A getString failure further down can leave the
                       // fields partly filled. Either exception is only printed.
                       JSONObject nameJsonObject = jsonObject.getJSONObject("Name");
                       JSONObject idJsonObject = jsonObject.getJSONObject("Num");

                       JSONObject birtJsonObject = jsonObject.getJSONObject("Birt");
                       JSONObject volkJsonObject = jsonObject.getJSONObject("Folk");

                       JSONObject addrJsonObject = jsonObject.getJSONObject("Addr");
                       JSONObject sexJsonObject = jsonObject.getJSONObject("Sex");

                       Logger.e(TAG, nameJsonObject.getString("value")+idJsonObject.getString("value"));
                       et_name.setText(nameJsonObject.getString("value"));
                       et_id_num.setText(idJsonObject.getString("value"));

                       et_volk.setText(volkJsonObject.getString("value"));
                       et_address.setText(addrJsonObject.getString("value"));
                       et_sex.setText(sexJsonObject.getString("value"));

                      String birthdayString = birtJsonObject.getString("value");
                       // Converts the scanned year/month/day markers to dashes. For example,
                       // Y年5月3日 becomes Y-5-3, without the zero padding that onDateSet produces.
                       birthdayString = birthdayString.replace("年","-").replace("月","-").replace("日","");
                       tv_birthday.setText(birthdayString);
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }else{
                   Logger.e(TAG, "idCardInfo is null");
               }



            }else{
                Logger.e(TAG, "data is null");
            }

        }
        // Each branch copies the picker's returned extras into both the label and mBean, so
        // checkInput and getInputParams see the selection.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQ_SELECT_CAR_SERIES:
                    String brandCode = data.getStringExtra("CAR_BRAND_CODE");
                    String brandName = data.getStringExtra("CAR_BRAND_NAME");
                    String seriesName = data.getStringExtra("CAR_BASE_SERIES_NAME");
                    String seriesId = data.getStringExtra("CAR_BASE_SERIES_ID");
                    tv_select_car_series.setText(seriesName);

                    mBean.setCAR_BRAND_CODE(brandCode);
                    mBean.setCAR_BRAND_CN(brandName);
                    mBean.setCAR_SERIES_ID(seriesId);
                    mBean.setCAR_SERIES_NAME(seriesName);
                    break;
                case REQ_SELECT_CAR_EXHIBITION:
                    String exhibitionName = data.getStringExtra("show_name");
                    String exhibitionId = data.getStringExtra("show_id");
                    tv_select_car_exhibition.setText(exhibitionName);
                    // Choosing a different, non-empty exhibition clears the dealer, because the
                    // dealer was chosen for the old SHOW_ID. Name and id are still overwritten
                    // below, even when the returned id is empty.
                    if (!TextUtils.isEmpty(exhibitionId)) {
                        if (!exhibitionId.equals(mBean.getSHOW_ID())) {
                            mBean.setDLR_ID("");
                            mBean.setDLR_NAME("");
                            tv_select_dlr.setText("");
                        }
                    }
                    mBean.setSHOW_NAME(exhibitionName);
                    mBean.setSHOW_ID(exhibitionId);
                    break;
                case REQ_SELECT_DLR:
                    String dlrName = data.getStringExtra("dlr_name");
                    String dlrId = data.getStringExtra("dlr_id");
                    tv_select_dlr.setText(dlrName);

                    mBean.setDLR_ID(dlrId);
                    mBean.setDLR_NAME(dlrName);
                    break;
                case REQ_SELECT_CA:
                    String empName = data.getStringExtra("EMP_NAME");
                    String empId = data.getStringExtra("EMP_ID");
                    String empCode = data.getStringExtra("EMP_CODE");
                    tv_select_business_agent.setText(empName);

                    mBean.setBUSINESS_EMP(empId);
                    mBean.setBUSINESS_EMP_NAME(empName);
                    break;
            }
        }
    }

    /**
     * Sets the title and the editable, operational state for the mode, then overrides them for a
     * read-only record.
     */
    private void initViewByMode(int mode) {
        String title;
        switch (mode) {
            case MODE_DISPLAY_HALL:
                title = getResources().getString(R.string.display_hall_mode);
                initTopBarForLeft(title);
                setEditable(true);
                setOperational(false);
                // Display-hall mode hides the exhibition row. The show id is then never checked
                // and stays empty for a new record.
                v_car_exhibition.setVisibility(View.GONE);
                break;
            case MODE_CAR_EXHIBITION:
                title = getResources().getString(R.string.car_exhibition_mode);
                initTopBarForLeft(title);
                setEditable(true);
                setOperational(false);
                break;
        }
        // With KEY_EDITABLE false, the header becomes the customer-detail title. Its right button
        // opens a barcode of the bean's phone, and all fields are locked.
        boolean editable = getIntent().getBooleanExtra(KEY_EDITABLE, true);
        if (!editable) {
            final String carExhibitionMode = getString(R.string.car_exhibition_mode);
            initTopBarForBoth(getString(R.string.title_customer_detail),
                    R.drawable.selector_btn_red_round,
                    getString(R.string.title_bar_code),
                    new HeaderLayout.onRightImageButtonClickListener() {
                        @Override
                        public void onClick() {
                            showBarCode(mBean.getPHONE());
                        }
                    });
            setEditable(false);
            setOperational(true);
        }
    }

    // 展示条码
    private void showBarCode(String content) {
        //启动创建条码activity
        Intent intent = new Intent(this, CreateBarCodeActivity.class);
        // CreateBarCodeActivity receives the text to encode under the "content" key.
        intent.putExtra("content", content);
        startAnimActivity(intent);
    }


    /**
     * Returns true only when every rule passes. The checks run in a fixed order, and the first one
     * that fails shows its message and returns false. Example: a name, an empty sex, a matching
     * phone and an ID accepted by IDCardNumVerify, with no car series chosen, stops at the
     * car-series toast.
     */
    private boolean checkInput() {

        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            ToastUtils.showShort("请输入姓名");
        } else if (!TextUtils.isEmpty(et_sex.getText().toString().trim())
                && !SexClass.isSexString(et_sex.getText().toString().trim())) {
            ToastUtils.showShort("只能输入男或者女");
        } else if (TextUtils.isEmpty(et_phone_num.getText().toString().trim())) {
            ToastUtils.showShort("请输入手机号码");
        } else if (!Pattern.matches(PHONE_REGULAR, et_phone_num.getText().toString().trim())) {
            ToastUtils.showShort("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(et_id_num.getText().toString().trim())) {
            ToastUtils.showShort("请输入身份证号码");
        } else {
            // IDCardNumVerify returns an error message, or an empty result when the number is
            // accepted. Any message is shown as is.
            String result = IDCardNumVerify.IDCardValidate(et_id_num.getText().toString().trim());
            if (!TextUtils.isEmpty(result)) {
                ToastUtils.showShort(result);
            } else if (TextUtils.isEmpty(mBean.getCAR_SERIES_ID())) {
                ToastUtils.showShort("请选择车系");
            } else if (mode == MODE_CAR_EXHIBITION && TextUtils.isEmpty(mBean.getSHOW_ID())) {
                ToastUtils.showShort("请选择车展");
            } else if (TextUtils.isEmpty(mBean.getDLR_ID())) {
                ToastUtils.showShort("请选择专营店");
            } else if (TextUtils.isEmpty(mBean.getBUSINESS_EMP())) {
                ToastUtils.showShort("请选择业务代表");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Toggles every input together and shows the save button only while editing.
     */
    private void setEditable(boolean editable) {
        et_name.setEnabled(editable);
        et_phone_num.setEnabled(editable);
        et_id_num.setEnabled(editable);
        tv_birthday.setEnabled(editable);
        et_volk.setEnabled(editable);
        et_sex.setEnabled(editable);
        et_address.setEnabled(editable);
        tv_select_car_series.setEnabled(editable);
        et_money.setEnabled(editable);
        tv_select_car_exhibition.setEnabled(editable);
        // In display-hall mode the dealer stays locked even while editing, so it keeps the value
        // taken from preferences or from the bean.
        tv_select_dlr.setEnabled(mode == MODE_DISPLAY_HALL ? false : editable);
        tv_select_business_agent.setEnabled(editable);
        btn_save.setVisibility(editable ? View.VISIBLE : View.GONE);
    }


    /**
     * Both branches keep the edit button hidden. Only the void button depends on the flag.
     */
    private void setOperational(boolean operational) {
        if (operational) {
            // 编辑按钮始终隐藏
            btn_edit.setVisibility(View.GONE);
            btn_disuse.setVisibility(View.VISIBLE);
        } else {
            btn_edit.setVisibility(View.GONE);
            btn_disuse.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the trimmed field text back into mBean first. DealResultJson later reads the saved
     * phone from mBean for the barcode.
     */
    private HashMap<String, Object> getInputParams() {
        mBean.setPHONE(et_phone_num.getText().toString().trim());
        mBean.setCUST_NAME(et_name.getText().toString().trim());
        mBean.setCRED_NO(et_id_num.getText().toString().trim());
        mBean.setATTR1(et_money.getText().toString().trim());
        mBean.setVOLK(et_volk.getText().toString().trim());
        mBean.setADDRESS(et_address.getText().toString().trim());
        mBean.setSEX_NAME(et_sex.getText().toString().trim());
        // Sex names map to codes: 男 gives "1", 女 gives "0", and an empty field gives "".
        mBean.setSEX(SexClass.getSexTypeFromName(et_sex.getText().toString().trim()));
        mBean.setBIRTHDAY(tv_birthday.getText().toString().trim());

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("CUST_NAME", mBean.getCUST_NAME());
        params.put("VOLK", mBean.getVOLK());
        params.put("ADDRESS", mBean.getADDRESS());
        params.put("SEX", mBean.getSEX());
        params.put("BIRTHDAY", mBean.getBIRTHDAY());
        params.put("PHONE", mBean.getPHONE());
        params.put("CRED_NO", mBean.getCRED_NO());
        params.put("ATTR2", mBean.getCAR_BRAND_CODE());  //单位车系
        params.put("CAR_TYPE", mBean.getCAR_SERIES_ID());  //意向车系
        params.put("ATTR1", mBean.getATTR1());
        params.put("CREATOR", mBean.getCREATOR());
        params.put("BUSINESS_EMP", mBean.getBUSINESS_EMP());
        params.put("SHOW_ID", mBean.getSHOW_ID());
        params.put("DLR_ID", mBean.getDLR_ID());
        // PAY_MODE is "0" for display-hall mode and "1" otherwise.
        params.put("PAY_MODE", mode == MODE_DISPLAY_HALL ? "0" : "1");
        return params;
    }

    private void startInsertCustInfoTask(HashMap<String, Object> params) {
        // The null argument means no list view is attached to the task.
        InsertCustInfoTask insertCustInfoTask = new InsertCustInfoTask(params, this, mApplication, null);
        insertCustInfoTask.execute();
    }

    public static final String STATE_UNPAY = "0";

    /**
     * Asks for confirmation. Only the positive button sends the void request, and cancel just
     * closes the dialog.
     */
    private void showDelCustDialog(final String CUST_NO) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否作废所选单据？")
                .setPositiveButton("作废", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delCustTemp(CUST_NO);
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    /**
     * The request carries only CUST_NO.
     */
    private void delCustTemp(final String CUST_NO) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("CUST_NO", CUST_NO);
        DelCustTempTask delCustTempTask = new DelCustTempTask(params, this, mApplication, null);
        delCustTempTask.execute();
    }

    @Override
    public void onDrawableRightClick(View view) {
        Intent intent = new Intent(this, CameraActivity.class);
        switch (view.getId()) {
            case R.id.et_name:
                // Request code 110 has no case in onActivityResult. The scan is picked up by the
                // result-code-200 branch instead.
                startActivityForResult(intent, 110);
                break;
        }


    }


    //生日日期格式
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * month is zero-based, as in Calendar. The time fields are zeroed, so only the date matters.
     * Example: (Y, 4, 3) is formatted as Y-05-03.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0); //24小时制
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The tag check makes sure only the birthday picker, shown under DATEPICKER_TAG, writes to
        // tv_birthday.
        if (datePickerDialog.getTag().equals(DATEPICKER_TAG)) {
            String dateString = mFormat.format(calendar.getTime());
            tv_birthday.setText(dateString);
        }
    }

    /**
     * Converts between the sex names typed into et_sex and the codes that are sent. Both methods
     * trim their input, and anything else gives false or "".
     */
    private static class SexClass {
        private static final String MAN_TYPE = "1";
        private static final String MAN_NAME = "男";
        private static final String GIRL_TYPE = "0";
        private static final String GIRL_NAME = "女";

        public static boolean isSexString(String sexName) {
            return MAN_NAME.equals(sexName.trim()) || GIRL_NAME.equals(sexName.trim());
        }

        public static String getSexTypeFromName(String sexName) {
            return MAN_NAME.equals(sexName.trim()) ? MAN_TYPE : GIRL_NAME.equals(sexName.trim()) ? GIRL_TYPE : "";
        }
    }


    /**
     * Posts the customer map under FUNCTIONCODE_INSERT_CUST_INFO. A loading dialog is shown for
     * the duration of the task.
     */
    private class InsertCustInfoTask extends BaseFunctionTask {

        private final String Tag = InsertCustInfoTask.class.getSimpleName();

        public InsertCustInfoTask(HashMap<String, Object> params, Context context, DfsApplication application,
                                  ZrcListView mZrcListView) {
            super(params, context, application, Constants.FUNCTIONCODE_INSERT_CUST_INFO, mZrcListView);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FastInputActivity.this.showNotCloseLoadingDialog(R.string.tip_posting);
        }

        @Override
        protected void onPostExecute(HashMap result) {
            super.onPostExecute(result);
            // Dismisses the loading dialog after the base class has handled the result.
            dismissLoadDialog();
        }

        /**
         * On success, opens the barcode for the saved phone and closes this screen.
         */
        @Override
        public void DealResultJson(String result) {
            ToastUtils.showShort("提交成功");
            showBarCode(mBean.getPHONE());
            finish();
        }
    }

    /**
     * Sends the void request under FUNCTIONCODE_DEL_CUST_TEMP. Unlike the insert task, it
     * dismisses the loading dialog in DealResultJson.
     */
    private class DelCustTempTask extends BaseFunctionTask {

        private final String Tag = DelCustTempTask.class.getSimpleName();

        public DelCustTempTask(HashMap<String, Object> params, Context context, DfsApplication application, ZrcListView mZrcListView) {
            super(params, context, application, Constants.FUNCTIONCODE_DEL_CUST_TEMP, mZrcListView);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FastInputActivity.this.showNotCloseLoadingDialog(R.string.tip_posting);
        }

        @Override
        public void DealResultJson(String result) {
            dismissLoadDialog();
            ToastUtils.showShort("作废成功！");
            // Returns RESULT_OK to the activity that started this screen before closing it.
            setResult(RESULT_OK);
            finish();
        }
    }


}
