/*
 * Upload compression choices, each with an int code from value(); None is code 0.
 */
package com.lorrirex.common.enums;

/**
 * 文件上传的压缩方式 (FileManager.COMPRESS_TYPE)
 */
public enum CompressType {
    None(0);

    private final int mValue;

    CompressType(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }
}
