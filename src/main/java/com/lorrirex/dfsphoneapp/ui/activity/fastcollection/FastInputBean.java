/*
 * Carries one customer and vehicle record for the fast-input screens as plain string fields, each
 * with a getter and a setter. It is Serializable, so an instance can be put into an Intent or
 * Bundle. Setters store values as given, with no checks or conversion, and every field stays null
 * until it is set.
 */
package com.lorrirex.dfsphoneapp.ui.activity.fastcollection;

import java.io.Serializable;

public class FastInputBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps instances written by one build readable by another as long as
	 * the fields stay compatible. Without it, the JVM derives one from the class shape, and small
	 * changes would make deserialization fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 6672112119087768936L;

	/**
	 * Getters hand back the stored reference, so null means the field was never set or was set to
	 * null.
	 */
	public String getATTR1() {
		return ATTR1;
	}

	/**
	 * Setter parameters differ from the fields only in the case of their first letter, so a plain
	 * assignment reaches the field without this.
	 */
	public void setATTR1(String aTTR1) {
		ATTR1 = aTTR1;
	}

	public String getBUSINESS_EMP() {
		return BUSINESS_EMP;
	}

	public void setBUSINESS_EMP(String bUSINESS_EMP) {
		BUSINESS_EMP = bUSINESS_EMP;
	}

	public String getBUSINESS_EMP_NAME() {
		return BUSINESS_EMP_NAME;
	}

	public void setBUSINESS_EMP_NAME(String bUSINESS_EMP_NAME) {
		BUSINESS_EMP_NAME = bUSINESS_EMP_NAME;
	}

	public String getCAR_BRAND_CN() {
		return CAR_BRAND_CN;
	}

	public void setCAR_BRAND_CN(String cAR_BRAND_CN) {
		CAR_BRAND_CN = cAR_BRAND_CN;
	}

	public String getCAR_BRAND_CODE() {
		return CAR_BRAND_CODE;
	}

	public void setCAR_BRAND_CODE(String cAR_BRAND_CODE) {
		CAR_BRAND_CODE = cAR_BRAND_CODE;
	}

	public String getCAR_SERIES_ID() {
		return CAR_SERIES_ID;
	}

	public void setCAR_SERIES_ID(String cAR_SERIES_ID) {
		CAR_SERIES_ID = cAR_SERIES_ID;
	}

	public String getCAR_SERIES_NAME() {
		return CAR_SERIES_NAME;
	}

	public void setCAR_SERIES_NAME(String cAR_SERIES_NAME) {
		CAR_SERIES_NAME = cAR_SERIES_NAME;
	}

	public String getCREATOR() {
		return CREATOR;
	}

	public void setCREATOR(String cREATOR) {
		CREATOR = cREATOR;
	}

	public String getCRED_NO() {
		return CRED_NO;
	}

	public void setCRED_NO(String cRED_NO) {
		CRED_NO = cRED_NO;
	}

	public String getCUST_NAME() {
		return CUST_NAME;
	}

	public void setCUST_NAME(String cUST_NAME) {
		CUST_NAME = cUST_NAME;
	}

	public String getCUST_NO() {
		return CUST_NO;
	}

	public void setCUST_NO(String cUST_NO) {
		CUST_NO = cUST_NO;
	}

	public String getDLR_ID() {
		return DLR_ID;
	}

	public void setDLR_ID(String dLR_ID) {
		DLR_ID = dLR_ID;
	}

	public String getDLR_NAME() {
		return DLR_NAME;
	}

	public void setDLR_NAME(String dLR_NAME) {
		DLR_NAME = dLR_NAME;
	}

	public String getPAY_MODE() {
		return PAY_MODE;
	}

	public void setPAY_MODE(String pAY_MODE) {
		PAY_MODE = pAY_MODE;
	}

	public String getPHONE() {
		return PHONE;
	}

	public void setPHONE(String pHONE) {
		PHONE = pHONE;
	}

	public String getSHOW_ID() {
		return SHOW_ID;
	}

	public void setSHOW_ID(String sHOW_ID) {
		SHOW_ID = sHOW_ID;
	}

	public String getSHOW_NAME() {
		return SHOW_NAME;
	}

	public void setSHOW_NAME(String sHOW_NAME) {
		SHOW_NAME = sHOW_NAME;
	}

	public String getSTATE() {
		return STATE;
	}

	public void setSTATE(String sTATE) {
		STATE = sTATE;
	}

	public String getSTATE_NAME() {
		return STATE_NAME;
	}

	public void setSTATE_NAME(String sTATE_NAME) {
		STATE_NAME = sTATE_NAME;
	}

	public String getVOLK() {
		return VOLK;
	}

	public void setVOLK(String volk) {
		VOLK = volk;
	}

	public String getSEX() {
		return SEX;
	}

	public void setSEX(String sEX) {
		SEX = sEX;
	}

	public String getSEX_NAME() {
		return SEX_NAME;
	}

	public void setSEX_NAME(String sEX_NAME) {
		SEX_NAME = sEX_NAME;
	}

	public String getBIRTHDAY() {
		return BIRTHDAY;
	}

	public void setBIRTHDAY(String bIRTHDAY) {
		BIRTHDAY = bIRTHDAY;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}

	/**
	 * Removing a field or changing its type breaks reading older serialized instances under the
	 * same serialVersionUID. Adding a field leaves it null when such data is read.
	 */
	private String ATTR1;
	/**
	 * 商务接待人员
	 */
	private String BUSINESS_EMP;

	/**
	 * 商务接待人员姓名
	 */
	private String BUSINESS_EMP_NAME;
	/**
	 * 品牌名
	 */

	private String CAR_BRAND_CN;
	/**
	 * 品牌id
	 */
	private String CAR_BRAND_CODE;
	/**
	 * 车系id
	 */
	private String CAR_SERIES_ID;
	/**
	 * 车系name
	 */
	private String CAR_SERIES_NAME;
	/**
	 * 创建者
	 */
	private String CREATOR;
	/**
	 * 证件号码
	 */
	private String CRED_NO;

	/**
	 * 客户名称
	 */
	private String CUST_NAME;
	/**
	 * 预留客户号
	 */
	private String CUST_NO;
	/**
	 * Identifiers such as DLR_ID, CUST_NO and SHOW_ID are kept as strings, so numeric ids compare
	 * as text and keep any leading zeros.
	 */
	private String DLR_ID;
	private String DLR_NAME;
	/**
	 * 支付方式
	 */
	private String PAY_MODE;
	/**
	 * 电话
	 */
	private String PHONE;
	/**
	 * 展车id
	 */
	private String SHOW_ID;
	/**
	 * 展车name
	 */
	private String SHOW_NAME;
	/**
	 * 状态
	 */
	private String STATE;
	/**
	 * 状态描述
	 */
	private String STATE_NAME;
	/**
	 * VIN码
	 */
	private String VOLK;
	/**
	 * 性别
	 */
	private String SEX;
	/**
	 * 性别名称
	 */
	private String SEX_NAME;
	/**
	 * 生日
	 */
	private String BIRTHDAY;
	/**
	 * 客户地址
	 */
	private String ADDRESS;

}
