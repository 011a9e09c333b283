/*
 * Login screen. It fills the username field from the stored LOGIN_NAME and restores the privacy
 * checkbox from the preferences utility. When the login button is clicked, it checks the inputs,
 * shows a loading dialog and starts LoginTask with the entered name and password. Two back presses
 * within two seconds finish every activity. onCreate runs initViews before initDatas because
 * initDatas sets the checkbox that initViews finds.
 */
package com.lorrirex.dfsphoneapp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.LoginTask;
import com.lorrirex.dfsphoneapp.ui.DfsAppFragmentActivity;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

import java.util.Date;
import java.util.HashMap;

/**
 * @描述 登陆页面
 */
public class LoginActivity extends DfsAppFragmentActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();

    private CheckBox ckboxPrivicy;
    @InjectView(R.id.et_main_username)
    FastDeleteEditText et_main_username;
    @InjectView(R.id.et_main_passwd)
    FastDeleteEditText et_main_passwd;
    @InjectView(R.id.btn_login)
    Button btn_login;

    private String username;
    private String password;
    /**
     * Starts at 0, so the first back press always shows the toast, since the current time in
     * milliseconds is far above 2000.
     */
    private long lastBackTime = 0;// 用于判断是否双击返回

    private SharePreferenceUtils mSP;

    /**
     * 打开隐私政策
     */
    public void onClickPrivacy(View v) {

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://app.company.example/files/policy.htm");
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        initViews();
        initEvents();
        initDatas();
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {

        ckboxPrivicy = (CheckBox) findViewById(R.id.chk_privity);

        String loginname = "";
        // getData returns an object, so it is checked for null before toString; the default is an
        // empty string.
        if (SharePreferenceUtils.getData(mContext, "LOGIN_NAME", "") != null) {
            loginname = SharePreferenceUtils.getData(mContext, "LOGIN_NAME", "").toString();
        }
        et_main_username.setText(loginname);
        // Puts the cursor after the prefilled name.
        et_main_username.setSelection(loginname.length());
    }

    /**
     * 初始化点击事件
     */
    @Override
    protected void initEvents() {

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkParam()) {
                    // checkParam passes only when the box is checked, so this always stores true.
                    mSP.setISRead(ckboxPrivicy.isChecked());
                    username = et_main_username.getText().toString();
                    password = et_main_passwd.getText().toString();
                    // The task receives the credentials under the keys LOGIN_NAME and PASSWORD.
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("LOGIN_NAME", username);
                    params.put("PASSWORD", password);
                    showLoadingDialog(R.string.logining);
                    hideSoftInputView();// 隐藏Input
                    LoginTask loginTask = new LoginTask(params, mContext, mApplication, btn_login, false);
                    loginTask.execute();
                }
            }
        });
    }

    /**
     * Never calls super.onKeyDown and returns false for every key, the back key included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 双击返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long nowTime = new Date().getTime();
            long timeDiff = nowTime - lastBackTime;
            // Example: a first press at time t shows the toast; a second press at t + 1500 gives a
            // difference of 1500, which is not above 2000, so all activities finish; a press at t
            // + 2500 shows the toast again and restarts the window.
            if (timeDiff > 2000) {
                ToastUtils.showShort(R.string.double_click_logout);
                lastBackTime = nowTime;
            } else {
                mApplication.finishAllActivities();
            }
        }
        return false;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initDatas() {

        // mSP is set here, after initEvents has registered the click listener; the listener reads
        // it only when clicked.
        mSP = mApplication.getSpUtil();
        ckboxPrivicy.setChecked(mSP.getISRead());
    }

    /**
     * 验证输入值
     *
     * @return true 验证通过 false 验证失败
     */
    private boolean checkParam() {
        // The checks run in order and only the first failure shows a toast; equals("") means text
        // made only of spaces passes.
        boolean ret = false;
        if (et_main_username.getText().toString().equals("")) {
            ToastUtils.showShort(R.string.no_username);
        } else if (et_main_passwd.getText().toString().equals("")) {
            ToastUtils.showShort(R.string.no_password);
        } else if (ckboxPrivicy.isChecked() == false) {
            ToastUtils.showShort("请先同意并阅读隐私政策");
        } else {
            ret = true;
        }
        return ret;
    }

}
