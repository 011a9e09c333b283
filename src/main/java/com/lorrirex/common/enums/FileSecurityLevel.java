/*
 * Upload security levels with int codes from value(): Lowest is 0 and Normal is 1.
 */
package com.lorrirex.common.enums;

/**
 * 文件上传的安全级别
 */
public enum FileSecurityLevel {
    Lowest(0), Normal(1);

    private final int mValue;

    FileSecurityLevel(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }
}
