/*
 * Maps one row of the local inventory difference type table through ORMLite: a database-generated
 * id and three strings, namely a category code, a type code and a type name. Each string field is
 * bound by a column name constant and accessed through its getter and setter, and
 * SQL_CREATE_SCRIPT and SQL_DROP_SCRIPT build raw SQLite statements for the same table from those
 * constants.
 */
package com.lorrirex.dfsphoneapp.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/*******************
 * <p/>
 * 盘点差异类型表
 */

@DatabaseTable(tableName = DifferenceTypeBean.TABLE_NAME)
public class DifferenceTypeBean {

    /**
     * The key is generated by the database on insert and written back to the bean by ORMLite.
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;
    /**
     * All three string fields have no initializer, so they read as null until set or loaded.
     */
    @DatabaseField(columnName = lookup_type_code, useGetSet = true)
    private String LOOKUP_TYPE_CODE;   //盘点差异类别
    @DatabaseField(columnName = different_code, useGetSet = true)
    private String DIFFERENT_CODE;   //盘点差异类编码

    @DatabaseField(columnName = different_name, useGetSet = true)
    private String DIFFERENT_NAME;   //盘点差异类名称

    private static final String TAG = "DifferenceTypeBean";
    /**
     * The script declares exactly the three string columns mapped above plus the key, so any new
     * annotated field needs a matching line here.
     */
    public static final String SQL_CREATE_SCRIPT = "CREATE TABLE [" + DifferenceTypeBean.TABLE_NAME + "] ([" + DifferenceTypeBean.ID + "] INTEGER PRIMARY KEY AUTOINCREMENT," +
            "[" + DifferenceTypeBean.lookup_type_code + "] VARCHAR(100)," +
            "[" + DifferenceTypeBean.different_code + "] VARCHAR(100)," +
            "[" + DifferenceTypeBean.different_name + "] VARCHAR(100)" +
            " )";
    public static final String TABLE_NAME = "t_table_difference_type";
    public static final String SQL_DROP_SCRIPT = "DROP TABLE IF EXISTS [" + DifferenceTypeBean.TABLE_NAME + "]";

    public static final String ID = "_id";
    public static final String lookup_type_code = "lookup_type_code";
    public static final String different_code = "different_code";
    public static final String different_name = "different_name";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLOOKUP_TYPE_CODE() {
        return LOOKUP_TYPE_CODE;
    }

    public void setLOOKUP_TYPE_CODE(String LOOKUP_TYPE_CODE) {
        this.LOOKUP_TYPE_CODE = LOOKUP_TYPE_CODE;
    }

    public String getDIFFERENT_CODE() {
        return DIFFERENT_CODE;
    }

    public void setDIFFERENT_CODE(String DIFFERENT_CODE) {
        this.DIFFERENT_CODE = DIFFERENT_CODE;
    }

    public String getDIFFERENT_NAME() {
        return DIFFERENT_NAME;
    }

    public void setDIFFERENT_NAME(String DIFFERENT_NAME) {
        this.DIFFERENT_NAME = DIFFERENT_NAME;
    }
}
