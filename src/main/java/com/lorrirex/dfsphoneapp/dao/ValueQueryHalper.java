/*
 * Gives OrmLite access to the ValueQueryBean table in the shared database file dfsphoneapp_db,
 * schema version 2. getHelper returns one lazily built helper, and getValueQueryDataDao returns a
 * DAO looked up on first use and reused until close. Upgrading drops and rebuilds the table,
 * discarding its rows.
 */
package com.lorrirex.dfsphoneapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.model.db.ValueQueryBean;

import java.sql.SQLException;

/**
 * @title 价格查询数据库处理类
 */
public class ValueQueryHalper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "ValueQueryHalper";
    private Dao<ValueQueryBean, Integer> valueQueryDao = null;
    private static ValueQueryHalper instance;

    public ValueQueryHalper(Context context) {
        super(context, "dfsphoneapp_db", null, 2);
    }

    /**
     * Class-level locking makes the first caller the only one that constructs the helper; its
     * Context is kept for later calls.
     */
    public synchronized static ValueQueryHalper getHelper(Context context) {
        if (instance == null) {
            synchronized (ValueQueryHalper.class) {
                if (instance == null)
                    instance = new ValueQueryHalper(context);
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // If this fails, for instance because the table exists, the SQLException is logged and
            // swallowed.
            TableUtils.createTable(connectionSource, ValueQueryBean.class);
        } catch (SQLException e) {
            Logger.e(TAG, "\u521b\u5efa\u8868\u5931\u8d25", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, ValueQueryBean.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Logger.e(TAG, "\u66f4\u65b0\u8868\u5931\u8d25", e);
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
        valueQueryDao = null;
    }

    /**
     * The lookup may throw SQLException to the caller; until it succeeds the field stays null and
     * each call retries.
     */
    public Dao<ValueQueryBean, Integer> getValueQueryDataDao()
            throws SQLException {
        if (valueQueryDao == null) {
            valueQueryDao = getDao(ValueQueryBean.class);
        }
        return valueQueryDao;
    }

}
