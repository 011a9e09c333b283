package com.lorrirex.widget.app;

import android.support.v4.app.FragmentActivity;

import com.lorrirex.common.app.BaseApplication;

/**
 * FragmentActivity 基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    // 子类可覆盖
    protected boolean needNotificationToBack() {
        return true;
    }

    // 登录用户 id (不能叫 getUserId: ContextWrapper 有隐藏的 int getUserId())
    public String getUserId_2() {
        return ((BaseApplication) getApplication()).getUserId_2();
    }
}
