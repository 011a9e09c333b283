/*
 * Sends an authorization request through BaseFunctionTask and handles the reply. A non-empty reply
 * records the login time, stores the login JSON as user info, and replaces the current activity
 * with DataUpdateActivity. An error, or a reply that is the JSON empty string, shows a one-button
 * alert instead.
 */
package com.lorrirex.dfsphoneapp.asynctask;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.ui.activity.DataUpdateActivity;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;

import java.util.HashMap;

/**
 * @ClassName: WXAuthTask
 * @Description:微信状态授权工具类，主要用于判断登录企业号授权
 */
public class WXAuthTask extends BaseFunctionTask {
    /**
     * Login reply saved as user info only after authorization succeeds.
     */
    private String mLoginResultJson;

    public WXAuthTask(HashMap<String, Object> params,
                      Context context, DfsApplication application, Button button,
                      String loginResultJson) {
        super(params, context, application,
                "20011026", button);
        mLoginResultJson = loginResultJson;
    }

    @Override
    public void DealWithError(String errorMsg) {
        showWXAuthAlert(context, errorMsg);

    }

    @Override
    public void DealResultJson(String resultJosn) {
        HashMap<String, Object> resultData_history = new HashMap<String, Object>();
        try {
            // 授权结果不为空
            if (!"\"\"".equals(resultJosn)) {
                // 保存登陆的时间
                SharePreferenceUtils.saveData(
                        context,
                        "lastlogintime",
                        System.currentTimeMillis() + "");
                SharePreferenceUtils shareUtil = application.getSpUtil();
                shareUtil.setUserInfo(mLoginResultJson);
                Intent intent = new Intent(context, DataUpdateActivity.class);
                // Starts the data update screen from the current activity and then finishes that
                // activity, so back navigation does not return to it.
                application.getCurrentActivity().startActivity(intent);
                application.getCurrentActivity().finish();
            } else {
                showWXAuthAlert(context, "企业微信授权失败");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a modal notice whose only button dismisses it. No other action is taken.
     */
    private void showWXAuthAlert(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

}
