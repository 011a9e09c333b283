/*
 * Holds one detail row of t_table_receive_orderdetial and maps it to the database through ORMLite.
 * The row holds two order references, a part, a warehouse and place, several quantities with their
 * reasons, a price, a unit, a remark and a state. Each persisted field pairs a public column-name
 * constant with a @DatabaseField annotation naming that same column. SQL_CREATE_SCRIPT and
 * SQL_DROP_SCRIPT describe the same table as raw SQL. Every value except the generated id is held
 * as a String, so quantities and the price reach callers as text and must be parsed before any
 * arithmetic.
 */
package com.lorrirex.dfsphoneapp.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table name here must equal the one in SQL_CREATE_SCRIPT, and every columnName below must
 * match a column in that script. ORMLite builds its queries from the annotations, so a column
 * missing from the created table only fails when a query touches it.
 */
@DatabaseTable(tableName = ReceiveOrderDetailBean.T_TABLE_VALUE_QUERY)
public class ReceiveOrderDetailBean {

    private static final String TAG = "ReceiveOrderDetailBean";

    // table name
    public static final String T_TABLE_VALUE_QUERY = "t_table_receive_orderdetial";
    // table sql create script
    public static final String SQL_CREATE_SCRIPT = "CREATE TABLE [t_table_receive_orderdetial] (" +
            "[_id] INTEGER PRIMARY KEY AUTOINCREMENT," +
            "[relate_order_id] VARCHAR(100)," +
            "[relate_order_d_id] VARCHAR(100)," +
            "[part_id] VARCHAR(100)," +
            "[part_no] VARCHAR(100)," +
            "[part_name] VARCHAR(100)," +
            "[warehouse_id] VARCHAR(100)," +
            "[warehouse_name] VARCHAR(100)," +
            "[place_id] VARCHAR(100)," +
            "[place_code] VARCHAR(100)," +
            "[can_in_qty] VARCHAR(100)," +
            "[in_qty] VARCHAR(100)," +
            "[badness_qty] VARCHAR(100)," +
            "[badness_reson] VARCHAR(100)," +
            "[lock_qty] VARCHAR(100)," +
            "[lock_reson] VARCHAR(100)," +
            "[in_price] VARCHAR(100)," +
            "[unit] VARCHAR(100)," +
            "[remark] VARCHAR(100)," +
            "[warehousestate] VARCHAR(100)" +
            ")";

    // table sql drop script
    public static final String SQL_DROP_SCRIPT = "DROP TABLE IF EXISTS ["
            + T_TABLE_VALUE_QUERY + "]";


    // field id
    public static final String ID = "_id";

    // field 对应采购订单主Guid
    public static final String RELATE_ORDER_ID = "relate_order_id";
    /**
     * useGetSet = true makes ORMLite read and write through getRelateOrderId and setRelateOrderId,
     * found by upper-casing the first letter of the field name. Renaming a field without its
     * accessors, or the reverse, breaks the mapping, and the same holds for every field below.
     */
    @DatabaseField(columnName = RELATE_ORDER_ID, useGetSet = true)
    private String relateOrderId;

    //  field 对应采购明细Guid
    public static final String RELATE_ORDER_D_ID = "relate_order_d_id";
    @DatabaseField(columnName = RELATE_ORDER_D_ID, useGetSet = true)
    private String relateOrderDId;

    // field 配件内码
    public static final String PART_ID = "part_id";
    @DatabaseField(columnName = PART_ID, useGetSet = true)
    private String partId;

    //  field 配件编号
    public static final String PART_NO = "part_no";
    @DatabaseField(columnName = PART_NO, useGetSet = true)
    private String partNo;

    // field 配件名称
    public static final String PART_NAME = "part_name";
    @DatabaseField(columnName = PART_NAME, useGetSet = true)
    private String partName;

    // field 配件库内码
    public static final String WAREHOUSE_ID = "warehouse_id";
    @DatabaseField(columnName = WAREHOUSE_ID, useGetSet = true)
    private String wareHouseId;

    // field 配件库名称
    public static final String WAREHOUSE_NAME = "warehouse_name";
    @DatabaseField(columnName = WAREHOUSE_NAME, useGetSet = true)
    private String wareHouseName;

    // field 库位内码
    public static final String PLACE_ID = "place_id";
    @DatabaseField(columnName = PLACE_ID, useGetSet = true)
    private String placeId;

    // field 库位编号
    public static final String PLACE_CODE = "place_code";
    @DatabaseField(columnName = PLACE_CODE, useGetSet = true)
    private String placeCode;

    // field 可入库数量
    public static final String CAN_IN_QTY = "can_in_qty";
    /**
     * Quantities sit in VARCHAR columns, which SQLite gives text affinity, so "12" is stored and
     * returned as the string "12". Comparing or ordering can_in_qty or in_qty in SQL compares
     * strings, where "9" sorts after "10".
     */
    @DatabaseField(columnName = CAN_IN_QTY, useGetSet = true)
    private String canInQty;

    // field 入库数量
    public static final String IN_QTY = "in_qty";
    @DatabaseField(columnName = IN_QTY, useGetSet = true)
    private String inQty;

    // field 不良品数量
    public static final String BADNESS_QTY = "badness_qty";
    @DatabaseField(columnName = BADNESS_QTY, useGetSet = true)
    private String badnessQty;

    // field 不良品原因
    public static final String BADNESS_RESON = "badness_reson";
    @DatabaseField(columnName = BADNESS_RESON, useGetSet = true)
    private String badnessReson;

    // field 锁定数量
    public static final String LOCK_QTY = "lock_qty";
    @DatabaseField(columnName = LOCK_QTY, useGetSet = true)
    private String lockQty;

    // field 锁定原因
    public static final String LOCK_RESON = "lock_reson";
    @DatabaseField(columnName = LOCK_RESON, useGetSet = true)
    private String lockReson;

    // field 入库价格
    public static final String IN_PRICE = "in_price";
    /**
     * Stored as text like the quantities, so a price such as "3.50" keeps its trailing zero but
     * needs parsing before it is used as a number.
     */
    @DatabaseField(columnName = IN_PRICE, useGetSet = true)
    private String inPrice;

    // field 单位
    public static final String UNIT = "unit";
    @DatabaseField(columnName = UNIT, useGetSet = true)
    private String unit;

    // field 备注
    public static final String REMARK = "remark";
    @DatabaseField(columnName = REMARK, useGetSet = true)
    private String remark;

    // field 是否入库
    public static final String WAREHOUSESTATE = "warehousestate";
    /**
     * The column is warehousestate in lower case while the field is wareHouseState; they line up
     * only because columnName is given explicitly.
     */
    @DatabaseField(columnName = WAREHOUSESTATE, useGetSet = true)
    private String wareHouseState;

    // id 编号
    // 数据库自增id
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;


    /**
     * Accessors do no checking or conversion, so null and empty strings are stored exactly as
     * passed, with null becoming SQL NULL.
     */
    public String getWareHouseState() {
        return wareHouseState;
    }

    public void setWareHouseState(String wareHouseState) {
        this.wareHouseState = wareHouseState;
    }

    /**
     * id is generated: ORMLite lets the database assign the AUTOINCREMENT key on insert and writes
     * it back through setId, so a newly constructed bean reports 0 until it is created. The field
     * is declared after the others, but ORMLite matches columns by name, so declaration order need
     * not follow the script.
     */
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

    public String getCanInQty() {
        return canInQty;
    }

    public void setCanInQty(String canInQty) {
        this.canInQty = canInQty;
    }

    public String getInQty() {
        return inQty;
    }

    public void setInQty(String inQty) {
        this.inQty = inQty;
    }

    /**
     * badnessQty and badnessReson are independent columns; nothing here requires a reason when a
     * quantity is set, or the reverse.
     */
    public String getBadnessQty() {
        return badnessQty;
    }

    public void setBadnessQty(String badnessQty) {
        this.badnessQty = badnessQty;
    }

    public String getBadnessReson() {
        return badnessReson;
    }

    public void setBadnessReson(String badnessReson) {
        this.badnessReson = badnessReson;
    }

    public String getInPrice() {
        return inPrice;
    }

    public void setInPrice(String inPrice) {
        this.inPrice = inPrice;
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

    /**
     * lockQty and lockReson follow the same rule as the badness pair: separate text columns with
     * no link enforced between them.
     */
    public String getLockQty() {
        return lockQty;
    }

    public void setLockQty(String lockQty) {
        this.lockQty = lockQty;
    }

    public String getLockReson() {
        return lockReson;
    }

    public void setLockReson(String lockReson) {
        this.lockReson = lockReson;
    }

    @Override
    public String toString() {
        // Returns the order detail reference rather than a readable description, so any list or
        // log built from toString shows that id string, and the result is null if it was never
        // set.
        return getRelateOrderDId();
    }
}
