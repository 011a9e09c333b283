/*
 * Stores the background message service's settings in a private SharedPreferences file, shared
 * through one instance per application context.
 */
package com.lorrirex.common.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 后台消息服务的设置 (保存在 SharedPreferences)
 */
public class ServiceConfig {
    private static ServiceConfig sInstance;
    private final Context mContext;
    private final SharedPreferences mPreferences;

    private ServiceConfig(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences("common_service_config", Context.MODE_PRIVATE);
    }

    public static synchronized ServiceConfig getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The instance is rebuilt when a different application context is passed, so it always
        // matches the context last passed in.
        if (sInstance == null || sInstance.mContext != appContext)
            sInstance = new ServiceConfig(appContext);
        return sInstance;
    }

    public String getUserId() {
        return mPreferences.getString("USER_ID", null);
    }

    public void setUserId(String userId) {
        // commit writes synchronously, so the value is saved before this returns;
        // BaseMessageService calls it on each start command.
        mPreferences.edit().putString("USER_ID", userId).commit();
    }

    public boolean isKeepGcmService() {
        return mPreferences.getBoolean("KEEP_GCM_SERVICE", false);
    }

    public void setKeepGcmService(boolean keep) {
        mPreferences.edit().putBoolean("KEEP_GCM_SERVICE", keep).commit();
    }
}
