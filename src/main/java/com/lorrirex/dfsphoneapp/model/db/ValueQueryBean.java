/*
 * Maps one row of t_table_value_query to an object through ORMLite. A row holds a code, a name, a
 * lookup type code, an order number, five attribute columns, a dlr_id, a cache flag and three date
 * columns. The annotations and SQL_CREATE_SCRIPT describe the same table and must change together,
 * and ORMLite reaches every field through its getter and setter. toString yields the name, so
 * wherever the object's string form is taken it shows as that label.
 */
package com.lorrirex.dfsphoneapp.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Each columnName below must match a column in SQL_CREATE_SCRIPT exactly, since ORMLite builds its
 * queries from the annotations. The script also sets the column order, which ORMLite does not rely
 * on because it matches by name.
 */
@DatabaseTable(tableName = ValueQueryBean.T_TABLE_VALUE_QUERY)
public class ValueQueryBean {

    private static final String TAG = "ValueQueryBean";

    // table name
    // 表名
    public static final String T_TABLE_VALUE_QUERY = "t_table_value_query";
    // table sql create script
    public static final String SQL_CREATE_SCRIPT = "CREATE TABLE [t_table_value_query] (" +
            "[_id] INTEGER PRIMARY KEY AUTOINCREMENT," +
            "[code] VARCHAR(100)," +
            "[name] VARCHAR(100)," +
            "[lookup_type_code] VARCHAR(100)," +
            "[order_no] VARCHAR(100)," +
            "[attribute1] VARCHAR(100)," +
            "[attribute2] VARCHAR(100)," +
            "[attribute3] VARCHAR(100)," +
            "[attribute4] VARCHAR(100)," +
            "[attribute5] VARCHAR(100)," +
            "[dlr_id] VARCHAR(100)," +
            "[cache_flag] VARCHAR(10)," +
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
     * Generated key: the database assigns it on insert and ORMLite stores it back through setId,
     * so a new, unsaved bean holds 0.
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;

    // field code
    // 编号
    public static final String CODE = "code";
    @DatabaseField(columnName = CODE, useGetSet = true)
    private String code;

    // field name
    // 名称
    public static final String NAME = "name";
    @DatabaseField(columnName = NAME, useGetSet = true)
    private String name;

    // field lookupTypeCode
    // 对应枚举类型
    public static final String LOOKUP_TYPE_CODE = "lookup_type_code";
    @DatabaseField(columnName = LOOKUP_TYPE_CODE, useGetSet = true)
    private String lookupTypeCode;

    // field orderNo
    // 排序编号
    public static final String ORDER_NO = "order_no";
    /**
     * order_no is text, so ordering by it in SQL is lexicographic: "10" comes before "2" unless
     * values are padded to the same width.
     */
    @DatabaseField(columnName = ORDER_NO, useGetSet = true)
    private String orderNo;

    // field attribute1
    public static final String ATTRIBUTE1 = "attribute1";
    /**
     * The five attribute columns carry no fixed meaning in this class; each is stored and returned
     * unchanged.
     */
    @DatabaseField(columnName = ATTRIBUTE1, useGetSet = true)
    private String attribute1;

    // field attribute2
    public static final String ATTRIBUTE2 = "attribute2";
    @DatabaseField(columnName = ATTRIBUTE2, useGetSet = true)
    private String attribute2;

    // field attribute3
    public static final String ATTRIBUTE3 = "attribute3";
    @DatabaseField(columnName = ATTRIBUTE3, useGetSet = true)
    private String attribute3;

    // field attribute4
    public static final String ATTRIBUTE4 = "attribute4";
    @DatabaseField(columnName = ATTRIBUTE4, useGetSet = true)
    private String attribute4;

    // field attribute5
    public static final String ATTRIBUTE5 = "attribute5";
    @DatabaseField(columnName = ATTRIBUTE5, useGetSet = true)
    private String attribute5;

    // field dlrId
    // 经销商Id
    public static final String DLR_ID = "dlr_id";
    @DatabaseField(columnName = DLR_ID, useGetSet = true)
    private String dlrId;

    // field cacheFlag
    public static final String CACHE_FLAG = "cache_flag";
    /**
     * cache_flag is declared VARCHAR(10) in the script, but SQLite does not enforce declared
     * lengths, so a longer value is still stored whole.
     */
    @DatabaseField(columnName = CACHE_FLAG, useGetSet = true)
    private String cacheFlag;

    /**
     * The script declares last_updated_date as TIMESTAMP while the field is a String. ORMLite
     * writes the string as given and SQLite's declared type does not restrict it, so the stored
     * format is whatever the caller supplies.
     */
    public static final String LAST_UPDATED_DATE = "last_updated_date";
    @DatabaseField(columnName = LAST_UPDATED_DATE, useGetSet = true)
    private String lastUpdatedDate;

    /**
     * last_cache_date and created_date are plain VARCHAR text; no date parsing or formatting
     * happens in this class.
     */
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLookupTypeCode() {
        return lookupTypeCode;
    }

    public void setLookupTypeCode(String lookupTypeCode) {
        this.lookupTypeCode = lookupTypeCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAttribute1() {
        return attribute1;
    }

    public void setAttribute1(String attribute1) {
        this.attribute1 = attribute1;
    }

    public String getAttribute2() {
        return attribute2;
    }

    public void setAttribute2(String attribute2) {
        this.attribute2 = attribute2;
    }

    public String getAttribute3() {
        return attribute3;
    }

    public void setAttribute3(String attribute3) {
        this.attribute3 = attribute3;
    }

    public String getAttribute4() {
        return attribute4;
    }

    public void setAttribute4(String attribute4) {
        this.attribute4 = attribute4;
    }

    public String getAttribute5() {
        return attribute5;
    }

    public void setAttribute5(String attribute5) {
        this.attribute5 = attribute5;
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

    /**
     * The name doubles as the string form, so null comes back if no name was set.
     */
    @Override
    public String toString() {
        return getName();
    }
}
