/*
 * Gives OrmLite access to AssetInventoryMissionBean rows in dfsphoneapp_db, the same file name and
 * version 2 used by the other helper in this package. The first getInstance call, under a class
 * lock, creates the helper, opens the database for writing and runs onCreate on it directly, so
 * createTable is tried even when the table already exists, and a failure there is only logged.
 * onUpgrade drops the table, ignoring errors, and creates it anew, which discards stored missions.
 * getValueQueryDataDao fetches the DAO once and keeps it until close resets it.
 */
package com.lorrirex.dfsphoneapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.model.db.AssetInventoryMissionBean;

import java.sql.SQLException;

public class AssetInventoryMissonHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "AssetInventoryMissonHelper";
    private static volatile AssetInventoryMissonHelper mInstance;

    public AssetInventoryMissonHelper(Context context) {
        super(context, "dfsphoneapp_db", null, 2);
    }

    public static AssetInventoryMissonHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AssetInventoryMissonHelper.class) {
                if (mInstance == null) {
                    AssetInventoryMissonHelper helper = new AssetInventoryMissonHelper(context);
                    SQLiteDatabase database = helper.getWritableDatabase();
                    // SQLiteOpenHelper calls onCreate only for a brand-new file; this direct call
                    // makes the create step run as well when the file already existed before the
                    // helper was built.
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
            TableUtils.createTable(connectionSource, AssetInventoryMissionBean.class);
        } catch (SQLException e) {
            Logger.e(TAG, "创建表失败", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, AssetInventoryMissionBean.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            Logger.e(TAG, "更新表失败", e);
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
        dao = null;
    }

    private Dao<AssetInventoryMissionBean, Integer> dao = null;

    public Dao<AssetInventoryMissionBean, Integer> getValueQueryDataDao() throws SQLException {
        if (dao == null) {
            dao = this.getDao(AssetInventoryMissionBean.class);
        }
        return dao;
    }
}
