/*
 * Holds a server reply: the transport error code and message, the business error code and message,
 * and the result text.
 */
package com.lorrirex.common.data;

import java.io.Serializable;

/**
 * 服务端的应答. errorCode "0000" 表示请求到达服务端; result 为 JSON 文本
 */
public class DataResult implements Serializable {
    /**
     * Serializable so that BaseMessageService can put a failed reply into a broadcast Intent as
     * PROCESSOR_RESULT.
     */
    private static final long serialVersionUID = 1L;

    private String errorCode;
    private String errorMessage;
    private String businessErrorCode;
    private String businessErrorMessage;
    private String result;

    public DataResult() {
    }

    /**
     * This constructor leaves the business fields and the result null, so callers reading
     * getResult must handle null.
     */
    public DataResult(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getBusinessErrorCode() {
        return businessErrorCode;
    }

    public String getBusinessErrorMessage() {
        return businessErrorMessage;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // BaseMessageService logs this text when a reply's result cannot be parsed.
        return "DataResult{errorCode=" + errorCode + ", errorMessage=" + errorMessage
                + ", businessErrorCode=" + businessErrorCode + ", businessErrorMessage="
                + businessErrorMessage + ", result=" + result + "}";
    }
}
