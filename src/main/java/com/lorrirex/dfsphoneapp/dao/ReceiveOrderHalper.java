/*
 * Gives OrmLite access to the ReceiveOrderBean table stored in dfsphoneapp_db, the file that
 * helpers such as PickOrderHalper also open at schema version 2. Callers get the single helper
 * from getHelper and the DAO from its no-argument getDao, which caches the lookup until close. A
 * schema upgrade drops this table and recreates it empty.
 */
package com.lorrirex.dfsphoneapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderBean;

import java.sql.SQLException;

/**
 * @describe
 *          收车单表头数据
 */
public class ReceiveOrderHalper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "ReceiveOrderHalper";
    private Dao<ReceiveOrderBean, Integer> receiveOrderDao = null;
    private static ReceiveOrderHalper instance;

    public ReceiveOrderHalper(Context context) {
        super(context, "dfsphoneapp_db", null, 2);
    }

    /**
     * Locks on the class before creating, so concurrent first calls build only one helper; the
     * first Context passed is the one stored.
     */
    public synchronized static ReceiveOrderHalper getHelper(Context context) {
        if (instance == null) {
            synchronized (ReceiveOrderHalper.class) {
                if (instance == null)
                    instance = new ReceiveOrderHalper(context);
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ReceiveOrderBean.class);
        } catch (SQLException e) {
            Logger.e(TAG, "\u521b\u5efa\u8868\u5931\u8d25", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Rows are discarded; with errors ignored, a missing table does not stop onCreate from
            // rebuilding it.
            TableUtils.dropTable(connectionSource, ReceiveOrderBean.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Logger.e(TAG, "\u66f4\u65b0\u8868\u5931\u8d25", e);
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
        // Clearing the cached DAO makes the next getDao call fetch it again from OrmLite.
        receiveOrderDao = null;
    }

    public Dao<ReceiveOrderBean, Integer> getDao() throws SQLException {
        if (receiveOrderDao == null) {
            receiveOrderDao = getDao(ReceiveOrderBean.class);
        }
        return receiveOrderDao;
    }

}
