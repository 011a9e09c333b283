/*
 * Maps one line of a parts outbound order to a local SQLite table through ORMLite: which part,
 * from which warehouse and place, how much may leave, how much is leaving, the unit, a remark and
 * a place state. relate_order_id names the header row the line belongs to and relate_order_d_id
 * the line itself, both as plain text with no foreign key. The column constants feed the
 * annotations and the create script alike, and every quantity is stored as text.
 */
package com.lorrirex.dfsphoneapp.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 配件出库单明细
 */
@DatabaseTable(tableName = "t_table_pick_orderdetial")
public class PickOrderDetailBean {
    private static final String TAG = "PickOrderDetailBean";

    /**
     * The table name is spelled orderdetial here and in the annotation; every query and script
     * needs that exact spelling, so reusing this constant avoids retyping it wrongly.
     */
    public static final String T_TABLE_VALUE_QUERY = "t_table_pick_orderdetial";
    public static final String ID = "_id";
    public static final String RELATE_ORDER_ID = "relate_order_id";
    /**
     * relate_order_d_id identifies this line and is also what toString returns, so a row with no
     * line id prints as null.
     */
    public static final String RELATE_ORDER_D_ID = "relate_order_d_id";
    public static final String PART_ID = "part_id";
    public static final String PART_NO = "part_no";
    public static final String PART_NAME = "part_name";
    public static final String WAREHOUSE_ID = "warehouse_id";
    public static final String WAREHOUSE_NAME = "warehouse_name";
    public static final String PLACE_ID = "place_id";
    public static final String PLACE_CODE = "place_code";
    public static final String CAN_OUT_STORE_QTY = "can_out_store_qty";
    /**
     * Both quantity columns are strings and this class compares neither, so checking an outbound
     * "5" against an available "3" needs the caller to parse both values first.
     */
    public static final String OUT_STORE_QTY = "out_store_qty";
    public static final String UNIT = "unit";
    public static final String REMARK = "remark";
    /**
     * The column is warehousestate in one word while the Java field is wareHouseState, so queries
     * must name the column through this constant, not the field name.
     */
    public static final String WAREHOUSESTATE = "warehousestate";


    /**
     * Column order in this script need not follow field order, since ORMLite maps rows by column
     * name; the script has no IF NOT EXISTS, so drop first when rebuilding.
     */
    public static final String SQL_CREATE_SCRIPT = "CREATE TABLE [" + T_TABLE_VALUE_QUERY + "] ("
            + "[" + PickOrderDetailBean.ID + "] INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "[" + PickOrderDetailBean.RELATE_ORDER_ID + "] VARCHAR(100),"
            + "[" + PickOrderDetailBean.RELATE_ORDER_D_ID + "] VARCHAR(100),"
            + "[" + PickOrderDetailBean.PART_ID + "] VARCHAR(100),"
            + "[" + PickOrderDetailBean.PART_NO + "] VARCHAR(100),"
            + "[" + PickOrderDetailBean.PART_NAME + "] VARCHAR(100),"
            + "[" + PickOrderDetailBean.WAREHOUSE_ID + "] VARCHAR(100),"
            + "[" + PickOrderDetailBean.WAREHOUSE_NAME + "] VARCHAR(100),"
            + "[" + PickOrderDetailBean.PLACE_ID + "] VARCHAR(100),"
            + "[" + PickOrderDetailBean.PLACE_CODE + "] VARCHAR(100),"
            + "[" + PickOrderDetailBean.CAN_OUT_STORE_QTY + "] VARCHAR(100),"
            + "[" + PickOrderDetailBean.OUT_STORE_QTY + "] VARCHAR(100),"
            + "[" + PickOrderDetailBean.UNIT + "] VARCHAR(100),"
            + "[" + PickOrderDetailBean.REMARK + "] VARCHAR(100),"
            + "[" + PickOrderDetailBean.WAREHOUSESTATE + "] VARCHAR(100))";
    /**
     * IF EXISTS keeps the drop from failing on a database where the table was never created.
     */
    public static final String SQL_DROP_SCRIPT = "DROP TABLE IF EXISTS [" + T_TABLE_VALUE_QUERY + "]";

    /**
     * generatedId leaves the key to SQLite on insert; ORMLite then copies the assigned value into
     * id.
     */
    @DatabaseField(generatedId = true, columnName = PickOrderDetailBean.ID, useGetSet = true)
    private int id;

    /**
     * 关联单据id
     */
    @DatabaseField(columnName = PickOrderDetailBean.RELATE_ORDER_ID, useGetSet = true)
    private String relateOrderId;

    /**
     * 关联单据明细id
     */
    @DatabaseField(columnName = PickOrderDetailBean.RELATE_ORDER_D_ID, useGetSet = true)
    private String relateOrderDId;

    /**
     * 配件id
     */
    @DatabaseField(columnName = PickOrderDetailBean.PART_ID, useGetSet = true)
    private String partId;

    /**
     * 配件号
     */
    @DatabaseField(columnName = PickOrderDetailBean.PART_NO, useGetSet = true)
    private String partNo;

    /**
     * 配件名称
     */
    @DatabaseField(columnName = PickOrderDetailBean.PART_NAME, useGetSet = true)
    private String partName;

    /**
     * 仓库id
     */
    @DatabaseField(columnName = PickOrderDetailBean.WAREHOUSE_ID, useGetSet = true)
    private String wareHouseId;

    /**
     * 仓库名称
     */
    @DatabaseField(columnName = PickOrderDetailBean.WAREHOUSE_NAME, useGetSet = true)
    private String wareHouseName;

    /**
     * 库位
     */
    @DatabaseField(columnName = PickOrderDetailBean.PLACE_ID, useGetSet = true)
    private String placeId;

    /**
     * 库位编号
     */
    @DatabaseField(columnName = PickOrderDetailBean.PLACE_CODE, useGetSet = true)
    private String placeCode;

    /**
     * 可出库数量
     */
    @DatabaseField(columnName = PickOrderDetailBean.CAN_OUT_STORE_QTY, useGetSet = true)
    private String canOutStoreQty;

    /**
     * 出库数量
     */
    @DatabaseField(columnName = PickOrderDetailBean.OUT_STORE_QTY, useGetSet = true)
    private String outStoreQty;

    /**
     * 单位
     */
    @DatabaseField(columnName = PickOrderDetailBean.UNIT, useGetSet = true)
    private String unit;

    /**
     * 备注
     */
    @DatabaseField(columnName = PickOrderDetailBean.REMARK, useGetSet = true)
    private String remark;

    /**
     * 库位状态
     */
    @DatabaseField(columnName = PickOrderDetailBean.WAREHOUSESTATE, useGetSet = true)
    private String wareHouseState;

    /**
     * useGetSet finds these accessors from the field name wareHouseState, so the capital H in
     * getWareHouseState and setWareHouseState must be kept.
     */
    public String getWareHouseState() {
        return wareHouseState;
    }

    public void setWareHouseState(String wareHouseState) {
        this.wareHouseState = wareHouseState;
    }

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

    public String getRelateOrderDId() {
        return relateOrderDId;
    }

    public void setRelateOrderDId(String relateOrderDId) {
        this.relateOrderDId = relateOrderDId;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getPartNo() {
        return partNo;
    }

    public void setPartNo(String partNo) {
        this.partNo = partNo;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getWareHouseId() {
        return wareHouseId;
    }

    public void setWareHouseId(String wareHouseId) {
        this.wareHouseId = wareHouseId;
    }

    public String getWareHouseName() {
        return wareHouseName;
    }

    public void setWareHouseName(String wareHouseName) {
        this.wareHouseName = wareHouseName;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceCode() {
        return placeCode;
    }

    public void setPlaceCode(String placeCode) {
        this.placeCode = placeCode;
    }

    public String getCanOutStoreQty() {
        return canOutStoreQty;
    }

    public void setCanOutStoreQty(String canOutStoreQty) {
        this.canOutStoreQty = canOutStoreQty;
    }

    public String getOutStoreQty() {
        return outStoreQty;
    }

    public void setOutStoreQty(String outStoreQty) {
        // The outbound quantity is stored as given, with no numeric or limit check.
        this.outStoreQty = outStoreQty;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Returns the line id rather than a part name or number, and null when it was never set.
        return getRelateOrderDId();
    }
}
