/*
 * Gives OrmLite access to the PartsInventoryReceiptQueryBean table in the database file
 * dfsphoneapp_db, which helpers such as PickOrderHalper also open at version 2. One helper is
 * created lazily by getHelper; its DAO is looked up on first use and held until close. Upgrading
 * discards the table and its rows and recreates it empty.
 */
package com.lorrirex.dfsphoneapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.model.db.PartsInventoryReceiptQueryBean;

import java.sql.SQLException;

/**
 * @title 配件出入库---出入库查询
 */
public class PartsInventoryReceiptQueryHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Shared helper set on the first getHelper call and never cleared, not even by close.
     */
    private static PartsInventoryReceiptQueryHelper instance;
    private Dao<PartsInventoryReceiptQueryBean, Integer> partsInventoryReceiptQueryDao = null;
    private static final String TAG = "PartsInventoryReceiptQueryHelper";

    public PartsInventoryReceiptQueryHelper(Context context) {
        super(context, "dfsphoneapp_db", null, 2);
    }

    public synchronized static PartsInventoryReceiptQueryHelper getHelper(
            Context context) {
        if (instance == null) {
            synchronized (PartsInventoryReceiptQueryHelper.class) {
                if (instance == null)
                    instance = new PartsInventoryReceiptQueryHelper(context);
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, PartsInventoryReceiptQueryBean.class);
        } catch (SQLException e) {
            Logger.e(TAG, "\u521b\u5efa\u8868\u5931\u8d25", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, PartsInventoryReceiptQueryBean.class,true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Logger.e(TAG, "\u66f4\u65b0\u8868\u5931\u8d25", e);
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
        // Dropping the cached DAO after closing forces a fresh lookup on the next
        // getValueQueryDataDao call.
        partsInventoryReceiptQueryDao = null;
    }

    /**
     * OrmLite's getDao may throw SQLException on lookup; the exception reaches the caller and the
     * field stays null, so the next call retries.
     */
    public Dao<PartsInventoryReceiptQueryBean, Integer> getValueQueryDataDao()
            throws SQLException {
        if (partsInventoryReceiptQueryDao == null) {
            partsInventoryReceiptQueryDao = getDao(PartsInventoryReceiptQueryBean.class);
        }
        return partsInventoryReceiptQueryDao;
    }
}
