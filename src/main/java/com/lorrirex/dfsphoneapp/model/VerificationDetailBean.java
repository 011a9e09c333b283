/*
 * Serializable record of one verification: customer and vehicle identifiers, item description, and
 * figures for money, times and days kept as totals, consumed, surplus, single limits, used amounts
 * and a parallel yearly set. Every field is a String initialised to an empty string and exposed
 * through a plain getter and setter with no conversion, validation or cross-field logic. Values
 * enter only through the setters or deserialization and leave only through the getters.
 */
package com.lorrirex.dfsphoneapp.model;

import java.io.Serializable;

public class VerificationDetailBean implements Serializable {
    /**
     * Fixing this id keeps Java serialization accepting instances written before compatible field
     * changes; altering the number makes any stored or transferred instance fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -7060210544600464481L;
    /**
     * Empty-string defaults mean a fresh instance returns "" rather than null from every getter,
     * so callers can concatenate or display values without null checks until a setter is given
     * null.
     */
    private String VERIFICATION_CODE = "";
    private String EQUITY_CARD_NUMBER = "";
    private String CUST_NAME = "";
    private String CUST_TEL = "";
    private String VIN = "";
    /**
     * Item fields are text identifiers and labels; UNIT_TYPE is stored alongside them but the
     * class does not use it to choose which of the money, times or days groups applies.
     */
    private String ITEM_NUMBER = "";
    private String ITEM_NAME = "";
    private String ITEM_CALSS = "";
    private String UNIT_TYPE = "";
    /**
     * Money figures are text, so no arithmetic happens here: SURPLUS_MONEY is not computed from
     * SUM_MONEY minus COMSUME_MONEY. For example, setting SUM_MONEY to "100" and COMSUME_MONEY to
     * "30" leaves SURPLUS_MONEY at "" until it is set itself.
     */
    private String SUM_MONEY = "";
    private String SURPLUS_MONEY = "";
    private String COMSUME_MONEY = "";
    private String SINGLE_LIMIT_MONEY = "";
    /**
     * The times group mirrors the money group field for field and is just as independent of it.
     */
    private String SUM_TIMES = "";
    private String SURPLUS_TIMES = "";
    private String COMSUME_TIMES = "";
    private String SINGLE_LIMIT_TIMES = "";
    /**
     * The days group follows the same four-part pattern, and none of its fields is linked to
     * ITEM_EXPIRATION_DATE, which is stored as unparsed text.
     */
    private String SUM_DAYS = "";
    private String SURPLUS_DAYS = "";
    private String COMSUME_DAYS = "";
    private String SINGLE_LIMIT_DAYS = "";
    private String ITEM_EXPIRATION_DATE = "";
    private String IDENTIFICATION = "";
    private String ITEM_AGREEMENT = "";
    /**
     * USED_ values are stored apart from the COMSUME_ values; the class neither compares nor
     * copies between them.
     */
    private String USED_MONEY = "";
    private String USED_TIMES = "";
    private String USED_DAYS = "";
    private String VERI_DLR_NAME = "";
    private String EMP_NAME = "";
    private String SALE_DLR_NAME = "";
    private String SUBSIDY = "";
    private String INSU_BILL_NO = "";
    private String LINK_BILL_CODE = "";
    /**
     * YEAR_LIMIT_FLAG does not gate the yearly fields: their getters return stored values whatever
     * the flag holds.
     */
    private String YEAR_LIMIT_FLAG = "";
    /**
     * The nine yearly fields repeat the sum, consumed and surplus split for money, days and times,
     * without a single-limit entry.
     */
    private String YEAR_SUM_MONEY = "";
    private String YEAR_COMSUME_MONEY = "";
    private String YEAR_SURPLUS_MONEY = "";
    private String YEAR_SUM_DAYS = "";
    private String YEAR_COMSUME_DAYS = "";
    private String YEAR_SURPLUS_DAYS = "";
    private String YEAR_SUM_TIMES = "";
    private String YEAR_COMSUME_TIMES = "";
    /**
     * Serialization covers every field because all are Strings; a non-Serializable field added
     * later would make writing an instance fail with NotSerializableException.
     */
    private String YEAR_SURPLUS_TIMES = "";

    public String getYEAR_LIMIT_FLAG() {
        return YEAR_LIMIT_FLAG;
    }

    /**
     * Setters store the argument as given; passing null replaces the empty-string default, after
     * which the matching getter returns null.
     */
    public void setYEAR_LIMIT_FLAG(String yEAR_LIMIT_FLAG) {
        YEAR_LIMIT_FLAG = yEAR_LIMIT_FLAG;
    }

    public String getYEAR_SUM_MONEY() {
        return YEAR_SUM_MONEY;
    }

    public void setYEAR_SUM_MONEY(String yEAR_SUM_MONEY) {
        YEAR_SUM_MONEY = yEAR_SUM_MONEY;
    }

    public String getYEAR_COMSUME_MONEY() {
        return YEAR_COMSUME_MONEY;
    }

    public void setYEAR_COMSUME_MONEY(String yEAR_COMSUME_MONEY) {
        YEAR_COMSUME_MONEY = yEAR_COMSUME_MONEY;
    }

    public String getYEAR_SURPLUS_MONEY() {
        return YEAR_SURPLUS_MONEY;
    }

    public void setYEAR_SURPLUS_MONEY(String yEAR_SURPLUS_MONEY) {
        YEAR_SURPLUS_MONEY = yEAR_SURPLUS_MONEY;
    }

    public String getYEAR_SUM_DAYS() {
        return YEAR_SUM_DAYS;
    }

    public void setYEAR_SUM_DAYS(String yEAR_SUM_DAYS) {
        YEAR_SUM_DAYS = yEAR_SUM_DAYS;
    }

    public String getYEAR_COMSUME_DAYS() {
        return YEAR_COMSUME_DAYS;
    }

    public void setYEAR_COMSUME_DAYS(String yEAR_COMSUME_DAYS) {
        YEAR_COMSUME_DAYS = yEAR_COMSUME_DAYS;
    }

    public String getYEAR_SURPLUS_DAYS() {
        return YEAR_SURPLUS_DAYS;
    }

    public void setYEAR_SURPLUS_DAYS(String yEAR_SURPLUS_DAYS) {
        YEAR_SURPLUS_DAYS = yEAR_SURPLUS_DAYS;
    }

    public String getYEAR_SUM_TIMES() {
        return YEAR_SUM_TIMES;
    }

    public void setYEAR_SUM_TIMES(String yEAR_SUM_TIMES) {
        YEAR_SUM_TIMES = yEAR_SUM_TIMES;
    }

    public String getYEAR_COMSUME_TIMES() {
        return YEAR_COMSUME_TIMES;
    }

    public void setYEAR_COMSUME_TIMES(String yEAR_COMSUME_TIMES) {
        YEAR_COMSUME_TIMES = yEAR_COMSUME_TIMES;
    }

    public String getYEAR_SURPLUS_TIMES() {
        return YEAR_SURPLUS_TIMES;
    }

    public void setYEAR_SURPLUS_TIMES(String yEAR_SURPLUS_TIMES) {
        YEAR_SURPLUS_TIMES = yEAR_SURPLUS_TIMES;
    }

    /**
     * LINK_BILL_CODE and INSU_BILL_NO are separate text references with no relation enforced
     * between them.
     */
    public String getLINK_BILL_CODE() {
        return LINK_BILL_CODE;
    }

    public void setLINK_BILL_CODE(String lINK_BILL_CODE) {
        LINK_BILL_CODE = lINK_BILL_CODE;
    }

    /**
     * Getters hand back the stored String reference, which is immutable, so callers cannot alter
     * the record through it.
     */
    public String getVERIFICATION_CODE() {
        return VERIFICATION_CODE;
    }

    public void setVERIFICATION_CODE(String vERIFICATION_CODE) {
        VERIFICATION_CODE = vERIFICATION_CODE;
    }

    public String getEQUITY_CARD_NUMBER() {
        return EQUITY_CARD_NUMBER;
    }

    public void setEQUITY_CARD_NUMBER(String eQUITY_CARD_NUMBER) {
        EQUITY_CARD_NUMBER = eQUITY_CARD_NUMBER;
    }

    public String getCUST_NAME() {
        return CUST_NAME;
    }

    public void setCUST_NAME(String cUST_NAME) {
        CUST_NAME = cUST_NAME;
    }

    public String getCUST_TEL() {
        return CUST_TEL;
    }

    public void setCUST_TEL(String cUST_TEL) {
        CUST_TEL = cUST_TEL;
    }

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String vIN) {
        VIN = vIN;
    }

    public String getITEM_NUMBER() {
        return ITEM_NUMBER;
    }

    public void setITEM_NUMBER(String iTEM_NUMBER) {
        ITEM_NUMBER = iTEM_NUMBER;
    }

    public String getITEM_NAME() {
        return ITEM_NAME;
    }

    public void setITEM_NAME(String iTEM_NAME) {
        ITEM_NAME = iTEM_NAME;
    }

    public String getITEM_CALSS() {
        return ITEM_CALSS;
    }

    public void setITEM_CALSS(String iTEM_CALSS) {
        ITEM_CALSS = iTEM_CALSS;
    }

    public String getUNIT_TYPE() {
        return UNIT_TYPE;
    }

    public void setUNIT_TYPE(String uNIT_TYPE) {
        UNIT_TYPE = uNIT_TYPE;
    }

    public String getSUM_MONEY() {
        return SUM_MONEY;
    }

    public void setSUM_MONEY(String sUM_MONEY) {
        SUM_MONEY = sUM_MONEY;
    }

    /**
     * Reading SURPLUS_MONEY gives whatever was last set, not a value recalculated from the current
     * sum and consumed amounts.
     */
    public String getSURPLUS_MONEY() {
        return SURPLUS_MONEY;
    }

    public void setSURPLUS_MONEY(String sURPLUS_MONEY) {
        SURPLUS_MONEY = sURPLUS_MONEY;
    }

    public String getCOMSUME_MONEY() {
        return COMSUME_MONEY;
    }

    public void setCOMSUME_MONEY(String cOMSUME_MONEY) {
        COMSUME_MONEY = cOMSUME_MONEY;
    }

    public String getSINGLE_LIMIT_MONEY() {
        return SINGLE_LIMIT_MONEY;
    }

    public void setSINGLE_LIMIT_MONEY(String sINGLE_LIMIT_MONEY) {
        SINGLE_LIMIT_MONEY = sINGLE_LIMIT_MONEY;
    }

    public String getSUM_TIMES() {
        return SUM_TIMES;
    }

    public void setSUM_TIMES(String sUM_TIMES) {
        SUM_TIMES = sUM_TIMES;
    }

    public String getSURPLUS_TIMES() {
        return SURPLUS_TIMES;
    }

    public void setSURPLUS_TIMES(String sURPLUS_TIMES) {
        SURPLUS_TIMES = sURPLUS_TIMES;
    }

    public String getCOMSUME_TIMES() {
        return COMSUME_TIMES;
    }

    public void setCOMSUME_TIMES(String cOMSUME_TIMES) {
        COMSUME_TIMES = cOMSUME_TIMES;
    }

    public String getSINGLE_LIMIT_TIMES() {
        return SINGLE_LIMIT_TIMES;
    }

    public void setSINGLE_LIMIT_TIMES(String sINGLE_LIMIT_TIMES) {
        SINGLE_LIMIT_TIMES = sINGLE_LIMIT_TIMES;
    }

    /**
     * Days values, like the others, are returned verbatim; callers parsing them to numbers must
     * handle "" for fields never set.
     */
    public String getSUM_DAYS() {
        return SUM_DAYS;
    }

    public void setSUM_DAYS(String sUM_DAYS) {
        SUM_DAYS = sUM_DAYS;
    }

    public String getSURPLUS_DAYS() {
        return SURPLUS_DAYS;
    }

    public void setSURPLUS_DAYS(String sURPLUS_DAYS) {
        SURPLUS_DAYS = sURPLUS_DAYS;
    }

    public String getCOMSUME_DAYS() {
        return COMSUME_DAYS;
    }

    public void setCOMSUME_DAYS(String cOMSUME_DAYS) {
        COMSUME_DAYS = cOMSUME_DAYS;
    }

    public String getSINGLE_LIMIT_DAYS() {
        return SINGLE_LIMIT_DAYS;
    }

    public void setSINGLE_LIMIT_DAYS(String sINGLE_LIMIT_DAYS) {
        SINGLE_LIMIT_DAYS = sINGLE_LIMIT_DAYS;
    }

    /**
     * Returns the expiry as stored text; no date format is checked or assumed by this class.
     */
    public String getITEM_EXPIRATION_DATE() {
        return ITEM_EXPIRATION_DATE;
    }

    public void setITEM_EXPIRATION_DATE(String iTEM_EXPIRATION_DATE) {
        ITEM_EXPIRATION_DATE = iTEM_EXPIRATION_DATE;
    }

    public String getIDENTIFICATION() {
        return IDENTIFICATION;
    }

    public void setIDENTIFICATION(String iDENTIFICATION) {
        IDENTIFICATION = iDENTIFICATION;
    }

    public String getITEM_AGREEMENT() {
        return ITEM_AGREEMENT;
    }

    public void setITEM_AGREEMENT(String iTEM_AGREEMENT) {
        ITEM_AGREEMENT = iTEM_AGREEMENT;
    }

    public String getUSED_MONEY() {
        return USED_MONEY;
    }

    public void setUSED_MONEY(String uSED_MONEY) {
        USED_MONEY = uSED_MONEY;
    }

    public String getUSED_TIMES() {
        return USED_TIMES;
    }

    public void setUSED_TIMES(String uSED_TIMES) {
        USED_TIMES = uSED_TIMES;
    }

    public String getUSED_DAYS() {
        return USED_DAYS;
    }

    public void setUSED_DAYS(String uSED_DAYS) {
        USED_DAYS = uSED_DAYS;
    }

    /**
     * VERI_DLR_NAME, EMP_NAME and SALE_DLR_NAME are independent text values; setting one leaves
     * the others untouched.
     */
    public String getVERI_DLR_NAME() {
        return VERI_DLR_NAME;
    }

    public void setVERI_DLR_NAME(String vERI_DLR_NAME) {
        VERI_DLR_NAME = vERI_DLR_NAME;
    }

    public String getEMP_NAME() {
        return EMP_NAME;
    }

    public void setEMP_NAME(String eMP_NAME) {
        EMP_NAME = eMP_NAME;
    }

    public String getSALE_DLR_NAME() {
        return SALE_DLR_NAME;
    }

    public void setSALE_DLR_NAME(String sALE_DLR_NAME) {
        SALE_DLR_NAME = sALE_DLR_NAME;
    }

    /**
     * SUBSIDY is text like every other figure, so any numeric meaning is applied by callers.
     */
    public String getSUBSIDY() {
        return SUBSIDY;
    }

    public void setSUBSIDY(String sUBSIDY) {
        SUBSIDY = sUBSIDY;
    }

    public String getINSU_BILL_NO() {
        return INSU_BILL_NO;
    }

    public void setINSU_BILL_NO(String iNSU_BILL_NO) {
        INSU_BILL_NO = iNSU_BILL_NO;
    }

}
