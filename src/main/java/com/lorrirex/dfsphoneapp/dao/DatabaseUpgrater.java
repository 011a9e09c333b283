/*
 * Brings an existing dfsphoneapp_db up to date: onUpgrade walks each version step from oldVersion
 * up to newVersion, then makes sure the eleven base tables exist. Only step 1 has work,
 * upgrade1to2, which adds the asset inventory detail, asset inventory mission and difference type
 * tables. The base-table block repeats the column lists from DatabaseCreator with IF NOT EXISTS,
 * so a file missing any of those tables gets them in the same form.
 */
package com.lorrirex.dfsphoneapp.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lorrirex.common.sql.SQLiteUpdater;

public class DatabaseUpgrater extends SQLiteUpdater {
    public DatabaseUpgrater(Context context) {
        super(context);
    }

    /**
     * Fixed at 1, while DatabaseCreator.getVersion returns 2.
     */
    public int getVersion() {
        return 1;
    }

    /**
     * Trace: oldVersion 1 and newVersion 2 run the loop once with version 1, which calls
     * upgrade1to2. oldVersion 2 and newVersion 3 run version 2, which has no case, so nothing is
     * added. When oldVersion is equal to or above newVersion, the loop does not run at all.
     */
    public int onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int version = oldVersion; version < newVersion; version++) {
            // Each case number is the version being left, so case 1 moves a file from 1 to 2, and
            // a step from 2 to 3 would go under case 2.
            switch (version) {
                case 1:// 版本升级
                    upgrade1to2(db);
                    // break leaves only the switch, not the for loop, so later versions still
                    // reach their own cases.
                    break;
            }
        }

        // This runs on every call, after the version steps and even when none ran. Tables that
        // already exist are left as they are. The tables share one try, so the first statement
        // that throws skips all the later ones and is only printed.
        try {
            // The asset inventory and difference type tables are not in this block; they come only
            // from upgrade1to2 on an upgraded file, so if that step fails they stay absent.
            db.execSQL("CREATE TABLE IF NOT EXISTS [T_File_Transfer] ([ID] INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "[Guid] VARCHAR(50),[Is_Download] INTEGER,[Security_Level] INTEGER,"
                    + "[URL] VARCHAR(500),[Module_Code] VARCHAR(50),[Task_Status] INTEGER,"
                    + "[Block_Total_Size] INTEGER,[Block_Current_Size] INTEGER,[Start_Time] CURRENT_TIMESTAMP,"
                    + "[End_Time] CURRENT_TIMESTAMP,[File_Size] INTEGER,[File_Path] VARCHAR(500))");

            db.execSQL("CREATE TABLE IF NOT EXISTS [t_table_value_query] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "[code] VARCHAR(100),[name] VARCHAR(100),[lookup_type_code] VARCHAR(100),"
                    + "[order_no] VARCHAR(100),[attribute1] VARCHAR(100),[attribute2] VARCHAR(100),"
                    + "[attribute3] VARCHAR(100),[attribute4] VARCHAR(100),[attribute5] VARCHAR(100),"
                    + "[dlr_id] VARCHAR(100),[cache_flag] VARCHAR(10),[created_date] VARCHAR(100),"
                    + "[last_cache_date] VARCHAR(100),[last_updated_date] TIMESTAMP )");

            // The order here differs from DatabaseCreator, but no table references another, so
            // creation order has no effect.
            db.execSQL("CREATE TABLE IF NOT EXISTS [t_table_receive_order] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "[relate_order_id] VARCHAR(100),[relate_order_code] VARCHAR(100),"
                    + "[source_order_code] VARCHAR(100),[supplier_id] VARCHAR(100),"
                    + "[supplier_name] VARCHAR(100),[bill_type] VARCHAR(100),[taxrate] VARCHAR(100),"
                    + "[remark] VARCHAR(100),[update_control_id] VARCHAR(100),[state] VARCHAR(100))");
            db.execSQL("CREATE TABLE IF NOT EXISTS [t_table_receive_orderdetial] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "[relate_order_id] VARCHAR(100),[relate_order_d_id] VARCHAR(100),"
                    + "[part_id] VARCHAR(100),[part_no] VARCHAR(100),[part_name] VARCHAR(100),"
                    + "[warehouse_id] VARCHAR(100),[warehouse_name] VARCHAR(100),[place_id] VARCHAR(100),"
                    + "[place_code] VARCHAR(100),[can_in_qty] VARCHAR(100),[in_qty] VARCHAR(100),"
                    + "[badness_qty] VARCHAR(100),[badness_reson] VARCHAR(100),[lock_qty] VARCHAR(100),"
                    + "[lock_reson] VARCHAR(100),[in_price] VARCHAR(100),[unit] VARCHAR(100),"
                    + "[remark] VARCHAR(100),[warehousestate] VARCHAR(100))");

            db.execSQL("CREATE TABLE IF NOT EXISTS [t_table_warehouse_query] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "[warehouse_id] VARCHAR(100),[warehouse_name] VARCHAR(100),[dlr_id] VARCHAR(100),"
                    + "[cache_flag] VARCHAR(100),[created_date] VARCHAR(100),[last_cache_date] VARCHAR(100),"
                    + "[last_updated_date] TIMESTAMP )");

            db.execSQL("CREATE TABLE IF NOT EXISTS [t_table_warehouseplace_query] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "[warehouse_id] VARCHAR(100),[place_id] VARCHAR(100),[place_code] VARCHAR(100),"
                    + "[dlr_id] VARCHAR(100),[cache_flag] VARCHAR(100),[created_date] VARCHAR(100),"
                    + "[last_cache_date] VARCHAR(100),[last_updated_date] TIMESTAMP )");

            db.execSQL("CREATE TABLE IF NOT EXISTS [t_table_pick_order] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "[relate_order_id] VARCHAR(100),[relate_order_code] VARCHAR(100),"
                    + "[cust_name] VARCHAR(100),[pick_type] VARCHAR(100),"
                    + "[bill_type] VARCHAR(100),[remark] VARCHAR(100),"
                    + "[update_control_id] VARCHAR(100),[state] VARCHAR(100))");
            db.execSQL("CREATE TABLE IF NOT EXISTS [t_table_pick_orderdetial] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "[relate_order_id] VARCHAR(100),[relate_order_d_id] VARCHAR(100),"
                    + "[part_id] VARCHAR(100),[part_no] VARCHAR(100),[part_name] VARCHAR(100),"
                    + "[warehouse_id] VARCHAR(100),[warehouse_name] VARCHAR(100),"
                    + "[place_id] VARCHAR(100),[place_code] VARCHAR(100),"
                    + "[can_out_store_qty] VARCHAR(100),[out_store_qty] VARCHAR(100),"
                    + "[unit] VARCHAR(100),[remark] VARCHAR(100),[warehousestate] VARCHAR(100))");

            db.execSQL("CREATE TABLE IF NOT EXISTS [t_table_partsinventoryreceipt_query] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "[dlr_id] VARCHAR(100),[check_store_id] VARCHAR(100),"
                    + "[check_store_code] VARCHAR(100),[check_model] VARCHAR(100),"
                    + "[warehouse_type] VARCHAR(100),[remark] VARCHAR(100),[update_control_id] VARCHAR(100),"
                    + "[state] VARCHAR(100),[created_date] TIMESTAMP )");
            db.execSQL("CREATE TABLE IF NOT EXISTS [t_table_partsinventoryreceiptparts_query] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "[check_store_d_id] VARCHAR(100),[check_store_id] VARCHAR(100),"
                    + "[part_id] VARCHAR(100),[part_no] VARCHAR(100),[part_name] VARCHAR(100),"
                    + "[warehouse_id] VARCHAR(100),[warehouse_name] VARCHAR(100),"
                    + "[place_id] VARCHAR(100),[place_code] VARCHAR(100),"
                    + "[warehouseplace_type] VARCHAR(100),[fact_qty] VARCHAR(100),"
                    + "[fact_qty_bad] VARCHAR(100),[badness_reson] TEXT,"
                    + "[remark] VARCHAR(100) )");

            db.execSQL("CREATE TABLE IF NOT EXISTS [t_table_vehicle_inventory] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "[check_code] VARCHAR(100),[check_m_id] TEXT,[online_uri] TEXT,[local_uri] VARCHAR(100),"
                    + "[check_date] VARCHAR(100),[Latitude] VARCHAR(100),[Longitude] VARCHAR(100),[address] TEXT,"
                    + "[vin] TEXT,[modified_vin] TEXT,[vin_local_uri] VARCHAR(100),[vin_picture_url] VARCHAR(100),"
                    + "[vin_pic_id] VARCHAR(100),[pic_id] VARCHAR(100) )");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Hands back getVersion(), so the result is 1 for every input, including after the loop
        // has run upgrade1to2 for oldVersion 1 and newVersion 2.
        return getVersion();
    }

    /**
     * Plain CREATE TABLE without IF NOT EXISTS, so a table that already exists makes its statement
     * throw. The three share one try, so a clash on t_table_asset_inventory_detail also skips the
     * mission and difference type tables.
     */
    private void upgrade1to2(SQLiteDatabase db) {
        try {
            // These column lists must stay identical to DatabaseCreator's versions of the same
            // tables so that new and upgraded files have one shape.
            db.execSQL("CREATE TABLE [t_table_asset_inventory_detail] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "[pk_inventory] VARCHAR(100),[pk_inventory_b] VARCHAR(100),[pk_card] VARCHAR(100),"
                    + "[property_code] VARCHAR(100),[property_name] VARCHAR(100),[use_dept] VARCHAR(100),"
                    + "[property_check_code] VARCHAR(100),[num] VARCHAR(100),[already_num] VARCHAR(100),"
                    + "[user_name] VARCHAR(100),[user_code] VARCHAR(100),[user_id] VARCHAR(100),"
                    + "[login_user_id] VARCHAR(100),[model] VARCHAR(100),[model_code] VARCHAR(100),"
                    + "[pk_usedept_before_code] VARCHAR(100),[NAME] VARCHAR(100),[different_reson] TEXT,[different_type] VARCHAR(100),"
                    + "[CHECK_STATUS] VARCHAR(100),[sweep_code_date] VARCHAR(100),[check_people_id] VARCHAR(100) )");

            db.execSQL("CREATE TABLE [t_table_asset_inventory_mission] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "[property_check_code] VARCHAR(100),[pk_inventory] VARCHAR(100),[org_code] VARCHAR(100),"
                    + "[org_name] VARCHAR(100),[mission_status] VARCHAR(100),[property_check_name] VARCHAR(100),"
                    + "[login_user_id] VARCHAR(100),[begin_date] VARCHAR(100) )");


            db.execSQL("CREATE TABLE [t_table_difference_type] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "[lookup_type_code] VARCHAR(100),[different_code] VARCHAR(100),"
                    + "[different_name] VARCHAR(100) )");
        } catch (SQLException e) {
            // Printing instead of rethrowing lets onUpgrade go on to the base-table block and
            // return normally even after this step fails.
            e.printStackTrace();
        }
    }
}
