/*
 * Returns the absolute path of the primary external storage directory as reported by Environment.
 */
package com.lorrirex.common.util;

import android.os.Environment;

public class FileUtil {

    // SD 卡根目录
    public static String getSDCardDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
