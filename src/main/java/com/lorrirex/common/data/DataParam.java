/*
 * Base for request objects, carrying a default flag and a cipher type that start as false and null
 * until set; RouterDataParam and FileDataParam extend it.
 */
package com.lorrirex.common.data;

import com.lorrirex.common.enums.CipherType;

/**
 * 请求对象的基类, 由 HttpClient 按 getter 序列化为 JSON
 */
public abstract class DataParam {
    private boolean mDefault;
    private CipherType mCipherType;

    public boolean isDefault() {
        return mDefault;
    }

    public void setDefault(boolean isDefault) {
        mDefault = isDefault;
    }

    public CipherType getCipherType() {
        return mCipherType;
    }

    public void setCipherType(CipherType cipherType) {
        mCipherType = cipherType;
    }
}
