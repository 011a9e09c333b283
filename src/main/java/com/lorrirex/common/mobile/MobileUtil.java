/*
 * Returns a device identifier that stays the same across calls: the system ANDROID_ID when it is
 * non-empty, otherwise a random 32-character hex id created once and kept in the private
 * "common_mobile" preferences.
 */
package com.lorrirex.common.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class MobileUtil {

    /**
     * 设备标识: ANDROID_ID; 取不到时生成一个并保存, 之后一直使用它
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id))
            return id;
        SharedPreferences preferences = context.getSharedPreferences("common_mobile", Context.MODE_PRIVATE);
        // The class lock makes the read-or-create step atomic within the process, so two first
        // calls cannot store different ids.
        synchronized (MobileUtil.class) {
            id = preferences.getString("DEVICE_ID", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString("DEVICE_ID", id).commit();
            }
        }
        return id;
    }
}
