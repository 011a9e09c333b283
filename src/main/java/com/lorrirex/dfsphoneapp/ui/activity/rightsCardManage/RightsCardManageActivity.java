/*
 * Shows a screen with three rows for checking a rights-card verification code: scan a code, type
 * one into a dialog, or open the history list. A scanned code returns through onActivityResult,
 * and a typed code arrives through the dialog's confirm button. Both paths build the same map from
 * the dealer code and employee name in shared preferences plus the code, then run a
 * VerificationByCode task. That task's DealResultJson parses the reply and, on a match, opens the
 * detail activity with the first record.
 */
package com.lorrirex.dfsphoneapp.ui.activity.rightsCardManage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.lorrirex.dfsphoneapp.ui.activity.spare.NoteScanActivity;
import com.lorrirex.dfsphoneapp.util.GsonUtil;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * onClick handles the clicks for the three injected rows, since initViews registers the activity
 * itself as their listener.
 */
public class RightsCardManageActivity extends DfsAppBaseFragmentActivity implements View.OnClickListener {
    @InjectView(R.id.ll_verification_by_inputCode)
    View ll_verification_by_inputCode;
    @InjectView(R.id.ll_verification_history)
    View ll_verification_history;
    @InjectView(R.id.ll_verification_by_QRCode)
    View ll_verification_by_QRCode;
    /**
     * Extra key under which gotoRightsCardVenrificationDetail puts the chosen
     * VerificationDetailBean into the detail intent.
     */
    public static final String VERIFICATION_BEAN="VERIFICATION_BEAN";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rightscard_manage);
        // Injection must follow setContentView, because the injector finds the rows in the content
        // view. It must also precede initViews, which calls setOnClickListener on those rows and
        // needs them non-null.
        ButterKnife.inject(this);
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
        initTopBarForLeft("权益卡管理");
        ll_verification_by_QRCode.setOnClickListener(this);
        ll_verification_by_inputCode.setOnClickListener(this);
        ll_verification_history.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // The scanner is started for a result with request code 300.
            case R.id.ll_verification_by_QRCode:
                Intent intent = new Intent();
                intent.setClass(this, NoteScanActivity.class);
                startActivityForResult(intent, 300);
                break;
            case R.id.ll_verification_by_inputCode:
                showInputDialog();
                break;
            case R.id.ll_verification_history:
                // History opens by class alone, with no extras.
                startAnimActivity(VenrificationHistoryActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 301 with non-null data is handled, and requestCode is not checked. The
        // extras must hold a HashMap under "intentextra_nametag", and its NOTECODE entry is taken
        // as the scanned code.
        if (resultCode == 301 && data !=null) {
            Bundle bundle = data.getExtras();
            HashMap<String, String> map = (HashMap<String, String>) bundle.getSerializable("intentextra_nametag");
            String VERIFICATION_CODE = map.get("NOTECODE");
            // A null or empty code shows a toast and starts no task.
            if (TextUtils.isEmpty(VERIFICATION_CODE)) {
                ToastUtils.showLong("核销码为空");
            } else {
                // These parameter keys and sources match the typed-code path in showInputDialog,
                // so a change to one should be made to both.
                HashMap<String, Object> params = new HashMap<String, Object>();
                SharePreferenceUtils mSpUtil = DfsApplication.getInstance().getSpUtil();
                params.put("VERI_DLR_CODE", mSpUtil.getDlrCode());
                params.put("VERIFICATION_CODE", VERIFICATION_CODE);
                params.put("EMP_NAME", mSpUtil.getEmpName());
                // mApplication comes from the base activity, and execute starts the task that ends
                // in DealResultJson.
                VerificationByCode VerificationByCode = new VerificationByCode(params, this, mApplication);
                VerificationByCode.execute();
            }
        }
    }

    /**
     * 核销信息
     */
    private class VerificationByCode extends BaseFunctionTask
    {
        public VerificationByCode(HashMap<String, Object> params, Context context, DfsApplication application) {
            // The function code passed to the base task selects the verification-code check that
            // the request performs.
            super(params, context, application, Constants.FUNCTIONCODE_RIGHTSCARD_VERIFICATION_CODE_CHECK);
        }

        /**
         * A body that is exactly the JSON empty-string literal (two quote characters) means no
         * record. Any other body is parsed as a list, and only its first element opens the detail
         * screen. Parse errors and an empty list throw here, are caught, logged and shown as a toast.
         */
        @Override
        public void DealResultJson(String resultJson) {
            // The loading dialog is shown inside try and dismissed in finally. It therefore closes
            // after the empty-literal branch, after a successful parse, and after a caught
            // exception alike.
            try
            {
                ((DfsAppBaseFragmentActivity) RightsCardManageActivity.this.mContext).showLoadingDialog(R.string.loading);
                if("\"\"".equals(resultJson))
                {
                    Logger.v("resultJson:",resultJson);
                    ToastUtils.showLong("核销码不存在或已使用");
                }else
                {
                    Logger.v("resultJson:",resultJson);
                    Type type = new TypeToken<ArrayList<VerificationDetailBean>>() {}.getType();
                    ArrayList<VerificationDetailBean> datas = GsonUtil.fromJson(resultJson,type);
                    VerificationDetailBean bean = datas.get(0);
                    gotoRightsCardVenrificationDetail(bean);
                }
            }
            catch(Exception  e)
            {
                e.printStackTrace();
                Logger.v("e:",e.toString());
                ToastUtils.showLong("核销码不存在或已使用");
            }
            finally
            {
                ((DfsAppBaseFragmentActivity) RightsCardManageActivity.this.mContext).dismissLoadingDialog();
            }
        }
    }

    /**
     * The bean travels as an intent extra under VERIFICATION_BEAN, and startAnimActivity starts
     * the detail screen.
     */
    private void gotoRightsCardVenrificationDetail(VerificationDetailBean bean ) {
        Intent intent = new Intent(RightsCardManageActivity.this, RightsCardVerificationDetailActivity.class);
        intent.putExtra(VERIFICATION_BEAN, bean);
        startAnimActivity(intent);
    }

    /**
     * These fields hold the most recently inflated dialog's views. The confirm listener reads
     * editTextTemp when it is clicked, so each showInputDialog call replaces them.
     */
    private View Dialogview;
    private EditText editTextTemp;
    private ImageView   image;

    private void showInputDialog()
    {
        LayoutInflater inflater=(LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout and the edit-text id are resolved by name at runtime rather than through R.
        // The compiler does not check the names "dialog_layout" and "dialog_editText_result", so
        // they must match the resources exactly.
        Dialogview = inflater.inflate(getResources().getIdentifier("dialog_layout", "layout", getPackageName()),null);

        editTextTemp = (EditText)Dialogview.findViewById(getResources().getIdentifier("dialog_editText_result", "id", getPackageName()));

        // The padding is in pixels, so 40 is not scaled by screen density.
        editTextTemp.setPadding(40, 0, 40, 0);

        // A null background removes the edit text's default drawable, leaving only the padding
        // around the text.
        editTextTemp.setBackgroundDrawable(null);

        editTextTemp.setHint("请输入核销码");

        editTextTemp.setHintTextColor(getResources().getColor(R.color.gray_dark));

        new AlertDialog.Builder(this).setTitle("核销码核销")
                .setView(Dialogview).setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // The text is read only when the confirm button is pressed.
                String VERIFICATION_CODE = editTextTemp.getText().toString();
                // An empty entry shows a toast and sends nothing, and the dialog still closes as
                // the positive button ends it.
                if (TextUtils.isEmpty(VERIFICATION_CODE)) {
                    ToastUtils.showLong("核销码为空");
                } else {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    SharePreferenceUtils mSpUtil = DfsApplication.getInstance().getSpUtil();
                    params.put("VERI_DLR_CODE", mSpUtil.getDlrCode());
                    params.put("VERIFICATION_CODE", VERIFICATION_CODE);
                    params.put("EMP_NAME", mSpUtil.getEmpName());
                    // The outer activity is named explicitly because, inside this anonymous
                    // listener, plain this would be the listener.
                    VerificationByCode VerificationByCode = new VerificationByCode(params, RightsCardManageActivity.this, mApplication);
                    VerificationByCode.execute();
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Cancel only closes the dialog and sends no request.
                dialog.dismiss();}
        }).show();}
}
