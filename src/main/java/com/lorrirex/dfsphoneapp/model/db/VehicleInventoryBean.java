/*
 * Maps one row of t_table_vehicle_inventory to an object through ORMLite. A row holds a check code
 * and check_m_id, and the local path, online path and pic_id of a photo. It also records the date,
 * latitude, longitude and address attached to it. A second group holds an original and a modified
 * VIN, plus the local path, server URL and id of a VIN picture. Every value but the generated id
 * is a String, and ORMLite reads and writes each one through its getter and setter.
 */
package com.lorrirex.dfsphoneapp.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The annotations and SQL_CREATE_SCRIPT must name the same columns. Some columns are TEXT and
 * others VARCHAR(100), but SQLite gives both text affinity and enforces no length, so the
 * difference does not limit what is stored.
 */
@DatabaseTable(tableName = VehicleInventoryBean.T_TABLE_VALUE_QUERY)
public class VehicleInventoryBean {


    // LOG TAG
    private static final String TAG = "VehicleInventoryBean";

    // table name
    public static final String T_TABLE_VALUE_QUERY = "t_table_vehicle_inventory";
    // table sql create script
    public static final String SQL_CREATE_SCRIPT = "CREATE TABLE [t_table_vehicle_inventory] (" +
            "[_id] INTEGER PRIMARY KEY AUTOINCREMENT," +
            "[check_code] VARCHAR(100)," +
            "[check_m_id] TEXT," +
            "[online_uri] TEXT," +
            "[local_uri] VARCHAR(100)," +
            "[check_date] VARCHAR(100)," +
            "[Latitude] VARCHAR(100)," +
            "[Longitude] VARCHAR(100)," +
            "[address] TEXT," +
            "[vin] TEXT," +
            "[modified_vin] TEXT," +
            "[vin_local_uri] VARCHAR(100)," +
            "[vin_picture_url] VARCHAR(100)," +
            "[vin_pic_id] VARCHAR(100)," +
            "[pic_id] VARCHAR(100)" +
            " )";

    // table sql drop script
    public static final String SQL_DROP_SCRIPT = "DROP TABLE IF EXISTS ["
            + T_TABLE_VALUE_QUERY + "]";

    // field id
    // 数据库id 自增
    public static final String ID = "_id";
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;

    public static final String CHECK_CODE = "check_code";
    /**
     * Fields here use snake_case names, so useGetSet finds accessors such as getCheck_code and
     * setCheck_code by upper-casing only the first letter. Renaming a field to camelCase means
     * renaming its accessors too.
     */
    @DatabaseField(columnName = CHECK_CODE, useGetSet = true)
    private String check_code;

    public static final String CHECK_M_ID = "check_m_id";
    @DatabaseField(columnName = CHECK_M_ID, useGetSet = true)
    private String check_m_id;

    public static final String ONLINE_URI = "online_uri";
    @DatabaseField(columnName = ONLINE_URI, useGetSet = true)
    private String online_uri; // 拍照在线图片路径

    public static final String LOCAL_URI = "local_uri";
    @DatabaseField(columnName = LOCAL_URI, useGetSet = true)
    private String local_uri; // 拍照本地图片路径

    public static final String CHECK_DATE = "check_date";
    @DatabaseField(columnName = CHECK_DATE, useGetSet = true)
    private String check_date; // 拍照日期

    public static final String PIC_ID = "pic_id";
    @DatabaseField(columnName = PIC_ID, useGetSet = true)
    private String pic_id; // 车况照片GUID

    public static final String LATITUDE = "Latitude";
    /**
     * The field and its column both start with a capital L; getLatitude and setLatitude still
     * match because the first letter is upper-cased either way. The coordinates are strings and
     * need parsing before any numeric use.
     */
    @DatabaseField(columnName = LATITUDE, useGetSet = true)
    private String Latitude;// 拍照坐标纬度值

    public static final String LONGITUDE = "Longitude";
    @DatabaseField(columnName = LONGITUDE, useGetSet = true)
    private String Longitude; // 拍照坐标经度值

    public static final String ADDRESS = "address";
    @DatabaseField(columnName = ADDRESS, useGetSet = true)
    private String address; // 拍照位置

    public static final String VIN = "vin";
    @DatabaseField(columnName = VIN, useGetSet = true)
    private String vin; // 原始VIN

    public static final String MODIFIED_VIN = "modified_vin";
    /**
     * vin and modified_vin are separate columns; nothing here copies one into the other, so the
     * original value survives whatever is set as the modified one.
     */
    @DatabaseField(columnName = MODIFIED_VIN, useGetSet = true)
    private String modified_vin; // 修改后VIN

    public static final String VIN_LOCAL_URI = "vin_local_uri";
    @DatabaseField(columnName = VIN_LOCAL_URI, useGetSet = true)
    private String vin_local_uri; // VIN码本地图片路径

    public static final String VIN_PICTURE_URL = "vin_picture_url";
    @DatabaseField(columnName = VIN_PICTURE_URL, useGetSet = true)
    private String vin_picture_url; // VIN码服务端图片路径

    public static final String VIN_PIC_ID = "vin_pic_id";
    @DatabaseField(columnName = VIN_PIC_ID, useGetSet = true)
    private String vin_pic_id; // VIN照片GUID

    public String getVin_pic_id() {
        return vin_pic_id;
    }

    public void setVin_pic_id(String vin_pic_id) {
        this.vin_pic_id = vin_pic_id;
    }

    public String getVin_picture_url() {
        return vin_picture_url;
    }

    public void setVin_picture_url(String vin_picture_url) {
        this.vin_picture_url = vin_picture_url;
    }

    public String getVin_local_uri() {
        return vin_local_uri;
    }

    public void setVin_local_uri(String vin_local_uri) {
        this.vin_local_uri = vin_local_uri;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getModified_vin() {
        return modified_vin;
    }

    public void setModified_vin(String modified_vin) {
        this.modified_vin = modified_vin;
    }

    /**
     * Generated key: assigned by the database on insert and written back through setId, so an
     * unsaved bean holds 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCheck_code() {
        return check_code;
    }

    public void setCheck_code(String check_code) {
        this.check_code = check_code;
    }

    public String getCheck_m_id() {
        return check_m_id;
    }

    public void setCheck_m_id(String check_m_id) {
        this.check_m_id = check_m_id;
    }

    public String getOnline_uri() {
        return online_uri;
    }

    public void setOnline_uri(String online_uri) {
        this.online_uri = online_uri;
    }

    public String getLocal_uri() {
        return local_uri;
    }

    public void setLocal_uri(String local_uri) {
        this.local_uri = local_uri;
    }

    public String getCheck_date() {
        return check_date;
    }

    public void setCheck_date(String check_date) {
        this.check_date = check_date;
    }

    public String getPic_id() {
        return pic_id;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }

    public String getLatitude() {
        return Latitude;
    }

    /**
     * The parameter is lower-case latitude, so the bare assignment reaches the capitalised field
     * without needing this; the same applies to setLongitude.
     */
    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        // Reads pic_id directly rather than through getPic_id, and returns null while no picture
        // id has been set.
        return pic_id;
    }
}
