/*
 * Holds one entry of a redemption history: the usage key, verification code, redemption time, item
 * name and image, and a status with its display name. All seven values are plain strings that are
 * stored and returned by the getters and setters without checks or conversion, and toString joins
 * them into one line.
 */
package com.lorrirex.dfsphoneapp.model;

public class VerificationHistoryBean {
    /**
     * Every field starts as an empty string rather than null, so a bean that was never filled
     * returns "" from each getter until a setter stores another value.
     */
    private String USED_ID = "";  //权益使用的主键
    private String VERIFICATION_CODE = "";  //核销码
    private String BALANCE_DATE = "";  //兑换时间
    private String ITEM_DESCRIPTION = "";    //兑换物品名称
    private String ITEM_LOGO = "";        //兑换物品的图片
    /**
     * USED_STATUS and USED_STATUS_NAME are set independently, so nothing in this class keeps the
     * status value and its label in step.
     */
    private String USED_STATUS = "";        //兑换的状态
    private String USED_STATUS_NAME = "";        //兑换的状态名称

    public String getUSED_STATUS() {
        return USED_STATUS;
    }

    public void setUSED_STATUS(String USED_STATUS) {
        this.USED_STATUS = USED_STATUS;
    }

    public String getUSED_STATUS_NAME() {
        return USED_STATUS_NAME;
    }

    public void setUSED_STATUS_NAME(String USED_STATUS_NAME) {
        this.USED_STATUS_NAME = USED_STATUS_NAME;
    }

    public String getUSED_ID() {
        return USED_ID;
    }

    public void setUSED_ID(String USED_ID) {
        this.USED_ID = USED_ID;
    }

    public String getVERIFICATION_CODE() {
        return VERIFICATION_CODE;
    }

    public void setVERIFICATION_CODE(String VERIFICATION_CODE) {
        this.VERIFICATION_CODE = VERIFICATION_CODE;
    }

    public String getBALANCE_DATE() {
        return BALANCE_DATE;
    }

    public void setBALANCE_DATE(String BALANCE_DATE) {
        this.BALANCE_DATE = BALANCE_DATE;
    }

    public String getITEM_DESCRIPTION() {
        return ITEM_DESCRIPTION;
    }

    public void setITEM_DESCRIPTION(String ITEM_DESCRIPTION) {
        this.ITEM_DESCRIPTION = ITEM_DESCRIPTION;
    }

    public String getITEM_LOGO() {
        return ITEM_LOGO;
    }

    public void setITEM_LOGO(String ITEM_LOGO) {
        this.ITEM_LOGO = ITEM_LOGO;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, for example VerificationHistoryBean{USED_ID='',
        // VERIFICATION_CODE='', ...} for a fresh bean; a null passed to a setter prints as null.
        return "VerificationHistoryBean{" +
                "USED_ID='" + USED_ID + '\'' +
                ", VERIFICATION_CODE='" + VERIFICATION_CODE + '\'' +
                ", BALANCE_DATE='" + BALANCE_DATE + '\'' +
                ", ITEM_DESCRIPTION='" + ITEM_DESCRIPTION + '\'' +
                ", ITEM_LOGO='" + ITEM_LOGO + '\'' +
                ", USED_STATUS='" + USED_STATUS + '\'' +
                ", USED_STATUS_NAME='" + USED_STATUS_NAME + '\'' +
                '}';
    }
}
