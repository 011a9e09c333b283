/*
 * Gives OrmLite access to the PickOrderBean table within dfsphoneapp_db, the database file that
 * helpers such as ReceiveOrderHalper also open at version 2. One helper kept in a static field
 * comes from getHelper, and its DAO is fetched once and reused until close. Upgrades drop and
 * recreate only this table.
 */
package com.lorrirex.dfsphoneapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.model.db.PickOrderBean;

import java.sql.SQLException;

/**
 * @title 缴车单
 */
public class PickOrderHalper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "PickOrderHalper";
    private Dao<PickOrderBean, Integer> pickOrderDao = null;
    private static PickOrderHalper instance;

    public PickOrderHalper(Context context) {
        super(context, "dfsphoneapp_db", null, 2);
    }

    public synchronized static PickOrderHalper getHelper(Context context) {
        if (instance == null) {
            synchronized (PickOrderHalper.class) {
                if (instance == null)
                    instance = new PickOrderHalper(context);
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Any SQLException here, including one from a table that already exists, is logged and
            // not passed on to the caller.
            TableUtils.createTable(connectionSource, PickOrderBean.class);
        } catch (SQLException e) {
            Logger.e(TAG, "\u521b\u5efa\u8868\u5931\u8d25", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, PickOrderBean.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Logger.e(TAG, "\u66f4\u65b0\u8868\u5931\u8d25", e);
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
        // Nulling the cache after closing means the next getDao call asks OrmLite for the DAO
        // again.
        pickOrderDao = null;
    }

    /**
     * Overloads the inherited getDao(Class) with a no-argument form; the inner call with a Class
     * argument goes to OrmLite's version.
     */
    public Dao<PickOrderBean, Integer> getDao() throws SQLException {
        if (pickOrderDao == null) {
            pickOrderDao = getDao(PickOrderBean.class);
        }
        return pickOrderDao;
    }

}
