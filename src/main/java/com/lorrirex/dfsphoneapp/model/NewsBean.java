/*
 * Message record of seven String fields named in upper case, each with a plain getter and setter;
 * all start null.
 */
package com.lorrirex.dfsphoneapp.model;


public class NewsBean {
    private String MESSAGE_ID;
    private String MESSAGE_CONTENT;
    private String MESSAGE_STATUS;
    private String CREATED_DATE;
    private String MESSAGE_TYPE;
    private String IS_ENABLE;
    private String BILL_ID;

    public String getMESSAGE_ID() {
        return MESSAGE_ID;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the bare
     * assignment writes the field; giving it the field's exact name would make this a
     * self-assignment that changes nothing.
     */
    public void setMESSAGE_ID(String mESSAGE_ID) {
        MESSAGE_ID = mESSAGE_ID;
    }

    public String getMESSAGE_CONTENT() {
        return MESSAGE_CONTENT;
    }

    public void setMESSAGE_CONTENT(String mESSAGE_CONTENT) {
        MESSAGE_CONTENT = mESSAGE_CONTENT;
    }

    public String getMESSAGE_STATUS() {
        return MESSAGE_STATUS;
    }

    public void setMESSAGE_STATUS(String mESSAGE_STATUS) {
        MESSAGE_STATUS = mESSAGE_STATUS;
    }

    public String getCREATED_DATE() {
        return CREATED_DATE;
    }

    /**
     * CREATED_DATE is kept as text; no parsing or format check happens here.
     */
    public void setCREATED_DATE(String cREATED_DATE) {
        CREATED_DATE = cREATED_DATE;
    }

    public String getMESSAGE_TYPE() {
        return MESSAGE_TYPE;
    }

    public void setMESSAGE_TYPE(String mESSAGE_TYPE) {
        MESSAGE_TYPE = mESSAGE_TYPE;
    }

    public String getIS_ENABLE() {
        return IS_ENABLE;
    }

    public void setIS_ENABLE(String iS_ENABLE) {
        IS_ENABLE = iS_ENABLE;
    }

    public String getBILL_ID() {
        return BILL_ID;
    }

    public void setBILL_ID(String bILL_ID) {
        BILL_ID = bILL_ID;
    }
}
