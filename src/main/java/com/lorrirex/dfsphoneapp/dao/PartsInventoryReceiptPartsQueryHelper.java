/*
 * Gives OrmLite access to the PartsInventoryReceiptPartsQueryBean table inside the shared database
 * file dfsphoneapp_db, schema version 2. getHelper hands out one lazily built helper, and
 * getValueQueryDataDao returns a DAO cached on it until close resets the cache. The table is
 * created only through onCreate, and an upgrade drops and rebuilds it, so stored rows do not
 * survive a version change.
 */
package com.lorrirex.dfsphoneapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.model.db.PartsInventoryReceiptPartsQueryBean;

import java.sql.SQLException;

/**
 * @title 配件出入库----出入库查询。表体的数据
 */
public class PartsInventoryReceiptPartsQueryHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "InventoryReceiptPartsQueryHelper";
    private Dao<PartsInventoryReceiptPartsQueryBean, Integer> InventoryReceiptPartsQueryDao = null;
    private static PartsInventoryReceiptPartsQueryHelper instance;

    public PartsInventoryReceiptPartsQueryHelper(Context context) {
        super(context, "dfsphoneapp_db", null, 2);
    }

    /**
     * Synchronized on the class, so concurrent first calls still create just one helper; the first
     * caller's Context is kept.
     */
    public synchronized static PartsInventoryReceiptPartsQueryHelper getHelper(
            Context context) {
        if (instance == null) {
            synchronized (PartsInventoryReceiptPartsQueryHelper.class) {
                if (instance == null)
                    instance = new PartsInventoryReceiptPartsQueryHelper(context);
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // If the table already exists this throws SQLException, which is only logged, so
            // callers are not told that creation failed.
            TableUtils.createTable(connectionSource, PartsInventoryReceiptPartsQueryBean.class);
        } catch (SQLException e) {
            Logger.e(TAG, "\u521b\u5efa\u8868\u5931\u8d25", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Passing true ignores errors when the table is missing, so onCreate still rebuilds
            // it.
            TableUtils.dropTable(connectionSource, PartsInventoryReceiptPartsQueryBean.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Logger.e(TAG, "\u66f4\u65b0\u8868\u5931\u8d25", e);
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
        InventoryReceiptPartsQueryDao = null;
    }

    public Dao<PartsInventoryReceiptPartsQueryBean, Integer> getValueQueryDataDao()
            throws SQLException {
        if (InventoryReceiptPartsQueryDao == null) {
            InventoryReceiptPartsQueryDao = getDao(PartsInventoryReceiptPartsQueryBean.class);
        }
        return InventoryReceiptPartsQueryDao;
    }
}
