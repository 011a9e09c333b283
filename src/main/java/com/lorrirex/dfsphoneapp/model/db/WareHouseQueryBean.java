/*
 * Maps one row of the warehouse query table for ORMLite, and also carries hand-written SQL to drop
 * and create that same table. The column-name constants are used by both the field annotations and
 * the SQL scripts, so a renamed column changes in both. Every persisted field is read and written
 * through its getter and setter, and the object prints as its warehouse name.
 */
package com.lorrirex.dfsphoneapp.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = WareHouseQueryBean.T_TABLE_VALUE_QUERY)
public class WareHouseQueryBean {

    private static final String TAG = WareHouseQueryBean.class.getSimpleName();
    public static final String T_TABLE_VALUE_QUERY = "t_table_warehouse_query";

    public static final String ID = "_id";    //id
    public static final String WAREHOUSE_ID = "warehouse_id";
    public static final String WAREHOUSE_NAME = "warehouse_name";
    public static final String DLR_ID = "dlr_id";
    public static final String CACHE_FLAG = "cache_flag";
    public static final String LAST_UPDATED_DATE = "last_updated_date";  //更新日期
    public static final String LAST_CACHE_DATE = "last_cache_date";
    public static final String CREATED_DATE = "created_date";


    /**
     * Square brackets quote the table name for SQLite, and IF EXISTS makes the drop a no-op when
     * the table is absent.
     */
    public static final String SQL_DROP_SCRIPT = "DROP TABLE IF EXISTS ["
            + T_TABLE_VALUE_QUERY + "]";
    /**
     * Builds the table with an auto-incrementing integer _id key. Every other column is
     * VARCHAR(100) except last_updated_date, which is declared TIMESTAMP while its Java field is a
     * String.
     */
    public static final String SQL_CREATE_SCRIPT = "CREATE TABLE ["
            + T_TABLE_VALUE_QUERY
            + "] ("
            + "["+ID+"] INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "["+WAREHOUSE_ID+"] VARCHAR(100),"
            + "["+WAREHOUSE_NAME+"] VARCHAR(100),"
            + "["+DLR_ID+"] VARCHAR(100),"
            + "["+CACHE_FLAG+"] VARCHAR(100),"
            + "["+CREATED_DATE+"] VARCHAR(100),"
            + "["+LAST_CACHE_DATE+"] VARCHAR(100),"
            + "["+LAST_UPDATED_DATE+"] TIMESTAMP "
            + ")";

    /**
     * generatedId lets the database assign this value on insert. useGetSet makes ORMLite go
     * through getId and setId, so each annotated field needs a getter and setter whose names match
     * it.
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;
    @DatabaseField(columnName = WAREHOUSE_ID, useGetSet = true)
    private String wareHouseId;
    @DatabaseField(columnName = WAREHOUSE_NAME, useGetSet = true)
    private String wareHouseName;
    @DatabaseField(columnName = DLR_ID, useGetSet = true)
    private String dlrId;
    @DatabaseField(columnName = CACHE_FLAG, useGetSet = true)
    private String cacheFlag;
    @DatabaseField(columnName = LAST_UPDATED_DATE, useGetSet = true)
    private String lastUpdatedDate;
    @DatabaseField(columnName = CREATED_DATE, useGetSet = true)
    private String createdDate;
    @DatabaseField(columnName = LAST_CACHE_DATE, useGetSet = true)
    private String lastCacheDate;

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

    public String getWareHouseName() {
        return wareHouseName;
    }

    public void setWareHouseName(String wareHouseName) {
        this.wareHouseName = wareHouseName;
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
        // Returns only the warehouse name, which may be null, so any code that renders the object
        // as text shows that name.
        return this.getWareHouseName();
    }
}
