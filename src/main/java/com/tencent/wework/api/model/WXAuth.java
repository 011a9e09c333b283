/*
 * Picks the WeWork app id, agent id and schema for a brand code. The code "1" selects the NISSAN
 * constants, and any other value, including null, selects the VENUCIA ones. Each call builds a new
 * WXAuthInfo.
 */
package com.tencent.wework.api.model;

public class WXAuth {
    public final static String VENUCIA_APPID = "YOUR_VENUCIA_APPID";
    public final static String VENUCIA_AGENTID = "YOUR_VENUCIA_AGENTID";
    public final static String VENUCIA_SCHEMA ="YOUR_VENUCIA_SCHEMA";

    public final static String NISSAN_APPID = "YOUR_NISSAN_APPID";
    public final static String NISSAN_AGENTID = "YOUR_NISSAN_AGENTID";
    public final static String NISSAN_SCHEMA = "YOUR_NISSAN_SCHEMA";

    public static WXAuthInfo wXAuthInfo(String brandcode)
    {
        WXAuthInfo wXAuthInfo = new WXAuthInfo();
        // Calling equals on the literal means a null brandcode falls to the else branch without
        // throwing.
        if ("1".equals(brandcode))
        {
            wXAuthInfo.setAGENTID(NISSAN_AGENTID);
            wXAuthInfo.setAPPID(NISSAN_APPID);
            wXAuthInfo.setSCHEMA(NISSAN_SCHEMA);
        }
        else
        {
            wXAuthInfo.setAGENTID(VENUCIA_AGENTID);
            wXAuthInfo.setAPPID(VENUCIA_APPID);
            wXAuthInfo.setSCHEMA(VENUCIA_SCHEMA);
        }
        return wXAuthInfo;
    }

}
