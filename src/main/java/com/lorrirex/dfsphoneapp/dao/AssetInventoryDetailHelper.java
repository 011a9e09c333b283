/*
 * Opens the shared SQLite file dfsphoneapp_db at version 2 through OrmLite and serves a DAO for
 * AssetInventoryDetailBean rows. getInstance builds one helper per process, opens the writable
 * database and calls the one-argument onCreate, which OrmLite passes on to the two-argument
 * onCreate, so table creation is attempted on every first access and not only for a new file. When
 * the stored version is lower, onUpgrade drops and recreates the table, so its rows do not
 * survive. The DAO is cached in the helper and cleared by close.
 */
package com.lorrirex.dfsphoneapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.model.db.AssetInventoryDetailBean;

import java.sql.SQLException;

public class AssetInventoryDetailHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "AssetInventoryDetailHelper";
    /**
     * volatile so the double-checked lock in getInstance hands other threads only a fully built
     * helper.
     */
    private static volatile AssetInventoryDetailHelper mInstance;

    public AssetInventoryDetailHelper(Context context) {
        super(context, "dfsphoneapp_db", null, 2);
    }

    public static AssetInventoryDetailHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AssetInventoryDetailHelper.class) {
                if (mInstance == null) {
                    AssetInventoryDetailHelper helper = new AssetInventoryDetailHelper(context);
                    SQLiteDatabase database = helper.getWritableDatabase();
                    helper.onCreate(database);
                    mInstance = helper;
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, AssetInventoryDetailBean.class);
        } catch (SQLException e) {
            Logger.e(TAG, "创建表失败", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, AssetInventoryDetailBean.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            Logger.e(TAG, "更新表失败", e);
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
        // Clearing the cache makes the next getValueQueryDataDao call ask getDao again.
        dao = null;
    }

    private Dao<AssetInventoryDetailBean, Integer> dao = null;

    public Dao<AssetInventoryDetailBean, Integer> getValueQueryDataDao() throws SQLException {
        if (dao == null) {
            dao = this.getDao(AssetInventoryDetailBean.class);
        }
        return dao;
    }
}
