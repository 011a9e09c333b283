/*
 * Immutable result of a version check, built only within its package from the server's result map;
 * each value is read through text, which turns a missing key into an empty string.
 */
package com.lorrirex.common.update;

import java.util.Map;

/**
 * 版本检查的结果
 */
public class UpdateInfo {
    private final boolean mHasNewVersion;
    private final String mLatestVersion;
    private final long mFileSize;
    private final String mRemark;
    private final boolean mForced;
    private final String mFileGuid;

    // 来自服务端结果 {HAS_NEW_VERSION, LATEST_VERSION, FILE_SIZE, REMARK, IS_FORCED, FILE_GUID}
    UpdateInfo(Map<String, Object> map) {
        // Flags are true only when the value's text is exactly "1": an Integer 1 qualifies, while
        // Boolean true or a missing key does not.
        mHasNewVersion = "1".equals(text(map, "HAS_NEW_VERSION"));
        mLatestVersion = text(map, "LATEST_VERSION");
        String size = text(map, "FILE_SIZE");
        // A missing or empty FILE_SIZE gives 0; text such as "12.5" throws NumberFormatException,
        // which getServerUpdateInfo catches.
        mFileSize = size.length() == 0 ? 0 : Long.parseLong(size);
        mRemark = text(map, "REMARK");
        mForced = "1".equals(text(map, "IS_FORCED"));
        mFileGuid = text(map, "FILE_GUID");
    }

    private static String text(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : value.toString();
    }

    public boolean hasNewVersion() {
        return mHasNewVersion;
    }

    public String getLatestVersion() {
        return mLatestVersion;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public String getRemark() {
        return mRemark;
    }

    public boolean isForced() {
        return mForced;
    }

    public String getFileGuid() {
        return mFileGuid;
    }
}
