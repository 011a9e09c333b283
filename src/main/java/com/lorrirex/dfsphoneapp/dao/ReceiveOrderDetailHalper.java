/*
 * Gives OrmLite access to the ReceiveOrderDetailBean table inside the shared database file
 * dfsphoneapp_db at schema version 2. getHelper supplies one lazily constructed helper, whose
 * no-argument getDao hands back a DAO cached until close. Table setup happens in onCreate, and
 * onUpgrade drops the table and rebuilds it empty.
 */
package com.lorrirex.dfsphoneapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderDetailBean;

import java.sql.SQLException;

/**
 * @describe
 *          收车单表体数据
 */
public class ReceiveOrderDetailHalper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "ReceiveOrderDetailHalper";
    private Dao<ReceiveOrderDetailBean, Integer> receiveOrderDetailDao = null;
    /**
     * Held statically once built, so every getHelper caller shares the same helper; close does not
     * reset it.
     */
    private static ReceiveOrderDetailHalper instance;

    public ReceiveOrderDetailHalper(Context context) {
        super(context, "dfsphoneapp_db", null, 2);
    }

    public synchronized static ReceiveOrderDetailHalper getHelper(Context context) {
        if (instance == null) {
            synchronized (ReceiveOrderDetailHalper.class) {
                if (instance == null)
                    instance = new ReceiveOrderDetailHalper(context);
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // An SQLException, for example from a table that already exists, is logged under TAG
            // and not rethrown.
            TableUtils.createTable(connectionSource, ReceiveOrderDetailBean.class);
        } catch (SQLException e) {
            Logger.e(TAG, "\u521b\u5efa\u8868\u5931\u8d25", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // All rows are dropped here; the true flag ignores a missing table so rebuilding still
            // happens.
            TableUtils.dropTable(connectionSource, ReceiveOrderDetailBean.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Logger.e(TAG, "\u66f4\u65b0\u8868\u5931\u8d25", e);
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
        receiveOrderDetailDao = null;
    }

    /**
     * The first call looks the DAO up through OrmLite; a lookup failure leaves the cache empty so
     * a later call retries.
     */
    public Dao<ReceiveOrderDetailBean, Integer> getDao() throws SQLException {
        if (receiveOrderDetailDao == null) {
            receiveOrderDetailDao = getDao(ReceiveOrderDetailBean.class);
        }
        return receiveOrderDetailDao;
    }

}
