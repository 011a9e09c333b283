/*
 * Maps one row of the local asset inventory detail table through ORMLite. Each annotated field is
 * bound to a column whose name comes from the string constants near the end of the class, and
 * useGetSet makes ORMLite read and write the value through the matching getter and setter rather
 * than the field itself. SQL_CREATE_SCRIPT and SQL_DROP_SCRIPT build raw SQLite statements for the
 * same table from the same constants, so the annotations and the scripts agree on names because
 * both read them from one place. Counts and status are kept as strings, and the row id is assigned
 * by the database.
 */
package com.lorrirex.dfsphoneapp.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/*******************
 * <p/>
 * 资产盘点明细表
 */

@DatabaseTable(tableName = AssetInventoryDetailBean.TABLE_NAME)
public class AssetInventoryDetailBean {


    /**
     * generatedId lets the database assign this key on insert, matching the INTEGER PRIMARY KEY
     * AUTOINCREMENT column in SQL_CREATE_SCRIPT; ORMLite writes the new key back into the bean
     * after it creates the row.
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;

    /**
     * With useGetSet, ORMLite finds the accessor from the field name, so getPK_INVENTORY must keep
     * its exact spelling; renaming only the field or only the method breaks the mapping, and the
     * same holds for every field below.
     */
    @DatabaseField(columnName = pk_inventory, useGetSet = true)
    private String PK_INVENTORY = "";   //盘点单主键

    @DatabaseField(columnName = pk_inventory_b, useGetSet = true)
    private String PK_INVENTORY_B = "";   //盘点单表体主键

    @DatabaseField(columnName = pk_card, useGetSet = true)
    private String PK_CARD = "";   //卡片主键

    @DatabaseField(columnName = property_code, useGetSet = true)
    private String PROPERTY_CODE = "";   //资产编码

    @DatabaseField(columnName = property_name, useGetSet = true)
    private String PROPERTY_NAME = "";   //资产名称

    @DatabaseField(columnName = use_dept, useGetSet = true)
    private String USE_DEPT = "";   //使用部门

    /**
     * Unlike the other string fields, PROPERTY_CHECK_CODE has no initializer, so a new bean
     * returns null for it until it is set or loaded.
     */
    @DatabaseField(columnName = property_check_code, useGetSet = true)
    private String PROPERTY_CHECK_CODE;

    /**
     * NUM and ALREADY_NUM are counts held as text and both start at "0"; their columns are
     * VARCHAR, so arithmetic needs the values parsed first, and an ORDER BY in SQL sorts them as
     * text, placing "10" before "9".
     */
    @DatabaseField(columnName = num, useGetSet = true)
    private String NUM = "0";   //总数量

    @DatabaseField(columnName = already_num, useGetSet = true)
    private String ALREADY_NUM = "0";   //盘点数量

    @DatabaseField(columnName = user_name, useGetSet = true)
    private String USER_NAME = "";   //资产管理人

    @DatabaseField(columnName = user_code, useGetSet = true)
    private String USER_CODE = "";   //资产管理人编码

    @DatabaseField(columnName = user_id, useGetSet = true)
    private String USER_ID = "";   //资产管理人ID

    @DatabaseField(columnName = model_code, useGetSet = true)
    private String MODEL_CODE = "";   //物品规格编码

    @DatabaseField(columnName = model, useGetSet = true)
    private String MODEL = "";   //物品规格名称

    @DatabaseField(columnName = pk_usedept_before_code, useGetSet = true)
    private String PK_USEDEPT_BEFORE_CODE = "";   //之前使用的部门

    /**
     * Its column name comes from the name constant, whose value is the upper-case "NAME"; queries
     * should use that constant rather than spelling the column name out by hand.
     */
    @DatabaseField(columnName = name, useGetSet = true)
    private String NAME = "";   //名称

    @DatabaseField(columnName = login_user_id, useGetSet = true)
    private String LOGIN_USER_ID = "";   //登录用户ID

    /**
     * DIFFERENT_RESON is the only column the create script declares as TEXT; the rest are
     * VARCHAR(100), a length SQLite does not enforce.
     */
    @DatabaseField(columnName = different_reson, useGetSet = true)
    private String DIFFERENT_RESON = "";   //盘差原因

    @DatabaseField(columnName = different_type, useGetSet = true)
    private String DIFFERENT_TYPE = "";   //盘差类型

    /**
     * CHECK_STATUS starts at "0", and its column constant also has an upper-case value,
     * "CHECK_STATUS".
     */
    @DatabaseField(columnName = check_status, useGetSet = true)
    private String CHECK_STATUS = "0";   //盘点状态

    @DatabaseField(columnName = check_people_id, useGetSet = true)
    private String CHECK_PEOPLE_ID = "";   //盘点人

    @DatabaseField(columnName = sweep_code_date, useGetSet = true)
    private String SWEEP_CODE_DATE = "";   //扫码时间

    private static final String TAG = "AssetInventoryDetailBean";
    /**
     * The statement is built by string concatenation from TABLE_NAME and the column constants
     * declared further down; this works regardless of declaration order because they are constant
     * strings, which Java resolves when compiling. Identifiers are wrapped in square brackets, a
     * quoting form SQLite accepts. The column order here differs from the field order, which is
     * harmless because ORMLite binds columns by name. Adding a field means adding its constant,
     * its annotation and a line here.
     */
    public static final String SQL_CREATE_SCRIPT = "CREATE TABLE [" + AssetInventoryDetailBean.TABLE_NAME + "] ([" + AssetInventoryDetailBean.ID + "] INTEGER PRIMARY KEY AUTOINCREMENT," +
            "[" + AssetInventoryDetailBean.pk_inventory + "] VARCHAR(100)," +
            "[" + AssetInventoryDetailBean.pk_inventory_b + "] VARCHAR(100)," +
            "[" + AssetInventoryDetailBean.pk_card + "] VARCHAR(100)," +
            "[" + AssetInventoryDetailBean.property_code + "] VARCHAR(100)," +
            "[" + AssetInventoryDetailBean.property_name + "] VARCHAR(100)," +
            "[" + AssetInventoryDetailBean.use_dept + "] VARCHAR(100)," +
            "[" + AssetInventoryDetailBean.property_check_code + "] VARCHAR(100)," +
            "[" + AssetInventoryDetailBean.num + "] VARCHAR(100)," +
            "[" + AssetInventoryDetailBean.already_num + "] VARCHAR(100)," +
            "[" + AssetInventoryDetailBean.user_name + "] VARCHAR(100)," +
            "[" + AssetInventoryDetailBean.user_code + "] VARCHAR(100)," +
            "[" + AssetInventoryDetailBean.user_id + "] VARCHAR(100)," +
            "[" + AssetInventoryDetailBean.login_user_id + "] VARCHAR(100)," +
            "[" + AssetInventoryDetailBean.model + "] VARCHAR(100)," +
            "[" + AssetInventoryDetailBean.model_code + "] VARCHAR(100)," +
            "[" + AssetInventoryDetailBean.pk_usedept_before_code + "] VARCHAR(100)," +
            "[" + AssetInventoryDetailBean.name + "] VARCHAR(100)," +
            "[" + AssetInventoryDetailBean.different_reson + "] TEXT," +
            "[" + AssetInventoryDetailBean.different_type + "] VARCHAR(100)," +
            "[" + AssetInventoryDetailBean.check_status + "] VARCHAR(100)," +
            "[" + AssetInventoryDetailBean.sweep_code_date + "] VARCHAR(100)," +
            "[" + AssetInventoryDetailBean.check_people_id + "] VARCHAR(100)" +
            " )";
    public static final String TABLE_NAME = "t_table_asset_inventory_detail";
    /**
     * IF EXISTS makes the drop do nothing, rather than fail, when the table is not there.
     */
    public static final String SQL_DROP_SCRIPT = "DROP TABLE IF EXISTS [" + AssetInventoryDetailBean.TABLE_NAME + "]";

    /**
     * "_id" follows the Android convention that CursorAdapter requires for a row key column.
     */
    public static final String ID = "_id";
    public static final String pk_inventory = "pk_inventory";
    public static final String pk_inventory_b = "pk_inventory_b";
    public static final String pk_card = "pk_card";
    public static final String property_code = "property_code";
    public static final String property_name = "property_name";
    public static final String use_dept = "use_dept";
    public static final String property_check_code = "property_check_code";
    public static final String num = "num";
    public static final String already_num = "already_num";
    public static final String user_name = "user_name";
    public static final String user_code = "user_code";
    public static final String user_id = "user_id";
    public static final String model = "model";
    public static final String model_code = "model_code";
    public static final String pk_usedept_before_code = "pk_usedept_before_code";
    /**
     * The value is upper case while the constant is lower case, as with check_status; all other
     * column values here are lower case.
     */
    public static final String name = "NAME";
    public static final String login_user_id = "login_user_id";
    public static final String different_type = "different_type";
    public static final String different_reson = "different_reson";
    public static final String check_status = "CHECK_STATUS";
    public static final String check_people_id = "check_people_id";
    public static final String sweep_code_date = "sweep_code_date";


    public String getPROPERTY_CHECK_CODE() {
        return PROPERTY_CHECK_CODE;
    }

    public void setPROPERTY_CHECK_CODE(String PROPERTY_CHECK_CODE) {
        this.PROPERTY_CHECK_CODE = PROPERTY_CHECK_CODE;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPK_INVENTORY() {
        return PK_INVENTORY;
    }

    public void setPK_INVENTORY(String PK_INVENTORY) {
        this.PK_INVENTORY = PK_INVENTORY;
    }

    public String getPK_INVENTORY_B() {
        return PK_INVENTORY_B;
    }

    public void setPK_INVENTORY_B(String PK_INVENTORY_B) {
        this.PK_INVENTORY_B = PK_INVENTORY_B;
    }

    public String getPK_CARD() {
        return PK_CARD;
    }

    public void setPK_CARD(String PK_CARD) {
        this.PK_CARD = PK_CARD;
    }

    public String getPROPERTY_CODE() {
        return PROPERTY_CODE;
    }

    public void setPROPERTY_CODE(String PROPERTY_CODE) {
        this.PROPERTY_CODE = PROPERTY_CODE;
    }

    public String getPROPERTY_NAME() {
        return PROPERTY_NAME;
    }

    public void setPROPERTY_NAME(String PROPERTY_NAME) {
        this.PROPERTY_NAME = PROPERTY_NAME;
    }

    public String getUSE_DEPT() {
        return USE_DEPT;
    }

    public void setUSE_DEPT(String USE_DEPT) {
        this.USE_DEPT = USE_DEPT;
    }

    public String getNUM() {
        return NUM;
    }

    public void setNUM(String NUM) {
        this.NUM = NUM;
    }

    public String getALREADY_NUM() {
        return ALREADY_NUM;
    }

    public void setALREADY_NUM(String ALREADY_NUM) {
        this.ALREADY_NUM = ALREADY_NUM;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getUSER_CODE() {
        return USER_CODE;
    }

    public void setUSER_CODE(String USER_CODE) {
        this.USER_CODE = USER_CODE;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getMODEL_CODE() {
        return MODEL_CODE;
    }

    public void setMODEL_CODE(String MODEL_CODE) {
        this.MODEL_CODE = MODEL_CODE;
    }

    public String getMODEL() {
        return MODEL;
    }

    public void setMODEL(String MODEL) {
        this.MODEL = MODEL;
    }

    public String getPK_USEDEPT_BEFORE_CODE() {
        return PK_USEDEPT_BEFORE_CODE;
    }

    public void setPK_USEDEPT_BEFORE_CODE(String PK_USEDEPT_BEFORE_CODE) {
        this.PK_USEDEPT_BEFORE_CODE = PK_USEDEPT_BEFORE_CODE;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getDIFFERENT_RESON() {
        return DIFFERENT_RESON;
    }

    public void setDIFFERENT_RESON(String DIFFERENT_RESON) {
        this.DIFFERENT_RESON = DIFFERENT_RESON;
    }

    public String getDIFFERENT_TYPE() {
        return DIFFERENT_TYPE;
    }

    public void setDIFFERENT_TYPE(String DIFFERENT_TYPE) {
        this.DIFFERENT_TYPE = DIFFERENT_TYPE;
    }

    public String getCHECK_STATUS() {
        return CHECK_STATUS;
    }

    public void setCHECK_STATUS(String CHECK_STATUS) {
        this.CHECK_STATUS = CHECK_STATUS;
    }

    public String getCHECK_PEOPLE_ID() {
        return CHECK_PEOPLE_ID;
    }

    public void setCHECK_PEOPLE_ID(String CHECK_PEOPLE_ID) {
        this.CHECK_PEOPLE_ID = CHECK_PEOPLE_ID;
    }

    public String getSWEEP_CODE_DATE() {
        return SWEEP_CODE_DATE;
    }

    public void setSWEEP_CODE_DATE(String SWEEP_CODE_DATE) {
        this.SWEEP_CODE_DATE = SWEEP_CODE_DATE;
    }

    public String getLOGIN_USER_ID() {
        return LOGIN_USER_ID;
    }

    public void setLOGIN_USER_ID(String LOGIN_USER_ID) {
        this.LOGIN_USER_ID = LOGIN_USER_ID;
    }
}
