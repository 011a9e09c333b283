/*
 * Gives OrmLite access to the DifferenceTypeBean table in the shared database file dfsphoneapp_db,
 * schema version 2. getInstance builds one helper, opens the database and forces table creation;
 * callers then take the cached DAO from getValueQueryDataDao. Upgrades drop and rebuild the table,
 * losing its rows, and close clears the cached DAO.
 */
package com.lorrirex.dfsphoneapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.model.db.DifferenceTypeBean;

import java.sql.SQLException;

/**
 * @title 差异类型表的数据库辅助类
 */
public class DifferenceTypeHelper extends OrmLiteSqliteOpenHelper {

    private static DifferenceTypeHelper mInstance;
    private Dao<DifferenceTypeBean, Integer> dao = null;
    private static final String TAG = "DifferenceTypeHelper";

    public DifferenceTypeHelper(Context context) {
        super(context, "dfsphoneapp_db", null, 2);
    }

    public static DifferenceTypeHelper getInstance(Context context) {
        if (mInstance == null) {
            // The check-and-create runs under a lock on a class object, so only the first caller
            // constructs the helper, and the Context it passes is the one kept.
            synchronized (AssetInventoryDetailHelper.class) {
                if (mInstance == null) {
                    mInstance = new DifferenceTypeHelper(context);
                    SQLiteDatabase db = mInstance.getWritableDatabase();
                    // Android calls onCreate only when the database file is new, and other helpers
                    // open this same file, so onCreate is run here directly so that this table
                    // exists either way.
                    mInstance.onCreate(db);
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, DifferenceTypeBean.class);
        } catch (SQLException e) {
            Logger.e(TAG, "\u521b\u5efa\u8868\u5931\u8d25", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, DifferenceTypeBean.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Logger.e(TAG, "\u66f4\u65b0\u8868\u5931\u8d25", e);
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
        dao = null;
    }

    public Dao<DifferenceTypeBean, Integer> getValueQueryDataDao()
            throws SQLException {
        if (dao == null) {
            dao = getDao(DifferenceTypeBean.class);
        }
        return dao;
    }

}
