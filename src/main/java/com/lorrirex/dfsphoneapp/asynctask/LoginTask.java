/*
 * Handles the response to a user-verification login request and decides where the user goes next.
 * DealResultJson parses the returned JSON into a map and rejects it when it is empty or when
 * EMP_AUTHORITY is blank. Otherwise it stores the user through UserInfoUtils and reads the auth
 * switch and binding flag from shared preferences. With the switch "ON" and the flag "0",
 * startWXWorkAuth sends an authorization request through the IWWAPI SDK, and its callback passes
 * the returned code and the original login JSON to WXAuthTask. Otherwise DataUpdateActivity opens
 * directly and the user info and login time are saved.
 */
package com.lorrirex.dfsphoneapp.asynctask;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.ui.activity.DataUpdateActivity;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.lorrirex.dfsphoneapp.util.UserInfoUtils;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;
import com.tencent.wework.api.model.WXAuth;
import com.tencent.wework.api.model.WXAuthInfo;

import java.util.HashMap;

public class LoginTask extends BaseFunctionTask {

    private boolean mIsAutoLogin;
    /**
     * Kept separately so the SDK call and its anonymous callback can build toasts and the alert
     * dialog.
     */
    private Context mContext;


    public LoginTask(HashMap<String, Object> params, Context context, DfsApplication application, Button btnLogin, boolean isAutoLogin) {
        // FUNCTIONCODE_USERVERIFY and the login button are handed to the base task along with the
        // request parameters.
        super(params, context, application, Constants.FUNCTIONCODE_USERVERIFY, btnLogin);
        this.mContext = context;
        this.mIsAutoLogin = isAutoLogin;

    }

    @Override
    public void DealResultJson(String resultjson) {
        // The loading dialog is dismissed before any parsing, so every outcome, including a caught
        // exception, leaves it closed.
        dismissLoadDialog();
        HashMap<String, Object> resultmap = new HashMap<String, Object>();
        try {
            // A body of exactly two quote characters, an empty JSON string, is treated as a failed
            // login.
            if (!"\"\"".equals(resultjson)) {
                Logger.d(TAG, resultjson);
                ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
                // Top-level JSON keys become map keys, so EMP_AUTHORITY is read straight from this
                // map.
                resultmap = mapper.readValue(resultjson, HashMap.class);
                if (!resultmap.isEmpty()) {
                    // A missing or empty EMP_AUTHORITY stops the login with a toast. User info is
                    // saved only past this check.
                    if (resultmap.get("EMP_AUTHORITY") == null || TextUtils.isEmpty(resultmap.get("EMP_AUTHORITY").toString())) {
                        ToastUtils.showShort(R.string.noempauthorityerror);
                    } else {
                        //登录成功存储用户信息
                        UserInfoUtils.loginUtils(resultmap, resultjson, params.get("LOGIN_NAME").toString(), params.get("PASSWORD").toString(), context, application);
                        Logger.d(TAG, "登录成功：" + resultjson);
                        // These preference values are read only after loginUtils has run, and they
                        // choose between SDK authorization and opening the data-update screen.
                        SharePreferenceUtils sharePreferrnce = application.getSpUtil();
                        //从本地读取是否是自建应用授权的开关
                        String IsWxAuth = sharePreferrnce.getIsWxAuth();
                        //是否存在ISQYWXACCESS,0表示不存在
                        String ISQYWXACCESS = sharePreferrnce.getISQYWXACCESS();
                        //获取用户的userId
                        String userID = sharePreferrnce.getUserId();
                        //获取用户的品牌
                        String brandCode = sharePreferrnce.getEMPCarBrandCode();
                        //如果开关是打开的，并且用户未绑定企业微信
                        if ("ON".equals(IsWxAuth) && "0".equals(ISQYWXACCESS)) {
                            // On this branch DataUpdateActivity is not started here, and neither
                            // the user info nor lastlogintime is saved here; the login JSON
                            // travels on as loginres.
                            startWXWorkAuth(userID, brandCode, resultjson);
                        } else {
                            //登录成功后显示数据更新页面
                            Intent intent = new Intent(context, DataUpdateActivity.class);
                            // The new screen is started from the current activity, and that
                            // activity is then finished, so the user cannot go back to the login
                            // screen.
                            application.getCurrentActivity().startActivity(intent);
                            application.getCurrentActivity().finish();
                            sharePreferrnce.setUserInfo(resultjson);
                            // Saved as epoch milliseconds converted to a string.
                            SharePreferenceUtils.saveData(context, "lastlogintime", System.currentTimeMillis() + "");
                        }
                    }
                } else {
                    ToastUtils.showShort(R.string.login_fail);
                }
            } else {
                ToastUtils.showShort(R.string.login_fail);
            }
        } catch (Exception e) {
            // Parse or storage failures are only printed, with no toast, and the load dialog is
            // already gone.
            e.printStackTrace();
        }

    }

    /**
     * 开始企业微信授权
     *
     * @param userid
     * @param brandCode
     * @param loginres
     */
    public void startWXWorkAuth(final String userid, final String brandCode, final String loginres) {
        // Schema, app id and agent id depend on the brand code, so each brand authorizes against
        // its own registration.
        WXAuthInfo wxInfo=WXAuth.wXAuthInfo(brandCode);
        final String SCHEMA = wxInfo.getSCHEMA();
        final String APPID = wxInfo.getAPPID();
        final String AGENTID = wxInfo.getAGENTID();
        IWWAPI iwwapi = WWAPIFactory.createWWAPI(mContext);
        // The app is registered with the same schema that the request carries in sch, before the
        // message is sent.
        iwwapi.registerApp(SCHEMA);
        WWAuthMessage.Req req = new WWAuthMessage.Req();
        req.sch = SCHEMA;
        req.appId = APPID;
        req.agentId = AGENTID;
        req.state = "EXAMPLEPHONEANDROIDAPP";
        iwwapi.sendMessage(req, new IWWAPIEventHandler() {
            @Override
            public void handleResp(BaseMessage resp) {
                // Responses of any other type are ignored, so no toast or task follows.
                if (resp instanceof WWAuthMessage.Resp) {
                    WWAuthMessage.Resp rsp = (WWAuthMessage.Resp) resp;
                    if (rsp.errCode == -1) {
                        //取消
                        Toast.makeText(mContext, "登录取消", Toast.LENGTH_SHORT).show();
                    } else if (rsp.errCode == 1) {
                        // For example, brandCode "1" with errCode 1 gives the first prompt, and
                        // any other brand code gives the second.
                        String s = "1".equals(brandCode) ? "请将企业微信切换身份到示例品牌甲" : "请将企业微信切换身份到示例品牌乙";
                        showWXAuthAlert(mContext, s);
                    } else {
                        if (rsp.errCode == 0) {
                            // The auth code returned by the SDK is sent together with the user's
                            // id and brand code from the login.
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("APP_FLAG", "2");
                            params.put("CODE", rsp.code);
                            params.put("USER_GUID", userid);
                            params.put("CAR_BRAND_CODE", brandCode);
                            //这里是微信授权
                            WXAuthTask task = new WXAuthTask(params, mContext, application, null, loginres);
                            task.execute();
                        } else {
                            Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示弹窗
     */
    private void showWXAuthAlert(Context context, String msg) {
        // A single positive button that only dismisses the dialog, so the user can retry after
        // switching identity.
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
