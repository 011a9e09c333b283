/*
 * Maps one counted line of a parts stock-count sheet to a local SQLite table through ORMLite, one
 * row per part and storage place, holding the counted good and defective quantities with a reason
 * and remark. The column-name constants feed both the @DatabaseField annotations and the
 * hand-written create script, so the two stay in step only while every column is declared in both
 * places. A row points back to its sheet only through check_store_id, the same column name the
 * sheet header table uses. The schema declares no foreign key, so that link exists only as
 * matching text values.
 */
package com.lorrirex.dfsphoneapp.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table name is written here as a literal instead of using T_TABLE_VALUE_QUERY, so both
 * strings must be changed together or ORMLite and the create script will address different tables.
 */
@DatabaseTable(tableName = "t_table_partsinventoryreceiptparts_query")
public class PartsInventoryReceiptPartsQueryBean {
    private static final String TAG = "InventoryReceiptPartsQueryBean";

    public static final String T_TABLE_VALUE_QUERY = "t_table_partsinventoryreceiptparts_query";
    /**
     * _id backs the generated key and appears in the script as INTEGER PRIMARY KEY AUTOINCREMENT,
     * so SQLite hands out increasing values and does not reuse ones freed by deletes.
     */
    public static final String ID = "_id";
    public static final String PART_ID = "part_id";
    /**
     * check_store_d_id identifies the line itself, while check_store_id identifies the sheet it
     * belongs to; both are plain text with no UNIQUE constraint, so two rows may carry the same
     * line id.
     */
    public static final String CHECK_STORE_D_ID = "check_store_d_id";
    public static final String CHECK_STORE_ID = "check_store_id";

    public static final String PART_NO = "part_no";
    public static final String PART_NAME = "part_name";
    public static final String WAREHOUSE_ID = "warehouse_id";
    public static final String WAREHOUSE_NAME = "warehouse_name";
    public static final String PLACE_ID = "place_id";
    public static final String PLACE_CODE = "place_code";
    public static final String WAREHOUSEPLACE_TYPE = "warehouseplace_type";
    /**
     * Both quantity columns are VARCHAR and their fields are Strings, so a count such as "12" is
     * kept as text and any sum or comparison needs the caller to parse it first; blank or
     * non-numeric input is stored exactly as given.
     */
    public static final String FACT_QTY = "fact_qty";

    public static final String FACT_QTY_BAD = "fact_qty_bad";
    /**
     * The defect reason is the one column declared TEXT; in SQLite both TEXT and VARCHAR(100) get
     * text affinity and the 100 is not enforced, so longer values are stored whole in either kind
     * of column.
     */
    public static final String BADNESS_RESON = "badness_reson";
    public static final String REMARK = "remark";

    /**
     * Bracket-quoted names are accepted by SQLite as identifier quotes; with no IF NOT EXISTS this
     * statement fails when the table already exists, so SQL_DROP_SCRIPT has to run first when
     * rebuilding.
     */
    public static final String SQL_CREATE_SCRIPT = "CREATE TABLE [" + T_TABLE_VALUE_QUERY + "] ("
            + "[" + PartsInventoryReceiptPartsQueryBean.ID + "] INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "[" + PartsInventoryReceiptPartsQueryBean.CHECK_STORE_D_ID + "] VARCHAR(100),"
            + "[" + PartsInventoryReceiptPartsQueryBean.CHECK_STORE_ID + "] VARCHAR(100),"
            + "[" + PartsInventoryReceiptPartsQueryBean.PART_ID + "] VARCHAR(100),"
            + "[" + PartsInventoryReceiptPartsQueryBean.PART_NO + "] VARCHAR(100),"
            + "[" + PartsInventoryReceiptPartsQueryBean.PART_NAME + "] VARCHAR(100),"
            + "[" + PartsInventoryReceiptPartsQueryBean.WAREHOUSE_ID + "] VARCHAR(100),"
            + "[" + PartsInventoryReceiptPartsQueryBean.WAREHOUSE_NAME + "] VARCHAR(100),"
            + "[" + PartsInventoryReceiptPartsQueryBean.PLACE_ID + "] VARCHAR(100),"
            + "[" + PartsInventoryReceiptPartsQueryBean.PLACE_CODE + "] VARCHAR(100),"
            + "[" + PartsInventoryReceiptPartsQueryBean.WAREHOUSEPLACE_TYPE + "] VARCHAR(100),"
            + "[" + PartsInventoryReceiptPartsQueryBean.FACT_QTY + "] VARCHAR(100),"
            + "[" + PartsInventoryReceiptPartsQueryBean.FACT_QTY_BAD + "] VARCHAR(100),"
            + "[" + PartsInventoryReceiptPartsQueryBean.BADNESS_RESON + "] TEXT,"
            + "[" + PartsInventoryReceiptPartsQueryBean.REMARK + "] VARCHAR(100) )";
    /**
     * IF EXISTS makes dropping a table that was never created a no-op instead of an error, so a
     * drop-then-create sequence works on fresh and existing databases alike.
     */
    public static final String SQL_DROP_SCRIPT = "DROP TABLE IF EXISTS [" + T_TABLE_VALUE_QUERY + "]";

    /**
     * generatedId leaves this value to the database on insert and ORMLite writes the new key back
     * into id; useGetSet, here and on every field, makes ORMLite go through the getter and setter
     * named after the field, so a field and its accessors must be renamed together.
     */
    @DatabaseField(generatedId = true, columnName = PartsInventoryReceiptPartsQueryBean.ID, useGetSet = true)
    private int id;

    /**
     * 盘点单明细ID
     */
    @DatabaseField(columnName = PartsInventoryReceiptPartsQueryBean.CHECK_STORE_D_ID, useGetSet = true)
    private String checkStoreDId;

    /**
     * 配件盘点单ID
     */
    @DatabaseField(columnName = PartsInventoryReceiptPartsQueryBean.CHECK_STORE_ID, useGetSet = true)
    private String checkStoreId;

    /**
     * 配件ID
     */
    @DatabaseField(columnName = PartsInventoryReceiptPartsQueryBean.PART_ID, useGetSet = true)
    private String PartId;

    /**
     * 配件编号
     */
    @DatabaseField(columnName = PartsInventoryReceiptPartsQueryBean.PART_NO, useGetSet = true)
    private String PartNo;

    /**
     * 配件名称
     */
    @DatabaseField(columnName = PartsInventoryReceiptPartsQueryBean.PART_NAME, useGetSet = true)
    private String PartName;

    /**
     * 仓库ID
     */
    @DatabaseField(columnName = PartsInventoryReceiptPartsQueryBean.WAREHOUSE_ID, useGetSet = true)
    private String WarehouseId;

    /**
     * 仓库名称
     */
    @DatabaseField(columnName = PartsInventoryReceiptPartsQueryBean.WAREHOUSE_NAME, useGetSet = true)
    private String WarehouseName;

    /**
     * 库位ID
     */
    @DatabaseField(columnName = PartsInventoryReceiptPartsQueryBean.PLACE_ID, useGetSet = true)
    private String PlaceId;

    /**
     * 库位编号
     */
    @DatabaseField(columnName = PartsInventoryReceiptPartsQueryBean.PLACE_CODE, useGetSet = true)
    private String PlaceCode;

    /**
     * 库位类型
     */
    @DatabaseField(columnName = PartsInventoryReceiptPartsQueryBean.WAREHOUSEPLACE_TYPE, useGetSet = true)
    private String WarehousePlaceType;

    /**
     * 实盘数量
     */
    @DatabaseField(columnName = PartsInventoryReceiptPartsQueryBean.FACT_QTY, useGetSet = true)
    private String FactQty;

    /**
     * 次品实盘数量
     */
    @DatabaseField(columnName = PartsInventoryReceiptPartsQueryBean.FACT_QTY_BAD, useGetSet = true)
    private String FactQtyBad;

    /**
     * 次品原因
     */
    @DatabaseField(columnName = PartsInventoryReceiptPartsQueryBean.BADNESS_RESON, useGetSet = true)
    private String BadnessReson;

    /**
     * 备注
     */
    @DatabaseField(columnName = PartsInventoryReceiptPartsQueryBean.REMARK, useGetSet = true)
    private String Remark;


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

    public String getCheckStoreDId() {
        return checkStoreDId;
    }

    public void setCheckStoreDId(String checkStoreDId) {
        this.checkStoreDId = checkStoreDId;
    }

    public String getCheckStoreId() {
        return checkStoreId;
    }

    public void setCheckStoreId(String checkStoreId) {
        this.checkStoreId = checkStoreId;
    }

    public String getPartId() {
        // Capitalised field names such as PartId still resolve to getPartId and setPartId, because
        // ORMLite upper-cases the first letter of the field name when it builds accessor names.
        return PartId;
    }

    public void setPartId(String partId) {
        PartId = partId;
    }

    public String getPartNo() {
        return PartNo;
    }

    public void setPartNo(String partNo) {
        PartNo = partNo;
    }

    public String getPartName() {
        return PartName;
    }

    public void setPartName(String partName) {
        PartName = partName;
    }

    public String getWarehouseId() {
        return WarehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        WarehouseId = warehouseId;
    }

    public String getWarehouseName() {
        return WarehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        WarehouseName = warehouseName;
    }

    public String getPlaceId() {
        return PlaceId;
    }

    public void setPlaceId(String placeId) {
        PlaceId = placeId;
    }

    public String getPlaceCode() {
        return PlaceCode;
    }

    public void setPlaceCode(String placeCode) {
        PlaceCode = placeCode;
    }

    public String getWarehousePlaceType() {
        return WarehousePlaceType;
    }

    public void setWarehousePlaceType(String warehousePlaceType) {
        WarehousePlaceType = warehousePlaceType;
    }

    public String getFactQty() {
        return FactQty;
    }

    public void setFactQty(String factQty) {
        // The counted good quantity is taken as text unchanged; no numeric, range or sign check
        // happens here, so "-3" or "abc" reaches the database as written.
        FactQty = factQty;
    }

    public String getFactQtyBad() {
        return FactQtyBad;
    }

    public void setFactQtyBad(String factQtyBad) {
        // The defective count is held separately from the good count and is not added to it
        // anywhere in this class.
        FactQtyBad = factQtyBad;
    }

    public String getBadnessReson() {
        return BadnessReson;
    }

    public void setBadnessReson(String badnessReson) {
        BadnessReson = badnessReson;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    @Override
    public String toString() {
        // List and string views of a row show only the part name; when part_name was never set
        // this returns null rather than an empty string.
        return getPartName();
    }
}
