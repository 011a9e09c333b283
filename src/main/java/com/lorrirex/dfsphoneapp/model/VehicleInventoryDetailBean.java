/*
 * Vehicle detail record of seven String fields with plain accessors, all null until set.
 */
package com.lorrirex.dfsphoneapp.model;

public class VehicleInventoryDetailBean {
	private String QUALIFIED_CERT_NO;
	private String CERT_PLACE;
	private String STATUS;
	private String VIN;
	private String  SMALL_CAR_TYPE_CODE;
	private String  CAR_SERIES_CODE;
	/**
	 * STATUS_NAME is stored separately from STATUS; nothing here derives one from the other, so
	 * callers must keep them in step.
	 */
	private String STATUS_NAME;

	public String getSTATUS_NAME() {
		return STATUS_NAME;
	}

	/**
	 * The parameter shares the field's name, so this. is what makes the assignment reach the field
	 * instead of reassigning the parameter.
	 */
	public void setSTATUS_NAME(String STATUS_NAME) {
		this.STATUS_NAME = STATUS_NAME;
	}

	public String getVIN() {
		return VIN;
	}

	public void setVIN(String VIN) {
		this.VIN = VIN;
	}

	public String getSMALL_CAR_TYPE_CODE() {
		return SMALL_CAR_TYPE_CODE;
	}

	public void setSMALL_CAR_TYPE_CODE(String SMALL_CAR_TYPE_CODE) {
		this.SMALL_CAR_TYPE_CODE = SMALL_CAR_TYPE_CODE;
	}

	public String getCAR_SERIES_CODE() {
		return CAR_SERIES_CODE;
	}

	public void setCAR_SERIES_CODE(String CAR_SERIES_CODE) {
		this.CAR_SERIES_CODE = CAR_SERIES_CODE;
	}

	public String getQUALIFIED_CERT_NO() {
		return QUALIFIED_CERT_NO;
	}

	public void setQUALIFIED_CERT_NO(String QUALIFIED_CERT_NO) {
		this.QUALIFIED_CERT_NO = QUALIFIED_CERT_NO;
	}

	public String getCERT_PLACE() {
		return CERT_PLACE;
	}

	public void setCERT_PLACE(String CERT_PLACE) {
		this.CERT_PLACE = CERT_PLACE;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String STATUS) {
		this.STATUS = STATUS;
	}
}
