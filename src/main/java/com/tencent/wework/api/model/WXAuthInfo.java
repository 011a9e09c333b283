/*
 * Serializable holder of the three WeWork values, each null until set, filled by
 * WXAuth.wXAuthInfo.
 */
package com.tencent.wework.api.model;

import java.io.Serializable;

public class WXAuthInfo implements Serializable{
    private String APPID =null;
    public String AGENTID =null;
    public String SCHEMA = null;

    public String getAPPID() {
        return APPID;
    }

    public void setAPPID(String APPID) {
        this.APPID = APPID;
    }

    public String getAGENTID() {
        return AGENTID;
    }

    public void setAGENTID(String AGENTID) {
        this.AGENTID = AGENTID;
    }

    public String getSCHEMA() {
        return SCHEMA;
    }

    public void setSCHEMA(String SCHEMA) {
        this.SCHEMA = SCHEMA;
    }
}
