/*
 * Maps the header of a parts outbound order to a local SQLite table through ORMLite: related order
 * id and code, customer, pick and bill type, remark, update-control value and state. The column
 * constants serve both the annotations and the create script. Detail lines in the pick detail
 * table carry a relate_order_id column of the same name, and that shared text value is the only
 * link between them, with no foreign key declared.
 */
package com.lorrirex.dfsphoneapp.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 配件出库单
 */
@DatabaseTable(tableName = "t_table_pick_order")
public class PickOrderBean {
    private static final String TAG = "PickOrderBean";

    /**
     * Must equal the table name in the annotation above, since ORMLite reads the annotation and
     * the scripts read this constant.
     */
    public static final String T_TABLE_VALUE_QUERY = "t_table_pick_order";
    public static final String ID = "_id";
    /**
     * relate_order_id is the value detail rows match on, while relate_order_code is the readable
     * number that toString shows.
     */
    public static final String RELATE_ORDER_ID = "relate_order_id";
    public static final String RELATE_ORDER_CODE = "relate_order_code";
    public static final String CUST_NAME = "cust_name";
    public static final String PICK_TYPE = "pick_type";
    public static final String BILL_TYPE = "bill_type";
    public static final String REMARK = "remark";
    public static final String UPDATE_CONTROL_ID = "update_control_id";
    public static final String STATE = "state";

    /**
     * With no IF NOT EXISTS, running this on a database that already has the table fails, so the
     * drop script must run first.
     */
    public static final String SQL_CREATE_SCRIPT = "CREATE TABLE [" + T_TABLE_VALUE_QUERY + "] ("
            + "[" + PickOrderBean.ID + "] INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "[" + PickOrderBean.RELATE_ORDER_ID + "] VARCHAR(100),"
            + "[" + PickOrderBean.RELATE_ORDER_CODE + "] VARCHAR(100),"
            + "[" + PickOrderBean.CUST_NAME + "] VARCHAR(100),"
            + "[" + PickOrderBean.PICK_TYPE + "] VARCHAR(100),"
            + "[" + PickOrderBean.BILL_TYPE + "] VARCHAR(100),"
            + "[" + PickOrderBean.REMARK + "] VARCHAR(100),"
            + "[" + PickOrderBean.UPDATE_CONTROL_ID + "] VARCHAR(100),"
            + "[" + PickOrderBean.STATE + "] VARCHAR(100))";
    public static final String SQL_DROP_SCRIPT = "DROP TABLE IF EXISTS [" + T_TABLE_VALUE_QUERY + "]";

    /**
     * The generated local key is independent of relate_order_id; two rows may share a related
     * order id without conflict.
     */
    @DatabaseField(generatedId = true, columnName = PickOrderBean.ID, useGetSet = true)
    private int id;

    /**
     * 关联单据id
     */
    @DatabaseField(columnName = PickOrderBean.RELATE_ORDER_ID, useGetSet = true)
    private String relateOrderId;

    /**
     * 关联单据号
     */
    @DatabaseField(columnName = PickOrderBean.RELATE_ORDER_CODE, useGetSet = true)
    private String relateOrderCode;

    /**
     * 客户名称
     */
    @DatabaseField(columnName = PickOrderBean.CUST_NAME, useGetSet = true)
    private String custName;

    /**
     * 出库类型
     */
    @DatabaseField(columnName = PickOrderBean.PICK_TYPE, useGetSet = true)
    private String pickType;

    /**
     * 单据类型
     */
    @DatabaseField(columnName = PickOrderBean.BILL_TYPE, useGetSet = true)
    private String billType;

    /**
     * 备注
     */
    @DatabaseField(columnName = PickOrderBean.REMARK, useGetSet = true)
    private String remark;

    /**
     * 更新控制
     */
    @DatabaseField(columnName = PickOrderBean.UPDATE_CONTROL_ID, useGetSet = true)
    private String updateControlId;

    /**
     * 单据状态
     */
    @DatabaseField(columnName = PickOrderBean.STATE, useGetSet = true)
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

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getPickType() {
        return pickType;
    }

    public void setPickType(String pickType) {
        this.pickType = pickType;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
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
        // State is stored as free text; no list of allowed values is checked here.
        this.state = state;
    }

    @Override
    public String toString() {
        // Returns the related order code, which is null when that field was never set.
        return getRelateOrderCode();
    }
}
