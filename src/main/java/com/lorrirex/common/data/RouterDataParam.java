/*
 * Request for the router service, made up of a server code, a function code, a user id and a map
 * of parameters.
 */
package com.lorrirex.common.data;

import java.util.Map;

/**
 * 发往路由服务 LYAPPServer/WSDLServices 的请求
 */
public class RouterDataParam extends DataParam {
    private String mServerCode;
    private String mFounctionCode;
    /**
     * BaseMessageService overwrites this with its current user id before every pull, whatever
     * getRequestData set.
     */
    private String mUserId;
    private Map<String, Object> mParams;

    public String getServerCode() {
        return mServerCode;
    }

    public void setServerCode(String serverCode) {
        mServerCode = serverCode;
    }

    public String getFounctionCode() {
        return mFounctionCode;
    }

    public void setFounctionCode(String founctionCode) {
        mFounctionCode = founctionCode;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    /**
     * Keeps the caller's map itself, so later changes to that map show up in this request.
     */
    public void setParams(Map<String, Object> params) {
        mParams = params;
    }
}
