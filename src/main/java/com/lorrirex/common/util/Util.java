/*
 * Null-safe emptiness test: true for null or a zero-length string, false for any other text,
 * whitespace included.
 */
package com.lorrirex.common.util;

public class Util {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
