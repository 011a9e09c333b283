/*
 * Formats a Date as "yyyy-MM-dd HH:mm:ss" in the default time zone, creating a new formatter on
 * every call.
 */
package com.lorrirex.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    // yyyy-MM-dd HH:mm:ss
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
