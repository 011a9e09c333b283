/*
 * Gives OrmLite access to the PickOrderDetailBean table in the shared database file
 * dfsphoneapp_db, schema version 2. getHelper returns one lazily built helper, and the no-argument
 * getDao returns its DAO, cached until close. A version upgrade drops and recreates the table, so
 * its rows are lost.
 */
package com.lorrirex.dfsphoneapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.model.db.PickOrderDetailBean;

import java.sql.SQLException;

/**
 * @title 缴车单详情
 */
public class PickOrderDetailHalper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "PickOrderDetailHalper";
    private Dao<PickOrderDetailBean, Integer> pickOrderDetailDao = null;
    private static PickOrderDetailHalper instance;

    public PickOrderDetailHalper(Context context) {
        super(context, "dfsphoneapp_db", null, 2);
    }

    /**
     * Only the first call constructs the helper, so the Context given then is used from then on.
     */
    public synchronized static PickOrderDetailHalper getHelper(Context context) {
        if (instance == null) {
            synchronized (PickOrderDetailHalper.class) {
                if (instance == null)
                    instance = new PickOrderDetailHalper(context);
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, PickOrderDetailBean.class);
        } catch (SQLException e) {
            Logger.e(TAG, "\u521b\u5efa\u8868\u5931\u8d25", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Dropping with errors ignored lets onCreate run even if the table was never made.
            TableUtils.dropTable(connectionSource, PickOrderDetailBean.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Logger.e(TAG, "\u66f4\u65b0\u8868\u5931\u8d25", e);
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
        pickOrderDetailDao = null;
    }

    /**
     * Overloads the inherited getDao(Class); the call below passes a Class, so it resolves to
     * OrmLite's method rather than recursing here.
     */
    public Dao<PickOrderDetailBean, Integer> getDao() throws SQLException {
        if (pickOrderDetailDao == null) {
            pickOrderDetailDao = getDao(PickOrderDetailBean.class);
        }
        return pickOrderDetailDao;
    }

}
