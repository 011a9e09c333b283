/*
 * Opens the app's SQLite database "dfsphoneapp_db" at schema version 2 through OrmLite and manages
 * the table for WareHousePlaceQueryBean. getHelper hands out one shared helper. onCreate builds
 * the table and onUpgrade drops and rebuilds it. getValueQueryDataDao fetches the Dao lazily and
 * caches it until close clears it.
 */
package com.lorrirex.dfsphoneapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.model.db.WareHousePlaceQueryBean;

import java.sql.SQLException;

public class WareHousePlaceQueryHalper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "WareHousePlaceQueryHalper";
    /**
     * Lazily created shared helper; stays null until the first getHelper call.
     */
    private static WareHousePlaceQueryHalper instance;
    private Dao<WareHousePlaceQueryBean, Integer> wareHousePlaceQueryDao = null;

    public WareHousePlaceQueryHalper(Context context) {
        super(context, "dfsphoneapp_db", null, 2);

    }

    /**
     * The Context from the first call is the one kept; later calls return the same helper and
     * ignore their argument.
     */
    public static synchronized WareHousePlaceQueryHalper getHelper(Context context) {
        if (instance == null) {
            synchronized (WareHousePlaceQueryHalper.class) {
                if (instance == null) {
                    instance = new WareHousePlaceQueryHalper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, WareHousePlaceQueryBean.class);
        } catch (SQLException e) {
            Logger.e(TAG, "创建表失败", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        try {
            // The true argument makes the drop ignore errors such as a missing table. Stored rows
            // are discarded on every version change, and a SQLException is only logged.
            TableUtils.dropTable(connectionSource, WareHousePlaceQueryBean.class, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Logger.e(TAG, "更新表失败", e);
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
        // Clearing the cache makes the next getValueQueryDataDao call ask getDao again instead of
        // reusing the Dao held before close.
        this.wareHousePlaceQueryDao = null;
    }

    public Dao<WareHousePlaceQueryBean, Integer> getValueQueryDataDao()
            throws java.sql.SQLException {
        if (this.wareHousePlaceQueryDao == null) {
            this.wareHousePlaceQueryDao = this.getDao(WareHousePlaceQueryBean.class);
        }
        return this.wareHousePlaceQueryDao;
    }
}
