/*
 * Maps one row of t_table_warehouseplace_query through ORMLite; the row links a warehouse_id to a
 * place_id and place_code for a dlr_id, with a cache flag and three date columns beside them. The
 * annotations and SQL_CREATE_SCRIPT describe the same table and must be kept in step. Every field
 * is reached through its getter and setter, and every value except the generated id is a String.
 */
package com.lorrirex.dfsphoneapp.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Each columnName below must match a column in SQL_CREATE_SCRIPT, because ORMLite builds queries
 * from the annotations and matches columns by name, not position.
 */
@DatabaseTable(tableName = WareHousePlaceQueryBean.T_TABLE_VALUE_QUERY)
public class WareHousePlaceQueryBean {
    private static final String TAG = "WareHousePlaceQueryBean";

    // table name
    // 表名
    public static final String T_TABLE_VALUE_QUERY = "t_table_warehouseplace_query";
    // table sql create script
    public static final String SQL_CREATE_SCRIPT = "CREATE TABLE [t_table_warehouseplace_query] (" +
            "[_id] INTEGER PRIMARY KEY AUTOINCREMENT," +
            "[warehouse_id] VARCHAR(100)," +
            "[place_id] VARCHAR(100)," +
            "[place_code] VARCHAR(100)," +
            "[dlr_id] VARCHAR(100)," +
            "[cache_flag] VARCHAR(100)," +
            "[created_date] VARCHAR(100)," +
            "[last_cache_date] VARCHAR(100)," +
            "[last_updated_date] TIMESTAMP" +
            " )";

    // table sql drop script
    public static final String SQL_DROP_SCRIPT = "DROP TABLE IF EXISTS ["
            + T_TABLE_VALUE_QUERY + "]";


    // field id
    // 数据库id 自增
    public static final String ID = "_id";
    /**
     * Generated key: the database assigns it on insert and ORMLite writes it back through setId,
     * so a new bean reads 0 until created.
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;

    // field wareHouseId
    // 库内码
    public static final String WAREHOUSE_ID = "warehouse_id";
    @DatabaseField(columnName = WAREHOUSE_ID, useGetSet = true)
    private String wareHouseId;

    // field placeId
    // 库位内码
    public static final String PLACE_ID = "place_id";
    @DatabaseField(columnName = PLACE_ID, useGetSet = true)
    private String placeId;

    // field placeCode
    // 库位编码
    public static final String PLACE_CODE = "place_code";
    /**
     * place_code is kept beside place_id; toString below returns the id, not this code.
     */
    @DatabaseField(columnName = PLACE_CODE, useGetSet = true)
    private String placeCode;

    // field dlrId
    // 经销商Id
    public static final String DLR_ID = "dlr_id";
    @DatabaseField(columnName = DLR_ID, useGetSet = true)
    private String dlrId;

    public static final String CACHE_FLAG = "cache_flag";
    @DatabaseField(columnName = CACHE_FLAG, useGetSet = true)
    private String cacheFlag;

    /**
     * The script declares last_updated_date as TIMESTAMP while the field is a String written as
     * given, so its format is whatever the caller supplies.
     */
    public static final String LAST_UPDATED_DATE = "last_updated_date";
    @DatabaseField(columnName = LAST_UPDATED_DATE, useGetSet = true)
    private String lastUpdatedDate;

    public static final String LAST_CACHE_DATE = "last_cache_date";
    @DatabaseField(columnName = LAST_CACHE_DATE, useGetSet = true)
    private String lastCacheDate;

    public static final String CREATED_DATE = "created_date";
    @DatabaseField(columnName = CREATED_DATE, useGetSet = true)
    private String createdDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWareHouseId() {
        return wareHouseId;
    }

    public void setWareHouseId(String wareHouseId) {
        this.wareHouseId = wareHouseId;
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

    public String getDlrId() {
        return dlrId;
    }

    public void setDlrId(String dlrId) {
        this.dlrId = dlrId;
    }

    public String getCacheFlag() {
        return cacheFlag;
    }

    public void setCacheFlag(String cacheFlag) {
        this.cacheFlag = cacheFlag;
    }

    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public String getLastCacheDate() {
        return lastCacheDate;
    }

    public void setLastCacheDate(String lastCacheDate) {
        this.lastCacheDate = lastCacheDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public String toString() {
        // Returns placeId as the string form, which is null if it was never set.
        return getPlaceId();
    }
}
