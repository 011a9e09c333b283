/*
 * Gives OrmLite access to the VehicleInventoryBean table in dfsphoneapp_db, the database file that
 * helpers such as ValueQueryHalper also open at schema version 2. getHelper hands out one lazily
 * built helper, and getValueQueryDataDao caches the table's DAO on it until close clears the
 * cache. An upgrade drops and recreates the table empty.
 */
package com.lorrirex.dfsphoneapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.model.db.VehicleInventoryBean;

import java.sql.SQLException;

/**
 * @title VehicleInventoryBean 表的数据库辅助类
 */
public class VehicleInventoryHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "VehicleInventoryHelper";
    private Dao<VehicleInventoryBean, Integer> VehicleInventoryDao = null;
    /**
     * Set on the first getHelper call and kept in this static field afterwards; close leaves it in
     * place.
     */
    private static VehicleInventoryHelper instance;

    public VehicleInventoryHelper(Context context) {
        super(context, "dfsphoneapp_db", null, 2);
    }

    public synchronized static VehicleInventoryHelper getHelper(
            Context context) {
        if (instance == null) {
            synchronized (VehicleInventoryHelper.class) {
                if (instance == null)
                    instance = new VehicleInventoryHelper(context);
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, VehicleInventoryBean.class);
        } catch (SQLException e) {
            Logger.e(TAG, "\u521b\u5efa\u8868\u5931\u8d25", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Passing true ignores an error if the table is absent, so onCreate still rebuilds it;
            // stored rows are lost.
            TableUtils.dropTable(connectionSource, VehicleInventoryBean.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Logger.e(TAG, "\u66f4\u65b0\u8868\u5931\u8d25", e);
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
        // Resetting the cache after closing forces a fresh OrmLite lookup on the next
        // getValueQueryDataDao call.
        VehicleInventoryDao = null;
    }

    public Dao<VehicleInventoryBean, Integer> getValueQueryDataDao()
            throws SQLException {
        if (VehicleInventoryDao == null) {
            VehicleInventoryDao = getDao(VehicleInventoryBean.class);
        }
        return VehicleInventoryDao;
    }

}
