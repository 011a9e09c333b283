/*
 * Returns a new Date holding the device clock's current time; no offset is applied.
 */
package com.lorrirex.common.util;

import java.util.Date;

public class ServerTimeUtil {

    // 服务器时间; 没有与服务器的时差记录, 即本机当前时间
    public static Date getServerTime() {
        return new Date();
    }
}
