/*
 * Maps the header of a parts inbound order to a local SQLite table through ORMLite: related and
 * source order codes, supplier, bill type, tax rate, remark, update-control value and state. The
 * create script and the annotations use the same column constants; here they are written without
 * the class prefix, which resolves to the same fields. The tax rate is held in a Java field named
 * textrate but stored in the taxrate column.
 */
package com.lorrirex.dfsphoneapp.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 配件入库单
 */
@DatabaseTable(tableName = "t_table_receive_order")
public class ReceiveOrderBean {
    private static final String TAG = "ReceiveOrderBean";

    /**
     * Must equal the literal in the annotation above, or ORMLite and the scripts will address
     * different tables.
     */
    public static final String T_TABLE_VALUE_QUERY = "t_table_receive_order";
    public static final String ID = "_id";
    public static final String RELATE_ORDER_ID = "relate_order_id";
    public static final String RELATE_ORDER_CODE = "relate_order_code";
    /**
     * source_order_code is kept separately from relate_order_code; toString shows only the related
     * code.
     */
    public static final String SOURCE_ORDER_CODE = "source_order_code";
    public static final String SUPPLIER_ID = "supplier_id";
    public static final String SUPPLIER_NAME = "supplier_name";
    public static final String BILL_TYPE = "bill_type";
    /**
     * The tax rate is text, so a value like "0.13" needs parsing before any arithmetic; because
     * the column is named taxrate but the field textrate, queries must use this constant, not the
     * field name.
     */
    public static final String TAXRATE = "taxrate";
    public static final String REMARK = "remark";
    public static final String UPDATE_CONTROL_ID = "update_control_id";
    public static final String STATE = "state";

    /**
     * Bracketed names are SQLite identifier quotes; with no IF NOT EXISTS the statement fails on
     * an existing table, so the drop script runs first when rebuilding.
     */
    public static final String SQL_CREATE_SCRIPT = "CREATE TABLE [" + T_TABLE_VALUE_QUERY + "] ("
            + "[" + ID + "] INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "[" + RELATE_ORDER_ID + "] VARCHAR(100),"
            + "[" + RELATE_ORDER_CODE + "] VARCHAR(100),"
            + "[" + SOURCE_ORDER_CODE + "] VARCHAR(100),"
            + "[" + SUPPLIER_ID + "] VARCHAR(100),"
            + "[" + SUPPLIER_NAME + "] VARCHAR(100),"
            + "[" + BILL_TYPE + "] VARCHAR(100),"
            + "[" + TAXRATE + "] VARCHAR(100),"
            + "[" + REMARK + "] VARCHAR(100),"
            + "[" + UPDATE_CONTROL_ID + "] VARCHAR(100),"
            + "[" + STATE + "] VARCHAR(100))";
    /**
     * IF EXISTS makes the drop a no-op when the table was never created.
     */
    public static final String SQL_DROP_SCRIPT = "DROP TABLE IF EXISTS [" + T_TABLE_VALUE_QUERY + "]";

    /**
     * _id
     */
    @DatabaseField(generatedId = true, columnName = ID, useGetSet = true)
    private int id;

    /**
     * 关联单据id
     */
    @DatabaseField(columnName = RELATE_ORDER_ID, useGetSet = true)
    private String relateOrderId;

    /**
     * 关联单据号
     */
    @DatabaseField(columnName = RELATE_ORDER_CODE, useGetSet = true)
    private String relateOrderCode;

    /**
     * 来源单据编码
     */
    @DatabaseField(columnName = SOURCE_ORDER_CODE, useGetSet = true)
    private String sourceOrderCode;

    /**
     * 供应商id
     */
    @DatabaseField(columnName = SUPPLIER_ID, useGetSet = true)
    private String supplierId;

    /**
     * 供应商名称
     */
    @DatabaseField(columnName = SUPPLIER_NAME, useGetSet = true)
    private String supplierName;

    /**
     * 单据类型
     */
    @DatabaseField(columnName = BILL_TYPE, useGetSet = true)
    private String billType;

    /**
     * 税率
     */
    @DatabaseField(columnName = TAXRATE, useGetSet = true)
    private String textrate;

    /**
     * 备注
     */
    @DatabaseField(columnName = REMARK, useGetSet = true)
    private String remark;

    /**
     * 更新控制
     */
    @DatabaseField(columnName = UPDATE_CONTROL_ID, useGetSet = true)
    private String updateControlId;

    /**
     * 单据状态
     */
    @DatabaseField(columnName = STATE, useGetSet = true)
    private String state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRelateOrderId() {
        return relateOrderId;
    }

    public void setRelateOrderId(String relateOrderId) {
        this.relateOrderId = relateOrderId;
    }

    public String getRelateOrderCode() {
        return relateOrderCode;
    }

    public void setRelateOrderCode(String relateOrderCode) {
        this.relateOrderCode = relateOrderCode;
    }

    public String getSourceOrderCode() {
        return sourceOrderCode;
    }

    public void setSourceOrderCode(String sourceOrderCode) {
        this.sourceOrderCode = sourceOrderCode;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getTextrate() {
        // useGetSet makes ORMLite find getTextrate and setTextrate from the field name textrate,
        // so renaming the field alone to match the column would break the mapping.
        return textrate;
    }

    public void setTextrate(String textrate) {
        this.textrate = textrate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUpdateControlId() {
        return updateControlId;
    }

    public void setUpdateControlId(String updateControlId) {
        this.updateControlId = updateControlId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Returns the related order code, which is null when it was never set.
        return getRelateOrderCode();
    }
}
