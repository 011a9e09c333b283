/*
 * Holds per-process session values in one eager singleton; the device token is set in
 * BaseApplication.onCreate and the dynamic key in BaseMessageService.onStartCommand.
 */
package com.lorrirex.common.data;

import com.lorrirex.common.enums.CipherType;

/**
 * 进程内的会话数据: 用户 id、动态密钥、设备标识
 */
public class DataManager {
    // 非 Lowest 级别文件上传使用的加密方式
    public static CipherType CIPHER_TYPE = CipherType.None;

    private static final DataManager INSTANCE = new DataManager();

    /**
     * These fields are volatile, so a value set on one thread is seen by reads on any other thread
     * without locking.
     */
    private volatile String mUserId;
    private volatile String mDynamicKey;
    private volatile String mDeviceToken;

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setDynamicKey(String dynamicKey) {
        mDynamicKey = dynamicKey;
    }

    public String getDeviceToken() {
        return mDeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        mDeviceToken = deviceToken;
    }
}
