/*
 * Manages the WareHouseQueryBean table through OrmLite on the same database file,
 * "dfsphoneapp_db", and schema version 2 as the place-query helper. getHelper hands out one shared
 * instance, onCreate creates the table and onUpgrade discards and recreates it.
 * getValueQueryDataDao fetches the Dao once and keeps it until close.
 */
package com.lorrirex.dfsphoneapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.model.db.WareHouseQueryBean;

import java.sql.SQLException;

public class WareHouseQueryHalper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "WareHouseQueryHalper";
    /**
     * Shared helper built on the first getHelper call.
     */
    private static WareHouseQueryHalper instance;
    private Dao<WareHouseQueryBean, Integer> wareHouseQueryDao = null;

    public WareHouseQueryHalper(Context context) {
        super(context, "dfsphoneapp_db", null, 2);

    }

    /**
     * Double-checked creation inside an already synchronized method; whichever Context arrives
     * first is used for the lifetime of the instance.
     */
    public static synchronized WareHouseQueryHalper getHelper(Context context) {
        if (instance == null) {
            synchronized (WareHouseQueryHalper.class) {
                if (instance == null) {
                    instance = new WareHouseQueryHalper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, WareHouseQueryBean.class);
        } catch (SQLException e) {
            Logger.e(TAG, "创建表失败", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        try {
            // Dropping with ignoreErrors set to true tolerates a missing table. The upgrade loses
            // all rows, and a failure is logged rather than thrown.
            TableUtils.dropTable(connectionSource, WareHouseQueryBean.class, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Logger.e(TAG, "更新表失败", e);
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
        this.wareHouseQueryDao = null;
    }

    /**
     * Returns the cached Dao, creating it with getDao on first use or after close has reset it; a
     * failure to build it is thrown to the caller.
     */
    public Dao<WareHouseQueryBean, Integer> getValueQueryDataDao()
            throws java.sql.SQLException {
        if (this.wareHouseQueryDao == null) {
            this.wareHouseQueryDao = this.getDao(WareHouseQueryBean.class);
        }
        return this.wareHouseQueryDao;
    }
}
