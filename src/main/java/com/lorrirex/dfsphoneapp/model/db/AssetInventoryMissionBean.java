/*
 * Maps one row of the local asset inventory task table through ORMLite in the same way as the
 * detail table. Annotated fields are bound to columns by name constants and accessed through their
 * getters and setters, with raw create and drop scripts built from the same constants. Its
 * pk_inventory, property_check_code and login_user_id columns use the same names as in the detail
 * table. Unlike the detail bean, its string fields have no initializers and start as null, and it
 * carries a selection flag that has no column.
 */
package com.lorrirex.dfsphoneapp.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/*******************
 * <p/>
 * 资产盘点任务表
 */

@DatabaseTable(tableName = AssetInventoryMissionBean.TABLE_NAME)
public class AssetInventoryMissionBean {

    /**
     * BEGIN_DATE is declared first, but its column comes last in the create script; ORMLite binds
     * by column name, so the two orders do not have to agree.
     */
    @DatabaseField(columnName = begin_date, useGetSet = true)
    private String BEGIN_DATE;   //计划开始时间

    /**
     * The database assigns this key on insert through the AUTOINCREMENT column, and ORMLite sets
     * it back on the bean.
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;

    @DatabaseField(columnName = property_check_code, useGetSet = true)
    private String PROPERTY_CHECK_CODE;   //盘点单编码

    @DatabaseField(columnName = pk_inventory, useGetSet = true)
    private String PK_INVENTORY;   //盘点单主键


    @DatabaseField(columnName = org_code, useGetSet = true)
    private String ORG_CODE;   //组织编码


    @DatabaseField(columnName = org_name, useGetSet = true)
    private String ORG_NAME;   //组织名称

    @DatabaseField(columnName = mission_status, useGetSet = true)
    private String MISSION_STATUS;   //盘点任务状态

    @DatabaseField(columnName = property_check_name, useGetSet = true)
    private String PROPERTY_CHECK_NAME;   //盘点单名称

    @DatabaseField(columnName = login_user_id, useGetSet = true)
    private String LOGIN_USER_ID;   //登录用户ID


    private boolean isSelect = false;
    private static final String TAG = "AssetInventoryMissionBean";
    /**
     * Every column here is a bracket-quoted VARCHAR(100) apart from the generated key; a new
     * annotated field needs a matching line here and a name constant below.
     */
    public static final String SQL_CREATE_SCRIPT = "CREATE TABLE [" + AssetInventoryMissionBean.TABLE_NAME + "] ([" + AssetInventoryMissionBean.ID + "] INTEGER PRIMARY KEY AUTOINCREMENT," +
            "[" + AssetInventoryMissionBean.property_check_code + "] VARCHAR(100)," +
            "[" + AssetInventoryMissionBean.pk_inventory + "] VARCHAR(100)," +
            "[" + AssetInventoryMissionBean.org_code + "] VARCHAR(100)," +
            "[" + AssetInventoryMissionBean.org_name + "] VARCHAR(100)," +
            "[" + AssetInventoryMissionBean.mission_status + "] VARCHAR(100)," +
            "[" + AssetInventoryMissionBean.property_check_name + "] VARCHAR(100)," +
            "[" + AssetInventoryMissionBean.login_user_id + "] VARCHAR(100)," +
            "[" + AssetInventoryMissionBean.begin_date + "] VARCHAR(100)" +
            " )";

    public static final String TABLE_NAME = "t_table_asset_inventory_mission";
    /**
     * IF EXISTS makes the drop do nothing when the table has not been created yet.
     */
    public static final String SQL_DROP_SCRIPT = "DROP TABLE IF EXISTS [" + AssetInventoryMissionBean.TABLE_NAME + "]";

    public static final String ID = "_id";
    public static final String property_check_code = "property_check_code";
    public static final String pk_inventory = "pk_inventory";
    public static final String org_code = "org_code";
    public static final String org_name = "org_name";
    public static final String mission_status = "mission_status";
    public static final String property_check_name = "property_check_name";
    public static final String login_user_id = "login_user_id";
    public static final String begin_date = "begin_date";


    public String getMISSION_STATUS() {
        return MISSION_STATUS;
    }

    public void setMISSION_STATUS(String mISSION_STATUS) {
        this.MISSION_STATUS = mISSION_STATUS;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPROPERTY_CHECK_CODE() {
        return PROPERTY_CHECK_CODE;
    }

    public void setPROPERTY_CHECK_CODE(String PROPERTY_CHECK_CODE) {
        this.PROPERTY_CHECK_CODE = PROPERTY_CHECK_CODE;
    }

    public String getPROPERTY_CHECK_NAME() {
        return PROPERTY_CHECK_NAME;
    }

    public void setPROPERTY_CHECK_NAME(String PROPERTY_CHECK_NAME) {
        this.PROPERTY_CHECK_NAME = PROPERTY_CHECK_NAME;
    }

    public String getPK_INVENTORY() {
        return PK_INVENTORY;
    }

    public void setPK_INVENTORY(String PK_INVENTORY) {
        this.PK_INVENTORY = PK_INVENTORY;
    }

    public String getORG_CODE() {
        return ORG_CODE;
    }

    public void setORG_CODE(String ORG_CODE) {
        this.ORG_CODE = ORG_CODE;
    }

    public String getORG_NAME() {
        return ORG_NAME;
    }

    public void setORG_NAME(String ORG_NAME) {
        this.ORG_NAME = ORG_NAME;
    }

    public String getBEGIN_DATE() {
        return BEGIN_DATE;
    }

    public void setBEGIN_DATE(String BEGIN_DATE) {
        this.BEGIN_DATE = BEGIN_DATE;
    }

    public String getLOGIN_USER_ID() {
        return LOGIN_USER_ID;
    }

    public void setLOGIN_USER_ID(String LOGIN_USER_ID) {
        this.LOGIN_USER_ID = LOGIN_USER_ID;
    }
}
