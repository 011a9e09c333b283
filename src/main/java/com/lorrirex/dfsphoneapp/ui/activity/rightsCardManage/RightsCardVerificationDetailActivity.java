/*
 * Shows one rights-card verification record and, when the screen is opened without a used id, lets
 * the user confirm using it. onCreate sets the layout, binds the view fields through ButterKnife,
 * then runs initViews, initEvents and initDatas in that order. A USED_ID extra hides the buttons
 * and starts an asynchronous lookup, while a VERIFICATION_BEAN extra is rendered at once by
 * loadVerificationData. Each network task shows the loading dialog when started and dismisses it
 * in its handler's finally block. Both rendering paths write the same view fields.
 */
package com.lorrirex.dfsphoneapp.ui.activity.rightsCardManage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.BaseFunctionTask;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.model.VerificationDetailBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.util.GsonUtil;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 核销详情界面.
 *
 */
public class RightsCardVerificationDetailActivity extends DfsAppBaseFragmentActivity implements View.OnClickListener {
    /**
     * Header fields that both rendering paths fill unconditionally: verification code, card
     * number, item name, customer name, VIN and phone.
     */
    @InjectView(R.id.tv_verification_code)
    TextView tv_verification_code;

    @InjectView(R.id.tv_rightscard_num)
    TextView tv_rightscard_num;

    @InjectView(R.id.tv_verification_item_name)
    TextView tv_verification_item_name;

    @InjectView(R.id.tv_cust_name)
    TextView tv_cust_name;

    @InjectView(R.id.tv_vin)
    TextView tv_vin;

    @InjectView(R.id.tv_cust_phone)
    TextView tv_cust_phone;

    /**
     * The sum, used and surplus text fields come in days, times and money sets;
     * loadVerificationData fills only the set that matches the record's unit type and leaves the
     * others as they are.
     */
    @InjectView(R.id.tv_sum_days)
    TextView tv_sum_days;

    @InjectView(R.id.tv_used_days)
    TextView tv_used_days;

    @InjectView(R.id.tv_surplus_days)
    TextView tv_surplus_days;

    @InjectView(R.id.tv_sum_times)
    TextView tv_sum_times;

    @InjectView(R.id.tv_used_times)
    TextView tv_used_times;

    @InjectView(R.id.tv_surplus_times)
    TextView tv_surplus_times;

    @InjectView(R.id.tv_sum_money)
    TextView tv_sum_money;

    @InjectView(R.id.tv_used_money)
    TextView tv_used_money;

    @InjectView(R.id.tv_surplus_money)
    TextView tv_surplus_money;

    @InjectView(R.id.tv_subsidy)
    TextView tv_subsidy;

    @InjectView(R.id.tv_link_bill_code)
    TextView tv_link_bill_code;

    @InjectView(R.id.tv_deadline)
    TextView tv_deadline;

    @InjectView(R.id.tv_sale_dlr_title)
    TextView tv_sale_dlr_title;

    @InjectView(R.id.tv_sale_dlr_name)
    TextView tv_sale_dlr_name;

    @InjectView(R.id.tv_current_use_days)
    TextView tv_current_use_days;

    @InjectView(R.id.tv_current_use_times)
    TextView tv_current_use_times;

    @InjectView(R.id.tv_current_use_money_title)
    TextView tv_current_use_money_title;

    @InjectView(R.id.tv_current_use_money)
    TextView tv_current_use_money;

    @InjectView(R.id.tv_emp_name)
    TextView tv_emp_name;

    @InjectView(R.id.tv_verification_dlr_name)
    TextView tv_verification_dlr_name;

    /**
     * Both buttons get this activity as click listener in initEvents; onClick tells them apart by
     * view id.
     */
    @InjectView(R.id.btn_verification_use)
    Button btn_verification_use;

    @InjectView(R.id.btn_verification_cancel)
    Button btn_verification_cancel;

    @InjectView(R.id.ll_verification_btns)
    LinearLayout ll_verification_btns;

    /**
     * Optional rows such as insurance code, subsidy and link bill code are only ever made visible
     * in this class, never hidden, so their starting visibility comes from the layout.
     */
    @InjectView(R.id.ll_insure_code)
    LinearLayout ll_insure_code;

    @InjectView(R.id.tv_insure_code)
    TextView tv_insure_code;

    @InjectView(R.id.ll_subsidy)
    LinearLayout ll_subsidy;

    @InjectView(R.id.ll_link_bill_code)
    LinearLayout ll_link_bill_code;

    @InjectView(R.id.ll_sum_money)
    LinearLayout ll_sum_money;

    @InjectView(R.id.tv_sum_money_title)
    TextView tv_sum_money_title;

    @InjectView(R.id.ll_used_money)
    LinearLayout ll_used_money;

    @InjectView(R.id.tv_used_money_title)
    TextView tv_used_money_title;


    @InjectView(R.id.ll_surplus_days)
    LinearLayout ll_surplus_days;

    @InjectView(R.id.ll_surplus_times)
    LinearLayout ll_surplus_times;

    /**
     * Yearly surplus rows appear only when YEAR_LIMIT_FLAG is "1"; for money, the item-class block
     * can hide the row again afterwards.
     */
    @InjectView(R.id.ll_surplus_days_year)
    LinearLayout ll_surplus_days_year;

    @InjectView(R.id.ll_surplus_times_year)
    LinearLayout ll_surplus_times_year;

    @InjectView(R.id.tv_used_days_year)
    TextView tv_used_days_year;

    @InjectView(R.id.tv_used_times_year)
    TextView tv_used_times_year;

    @InjectView(R.id.ll_surplus_money)
    LinearLayout ll_surplus_money;

    /**
     * Single-limit rows are hidden when the limit value is the string "1" and shown otherwise; see
     * the unit-type branches in loadVerificationData.
     */
    @InjectView(R.id.ll_single_line_days)
    LinearLayout ll_single_line_days;

    @InjectView(R.id.ll_single_line_times)
    LinearLayout ll_single_line_times;

    @InjectView(R.id.ll_single_line_money)
    LinearLayout ll_single_line_money;

    @InjectView(R.id.ll_surplus_money_year)
    LinearLayout ll_surplus_money_year;

    @InjectView(R.id.ll_sum_days)
    LinearLayout ll_sum_days;

    @InjectView(R.id.ll_sum_times)
    LinearLayout ll_sum_times;

    @InjectView(R.id.ll_current_use_days)
    LinearLayout ll_current_use_days;

    @InjectView(R.id.ll_used_days)
    LinearLayout ll_used_days;

    @InjectView(R.id.ll_used_times)
    LinearLayout ll_used_times;

    @InjectView(R.id.ll_current_use_times)
    LinearLayout ll_current_use_times;

    @InjectView(R.id.ll_current_use_money)
    LinearLayout ll_current_use_money;

    @InjectView(R.id.tv_item_agreement)
    TextView tv_item_agreement;

    @InjectView(R.id.tv_certification)
    TextView tv_certification;

    @InjectView(R.id.tv_single_line_days)
    TextView tv_single_line_days;

    @InjectView(R.id.tv_single_line_times)
    TextView tv_single_line_times;

    @InjectView(R.id.tv_single_line_money)
    TextView tv_single_line_money;

    @InjectView(R.id.ll_sum_days_year)
    LinearLayout ll_sum_days_year;

    @InjectView(R.id.ll_sum_times_year)
    LinearLayout ll_sum_times_year;

    @InjectView(R.id.ll_sum_money_year)
    LinearLayout ll_sum_money_year;

    @InjectView(R.id.tv_sum_days_year)
    TextView tv_sum_days_year;

    @InjectView(R.id.tv_sum_times_year)
    TextView tv_sum_times_year;

    @InjectView(R.id.tv_sum_money_year)
    TextView tv_sum_money_year;


    @InjectView(R.id.ll_used_days_year)
    LinearLayout ll_used_days_year;

    @InjectView(R.id.ll_used_money_year)
    LinearLayout ll_used_money_year;

    @InjectView(R.id.ll_used_times_year)
    LinearLayout ll_used_times_year;

    @InjectView(R.id.tv_surplus_days_year)
    TextView tv_surplus_days_year;

    @InjectView(R.id.tv_surplus_times_year)
    TextView tv_surplus_times_year;

    @InjectView(R.id.tv_surplus_money_year)
    TextView tv_surplus_money_year;

    @InjectView(R.id.tv_used_money_year)
    TextView tv_used_money_year;



    /**
     * Starts as an empty bean; only the lookup-by-id handler replaces it, with the first record of
     * the reply.
     */
    private VerificationDetailBean mVerificationDetailBean = new VerificationDetailBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rightscard_venrification_detail);
        // Binding must follow setContentView so the views exist, and must come before initViews,
        // which reads ll_verification_btns straight away.
        ButterKnife.inject(this);
        initViews();
        initEvents();
        initDatas();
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
        initTopBarForLeft("核销详情");
        // A non-empty USED_ID hides the use and cancel buttons; TextUtils.isEmpty treats null and
        // an empty string alike, so both leave the buttons visible.
        String USED_ID = getIntent().getExtras().getString("USED_ID");
        if (!TextUtils.isEmpty(USED_ID)) {
            ll_verification_btns.setVisibility(View.GONE);
        } else {
            ll_verification_btns.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvents() {
        btn_verification_use.setOnClickListener(this);
        btn_verification_cancel.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        String USED_ID = getIntent().getExtras().getString("USED_ID");
        if (!TextUtils.isEmpty(USED_ID)) {
            loadDetailData(USED_ID);
        }
        VerificationDetailBean bean = (VerificationDetailBean) getIntent().getSerializableExtra("VERIFICATION_BEAN");
        if (bean != null) {
            loadVerificationData(bean);
        }
    }

    /**
     * Dispatches on the clicked view's id; any id other than the two buttons falls through the
     * switch and does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verification_use:
                // The record to verify is read again from the intent extra, not from
                // mVerificationDetailBean, so it is the bean the caller passed in.
                final VerificationDetailBean bean = (VerificationDetailBean) getIntent().getSerializableExtra("VERIFICATION_BEAN");
                // A null or empty verification code stops here with a toast, before any dialog or
                // request.
                if (TextUtils.isEmpty(bean.getVERIFICATION_CODE())) {
                    ToastUtils.showShort("核销码不存在");
                    return;
                }
                // Confirmation step: only the positive button calls verificationUse, and the
                // negative button has a null listener, so it just dismisses the dialog. bean is
                // final so the anonymous listener can capture it.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("是否进行核销使用？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                verificationUse(bean);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create();
                dialog.show();
                break;
            case R.id.btn_verification_cancel:
                // Cancel closes the screen without sending any request.
                finish();
                break;
        }
    }

    /**
     * 查询核销明细.
     *
     * @param USED_ID
     */
    private void loadDetailData(String USED_ID) {
        // The request carries only USED_ID. The loading dialog is shown after the task starts, and
        // GetVerificationDetailByUsedID's handler dismisses it on every outcome.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("USED_ID", USED_ID);
        GetVerificationDetailByUsedID task = new GetVerificationDetailByUsedID(params, this, mApplication);
        task.execute();
        ((DfsAppBaseFragmentActivity) mContext).showLoadingDialog(R.string.loading);
    }

    /**
     * Renders a record already in memory, with no network call. It fills the header, reveals
     * optional rows, then picks the sum, used and surplus rows by UNIT_TYPE: "2" money, "3" times,
     * "4" days, while "1" and "5" change nothing. After that it sets the current-use row and its
     * title, and last the staff and verifying dealer names. Unlike the lookup handler, it does not
     * fill the link bill code or relabel the sale dealer title.
     */
    private void loadVerificationData(VerificationDetailBean bean) {
        tv_verification_code.setText(bean.getVERIFICATION_CODE());
        tv_rightscard_num.setText(bean.getEQUITY_CARD_NUMBER());
        tv_verification_item_name.setText(bean.getITEM_NAME());
        tv_cust_name.setText(bean.getCUST_NAME());
        tv_vin.setText(bean.getVIN());
        tv_cust_phone.setText(bean.getCUST_TEL());
        // Insurance number and subsidy rows are shown only for non-empty values; a subsidy of "50"
        // is displayed as "50 元".
        if (!TextUtils.isEmpty(bean.getINSU_BILL_NO())) {
            tv_insure_code.setText(bean.getINSU_BILL_NO());
            ll_insure_code.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(bean.getSUBSIDY())) {
            tv_subsidy.setText(bean.getSUBSIDY() + " 元");
            ll_subsidy.setVisibility(View.VISIBLE);
        }
        if ("1".equals(bean.getUNIT_TYPE())) {
        } else if ("2".equals(bean.getUNIT_TYPE()))
        //金额
        {
            // Money branch: the sum, surplus and single-limit rows start visible and the used row
            // starts hidden; the item-class block below can then override each of them.
            tv_sum_money.setText(bean.getSUM_MONEY() + " 元");
            ll_sum_money.setVisibility(View.VISIBLE);
            tv_used_money.setText(bean.getCOMSUME_MONEY() + " 元");
            ll_used_money.setVisibility(View.GONE);
            tv_surplus_money.setText(bean.getSURPLUS_MONEY() + " 元");
            ll_surplus_money.setVisibility(View.VISIBLE);
            tv_single_line_money.setText(bean.getSINGLE_LIMIT_MONEY() + " 元");
            ll_single_line_money.setVisibility(View.VISIBLE);
            // Both branches set the same text, so only visibility differs: SINGLE_LIMIT_MONEY "1"
            // gives a hidden row, while "200" gives a visible row reading "200 元".
            if ("1".equals(bean.getSINGLE_LIMIT_MONEY())) {
                tv_single_line_money.setText(bean.getSINGLE_LIMIT_MONEY() + " 元");

                ll_single_line_money.setVisibility(View.GONE);
            } else {
                tv_single_line_money.setText(bean.getSINGLE_LIMIT_MONEY() + " 元");
                ll_single_line_money.setVisibility(View.VISIBLE);

            }
            // Any YEAR_LIMIT_FLAG other than "1", including null, leaves the year surplus row as
            // it was.
            if ("1".equals(bean.getYEAR_LIMIT_FLAG())) {
                tv_surplus_money_year.setText(bean.getYEAR_SURPLUS_MONEY() + " 元");
                ll_surplus_money_year.setVisibility(View.VISIBLE);
            }
            // Class "1" shows the used and sum rows with compensation titles and hides both
            // surplus rows, keeping the single-limit state from above. For example,
            // SINGLE_LIMIT_MONEY "200" with class "1" ends with the sum, used and single-limit
            // rows visible.
            if ("1".equals(bean.getITEM_CALSS())) {
                tv_used_money_title.setText("已补偿金额");
                ll_used_money.setVisibility(View.VISIBLE);

                tv_sum_money_title.setText("补偿上限");
                ll_sum_money.setVisibility(View.VISIBLE);
                ll_surplus_money.setVisibility(View.GONE);
                ll_surplus_money_year.setVisibility(View.GONE);
            } else if ("2".equals(bean.getITEM_CALSS())) {
                tv_used_money_title.setText("已补偿金额");
                ll_used_money.setVisibility(View.VISIBLE);
                ll_sum_money.setVisibility(View.GONE);
                ll_surplus_money.setVisibility(View.GONE);
                ll_single_line_money.setVisibility(View.GONE);
                ll_surplus_money_year.setVisibility(View.GONE);
            } else if ("3".equals(bean.getITEM_CALSS())) {
                ll_sum_money.setVisibility(View.GONE);
                ll_used_money.setVisibility(View.GONE);
                ll_surplus_money.setVisibility(View.GONE);
                ll_single_line_money.setVisibility(View.GONE);
                ll_surplus_money_year.setVisibility(View.GONE);
            } else if ("10".equals(bean.getITEM_CALSS())) {
                tv_used_money_title.setText("已补偿金额");
                ll_used_money.setVisibility(View.VISIBLE);
                tv_sum_money_title.setText("补偿上限");
                ll_sum_money.setVisibility(View.VISIBLE);
                ll_surplus_money.setVisibility(View.GONE);
                ll_single_line_money.setVisibility(View.GONE);
                ll_surplus_money_year.setVisibility(View.GONE);
            }
        } else if ("3".equals(bean.getUNIT_TYPE()))
        //次数
        {
            // Times branch: same pattern as money, without the item-class overrides. The used row
            // is hidden, the sum and surplus rows are shown, and the single-limit row is hidden
            // only when SINGLE_LIMIT_TIMES is "1".
            tv_sum_times.setText(bean.getSUM_TIMES() + " 次");
            tv_used_times.setText(bean.getCOMSUME_TIMES() + " 次");
            tv_surplus_times.setText(bean.getSURPLUS_TIMES() + " 次");
            tv_single_line_times.setText(bean.getSINGLE_LIMIT_TIMES() + " 次");
            ll_sum_times.setVisibility(View.VISIBLE);
            ll_used_times.setVisibility(View.GONE);
            ll_surplus_times.setVisibility(View.VISIBLE);
            ll_single_line_times.setVisibility(View.VISIBLE);
            if ("1".equals(bean.getSINGLE_LIMIT_TIMES())) {
                ll_single_line_times.setVisibility(View.GONE);
            } else {
                ll_single_line_times.setVisibility(View.VISIBLE);
            }
            if ("1".equals(bean.getYEAR_LIMIT_FLAG())) {
                tv_surplus_times_year.setText(bean.getYEAR_SURPLUS_TIMES() + " 次");
                ll_surplus_times_year.setVisibility(View.VISIBLE);
            }

        } else if ("4".equals(bean.getUNIT_TYPE()))
        //天数
        {
            // Days branch mirrors times, and shows the year surplus days row when YEAR_LIMIT_FLAG
            // is "1".
            tv_sum_days.setText(bean.getSUM_DAYS() + " 天");
            tv_used_days.setText(bean.getCOMSUME_DAYS() + " 天");
            tv_surplus_days.setText(bean.getSURPLUS_DAYS() + " 天");
            tv_single_line_days.setText(bean.getSINGLE_LIMIT_DAYS() + " 天");
            ll_sum_days.setVisibility(View.VISIBLE);
            tv_used_days.setVisibility(View.VISIBLE);
            ll_surplus_days.setVisibility(View.VISIBLE);
            ll_single_line_days.setVisibility(View.VISIBLE);
            if ("1".equals(bean.getSINGLE_LIMIT_DAYS())) {
                ll_single_line_days.setVisibility(View.GONE);
            } else {
                ll_single_line_days.setVisibility(View.VISIBLE);
            }
            if ("1".equals(bean.getYEAR_LIMIT_FLAG())) {
                tv_surplus_days_year.setText(bean.getYEAR_SURPLUS_DAYS() + " 天");
                ll_surplus_days_year.setVisibility(View.VISIBLE);
            }
        } else if ("5".equals(bean.getUNIT_TYPE())) {
        }
        // Set for every unit type, including "1", "5" and values no branch matches.
        tv_deadline.setText(bean.getITEM_EXPIRATION_DATE());
        tv_certification.setText(bean.getIDENTIFICATION());
        tv_item_agreement.setText(bean.getITEM_AGREEMENT());
        tv_sale_dlr_name.setText(bean.getSALE_DLR_NAME());
        // Picks the current-use row by unit type. For example, UNIT_TYPE "3" with USED_TIMES "2"
        // shows "2 次" and leaves the money and days rows as they were.
        if ("2".equals(bean.getUNIT_TYPE())) {
            tv_current_use_money.setText(bean.getUSED_MONEY() + " 元");
            ll_current_use_money.setVisibility(View.VISIBLE);
        } else if ("3".equals(bean.getUNIT_TYPE())) {
            tv_current_use_times.setText(bean.getUSED_TIMES() + " 次");
            ll_current_use_times.setVisibility(View.VISIBLE);
        } else if ("4".equals(bean.getUNIT_TYPE())) {
            tv_current_use_days.setText(bean.getUSED_DAYS() + " 天");
            ll_current_use_days.setVisibility(View.VISIBLE);
        }
        // The current-use money title is replaced for item classes "2", "1" and "10" regardless of
        // unit type; other classes keep the layout's label.
        if ("2".equals(bean.getITEM_CALSS())) {
            tv_current_use_money_title.setText("补偿金额");
        } else if ("1".equals(bean.getITEM_CALSS())) {
            tv_current_use_money_title.setText("补偿金额");
        } else if ("10".equals(bean.getITEM_CALSS())) {
            tv_current_use_money_title.setText("补偿金额");
        }

        tv_emp_name.setText(bean.getEMP_NAME());
        tv_verification_dlr_name.setText(bean.getVERI_DLR_NAME());
    }

    /**
     * 查询核销明细.
     *
     */
    private class GetVerificationDetailByUsedID extends BaseFunctionTask {
        /**
         * Passes the request parameters to the base task along with the detail-lookup function
         * code.
         */
        public GetVerificationDetailByUsedID(HashMap<String, Object> params, Context context, DfsApplication application) {
            super(params, context, application, Constants.FUNCTIONCODE_RIGHTSCARD_VERIFICATION_DETAIL);
        }

        /**
         * A reply of exactly the two-character JSON string "" is reported as a missing or already
         * used code; any other reply must parse as a JSON array of records.
         */
        public void DealResultJson(String resultJson) {
            try {
                if ("\"\"".equals(resultJson)) {
                    Logger.v("resultJson:", resultJson);
                    ToastUtils.showLong("核销码不存在或已使用");
                } else {
                    Logger.v("resultJson:", resultJson);
                    // The TypeToken supplies the generic list type, so Gson builds
                    // VerificationDetailBean elements.
                    ArrayList<VerificationDetailBean> mVecificationList = (ArrayList<VerificationDetailBean>) GsonUtil.fromJson(resultJson, new TypeToken<ArrayList<VerificationDetailBean>>() {
                    }.getType());
                    // Only the first record is used; an empty array makes get(0) throw, and the
                    // catch below logs it without changing any view.
                    VerificationDetailBean bean = mVecificationList.get(0);
                    mVerificationDetailBean = bean;
                    tv_verification_code.setText(bean.getVERIFICATION_CODE());
                    tv_rightscard_num.setText(bean.getEQUITY_CARD_NUMBER());
                    tv_verification_item_name.setText(bean.getITEM_NAME());
                    tv_cust_name.setText(bean.getCUST_NAME());
                    tv_vin.setText(bean.getVIN());
                    tv_cust_phone.setText(bean.getCUST_TEL());
                    if (!TextUtils.isEmpty(bean.getINSU_BILL_NO())) {
                        tv_insure_code.setText(bean.getINSU_BILL_NO());
                        ll_insure_code.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(bean.getSUBSIDY())) {
                        tv_subsidy.setText(bean.getSUBSIDY() + " 元");
                        ll_subsidy.setVisibility(View.VISIBLE);
                    }
                    // The link bill code row is filled only on this path, and only when the value
                    // is non-empty.
                    if (!TextUtils.isEmpty(bean.getLINK_BILL_CODE())) {
                        tv_link_bill_code.setText(bean.getLINK_BILL_CODE());
                        ll_link_bill_code.setVisibility(View.VISIBLE);
                    }
                    tv_deadline.setText(bean.getITEM_EXPIRATION_DATE());
                    tv_certification.setText(bean.getIDENTIFICATION());
                    tv_item_agreement.setText(bean.getITEM_AGREEMENT());
                    tv_sale_dlr_name.setText(bean.getSALE_DLR_NAME());
                    // Item class "12" relabels the dealer title; every other class, including
                    // null, gets the sale-dealer label.
                    if("12".equals(bean.getITEM_CALSS())) {
                        tv_sale_dlr_title.setText("送券专营店");
                    }
                    else{
                        tv_sale_dlr_title.setText("销售专营店");
                    }

                    // Same current-use row and title rules as loadVerificationData; this handler
                    // does not touch the sum, used or surplus rows.
                    if ("2".equals(bean.getUNIT_TYPE())) {
                        tv_current_use_money.setText(bean.getUSED_MONEY() + " 元");
                        ll_current_use_money.setVisibility(View.VISIBLE);
                    } else if ("3".equals(bean.getUNIT_TYPE())) {
                        tv_current_use_times.setText(bean.getUSED_TIMES() + " 次");
                        ll_current_use_times.setVisibility(View.VISIBLE);
                    } else if ("4".equals(bean.getUNIT_TYPE())) {
                        tv_current_use_days.setText(bean.getUSED_DAYS() + " 天");
                        ll_current_use_days.setVisibility(View.VISIBLE);
                    }
                    if ("2".equals(bean.getITEM_CALSS())) {
                        tv_current_use_money_title.setText("补偿金额");
                    } else if ("1".equals(bean.getITEM_CALSS())) {
                        tv_current_use_money_title.setText("补偿金额");
                    } else if ("10".equals(bean.getITEM_CALSS())) {
                        tv_current_use_money_title.setText("补偿金额");
                    }

                    tv_emp_name.setText(bean.getEMP_NAME());
                    tv_verification_dlr_name.setText(bean.getVERI_DLR_NAME());
                }
            } catch (Exception e) {
                // Parse or render failures are only logged, and the finally block still closes the
                // loading dialog shown in loadDetailData.
                e.printStackTrace();
                Logger.v("e:", e.toString());
            } finally {
                ((DfsAppBaseFragmentActivity) mContext).dismissLoadingDialog();
            }
        }
    }

    /**
     * 核销使用.
     *
     * @param bean
     */
    private void verificationUse(VerificationDetailBean bean) {
        // The dealer code and user id come from the stored preferences, while the employee name
        // and verification code come from the bean; the loading dialog opened after execute is
        // closed by Verification's handler.
        SharePreferenceUtils spUtil = DfsApplication.getInstance().getSpUtil();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("VERI_DLR_CODE", spUtil.getDlrCode());
        params.put("EMP_NAME", bean.getEMP_NAME());
        params.put("VERIFICATION_CODE", bean.getVERIFICATION_CODE());
        params.put("USER_ID", spUtil.getUserId());
        Verification task = new Verification(params, this, mApplication);
        task.execute();
        ((DfsAppBaseFragmentActivity) mContext).showLoadingDialog(R.string.verification_loading);
    }

    /**
     * Sends the use request under the verification-use function code and decides from the reply
     * whether to close the screen.
     */
    private class Verification extends BaseFunctionTask {
        public Verification(HashMap<String, Object> params, Context context, DfsApplication application) {
            super(params, context, application, Constants.FUNCTIONCODE_RIGHTSCARD_VERIFICATION_USE);
        }

        public void DealResultJson(String resultJson) {
            try {
                // An empty-string reply only shows a toast and keeps the screen open.
                if ("\"\"".equals(resultJson)) {
                    Logger.v("resultJson:", resultJson);
                    ToastUtils.showLong("返回数据为空");
                } else {
                    Logger.v("resultJson:", resultJson);
                    JSONObject jsonObject = new JSONObject(resultJson);
                    // Both keys must be present: get throws a JSONException for a missing key,
                    // which goes to the catch and skips both the toast and finish.
                    String FLAG = jsonObject.get("FLAG").toString();
                    String USER_MSG = jsonObject.get("USER_MSG").toString();
                    // The server's message is shown whatever the outcome.
                    ToastUtils.showLong(USER_MSG);
                    // Either test counts as success. For example, FLAG "0" with the message "核销成功"
                    // still closes the screen.
                    if ("1".equals(FLAG) || "核销成功".equals(USER_MSG)) {
                        ((RightsCardVerificationDetailActivity) mContext).finish();
                    }
                }
            } catch (Exception e) {
                // Failures are only logged, and the finally block closes the verification loading
                // dialog.
                e.printStackTrace();
                Logger.v("e:", e.toString());
            } finally {
                ((DfsAppBaseFragmentActivity) mContext).dismissLoadingDialog();
            }
        }
    }
}
