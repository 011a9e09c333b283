package com.lorrirex.common.enums;

/**
 * 设备类型, value() 作为 devicetype 发给服务端
 */
public enum DeviceType {
    Android_Phone(1);

    private final int mValue;

    DeviceType(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }
}
