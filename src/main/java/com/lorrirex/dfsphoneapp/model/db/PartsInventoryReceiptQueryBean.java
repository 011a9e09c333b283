/*
 * Maps the header of a parts stock-count sheet to its own SQLite table through ORMLite, one row
 * per sheet, with the issuing unit, sheet number, counting mode, place type, remark,
 * update-control value, state and creation date. As in the line table, the column-name constants
 * are shared by the annotations and the create script. check_store_id is the value that rows in
 * the line table repeat to point back here, and no foreign key enforces it. Every column except
 * the local key is a String on the Java side.
 */
package com.lorrirex.dfsphoneapp.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * This literal and T_TABLE_VALUE_QUERY must stay identical, since ORMLite uses the annotation and
 * the scripts use the constant.
 */
@DatabaseTable(tableName = "t_table_partsinventoryreceipt_query")
public class PartsInventoryReceiptQueryBean {
    private static final String TAG = "PartsInventoryReceiptQueryBean";

    public static final String T_TABLE_VALUE_QUERY = "t_table_partsinventoryreceipt_query";
    public static final String ID = "_id";
    public static final String DLR_ID = "dlr_id";
    /**
     * check_store_id, not the local _id, is the value shared with the line table's column of the
     * same name, so the two tables are joined on it.
     */
    public static final String CHECK_STORE_ID = "check_store_id";
    public static final String CHECK_STORE_CODE = "check_store_code";
    public static final String CHECK_MODEL = "check_model";
    public static final String WAREHOUSE_TYPE = "warehouse_type";
    public static final String REMARK = "remark";
    /**
     * update_control_id is held as opaque text; this class neither sets nor compares it.
     */
    public static final String UPDATE_CONTROL_ID = "update_control_id";
    public static final String STATE = "state";
    public static final String CREATED_DATE = "created_date";

    /**
     * created_date is declared TIMESTAMP, which SQLite gives numeric affinity, while the field is
     * a String; text that does not read as a number is stored as written, but a purely numeric
     * string is converted to a number.
     */
    public static final String SQL_CREATE_SCRIPT = "CREATE TABLE [" + T_TABLE_VALUE_QUERY + "] ("
            + "[" + PartsInventoryReceiptQueryBean.ID + "] INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "[" + PartsInventoryReceiptQueryBean.DLR_ID + "] VARCHAR(100),"
            + "[" + PartsInventoryReceiptQueryBean.CHECK_STORE_ID + "] VARCHAR(100),"
            + "[" + PartsInventoryReceiptQueryBean.CHECK_STORE_CODE + "] VARCHAR(100),"
            + "[" + PartsInventoryReceiptQueryBean.CHECK_MODEL + "] VARCHAR(100),"
            + "[" + PartsInventoryReceiptQueryBean.WAREHOUSE_TYPE + "] VARCHAR(100),"
            + "[" + PartsInventoryReceiptQueryBean.REMARK + "] VARCHAR(100),"
            + "[" + PartsInventoryReceiptQueryBean.UPDATE_CONTROL_ID + "] VARCHAR(100),"
            + "[" + PartsInventoryReceiptQueryBean.STATE + "] VARCHAR(100),"
            + "[" + PartsInventoryReceiptQueryBean.CREATED_DATE + "] TIMESTAMP )";
    /**
     * Dropping with IF EXISTS lets a rebuild run even before the table was first created.
     */
    public static final String SQL_DROP_SCRIPT = "DROP TABLE IF EXISTS [" + T_TABLE_VALUE_QUERY + "]";

    /**
     * The generated local key exists only in this database and is unrelated to check_store_id.
     */
    @DatabaseField(generatedId = true, columnName = PartsInventoryReceiptQueryBean.ID, useGetSet = true)
    private int id;

    /**
     * 单位ID
     */
    @DatabaseField(columnName = PartsInventoryReceiptQueryBean.DLR_ID, useGetSet = true)
    private String dlrId;

    /**
     * 配件盘点单ID
     */
    @DatabaseField(columnName = PartsInventoryReceiptQueryBean.CHECK_STORE_ID, useGetSet = true)
    private String checkStoreId;

    /**
     * 配件盘点单号
     */
    @DatabaseField(columnName = PartsInventoryReceiptQueryBean.CHECK_STORE_CODE, useGetSet = true)
    private String checkStoreCode;

    /**
     * 盘点方式
     */
    @DatabaseField(columnName = PartsInventoryReceiptQueryBean.CHECK_MODEL, useGetSet = true)
    private String checkModel;

    /**
     * 库位类型
     */
    @DatabaseField(columnName = PartsInventoryReceiptQueryBean.WAREHOUSE_TYPE, useGetSet = true)
    private String warehouseType;

    /**
     * 备注
     */
    @DatabaseField(columnName = PartsInventoryReceiptQueryBean.REMARK, useGetSet = true)
    private String remark;

    /**
     * 更新控制
     */
    @DatabaseField(columnName = PartsInventoryReceiptQueryBean.UPDATE_CONTROL_ID, useGetSet = true)
    private String updateControlId;

    /**
     * 配件盘点单状态
     */
    @DatabaseField(columnName = PartsInventoryReceiptQueryBean.STATE, useGetSet = true)
    private String state;

    /**
     * 创建日期
     */
    @DatabaseField(columnName = PartsInventoryReceiptQueryBean.CREATED_DATE, useGetSet = true)
    private String createdDate;


    //=============================================================================================
    //
    // Methods
    //
    //=============================================================================================


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDlrId() {
        return dlrId;
    }

    public void setDlrId(String dlrId) {
        this.dlrId = dlrId;
    }

    public String getCheckStoreId() {
        return checkStoreId;
    }

    public void setCheckStoreId(String checkStoreId) {
        this.checkStoreId = checkStoreId;
    }

    public String getCheckStoreCode() {
        return checkStoreCode;
    }

    public void setCheckStoreCode(String checkStoreCode) {
        this.checkStoreCode = checkStoreCode;
    }

    public String getCheckModel() {
        return checkModel;
    }

    public void setCheckModel(String checkModel) {
        this.checkModel = checkModel;
    }

    public String getWarehouseType() {
        return warehouseType;
    }

    public void setWarehouseType(String warehouseType) {
        this.warehouseType = warehouseType;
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

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        // The date arrives already formatted as a String and is stored without parsing or format
        // checks.
        this.createdDate = createdDate;
    }

    @Override
    public String toString() {
        // Returns the remark rather than the sheet number, so a sheet with no remark yields null
        // wherever this object is turned into text.
        return getRemark();
    }
}
