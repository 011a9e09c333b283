/*
 * Sets up process-wide state and tracks open activities and the signed-in user. onCreate publishes
 * the instance, stores the device id in DataManager, and opens the app database with create and
 * upgrade steps taken from the subclass's SQLiteCreator and SQLiteUpdater. The activity methods
 * share one lock on this object.
 */
package com.lorrirex.common.app;

import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorrirex.common.data.DataManager;
import com.lorrirex.common.enums.DeviceType;
import com.lorrirex.common.mobile.MobileUtil;
import com.lorrirex.common.sql.SQLiteCreator;
import com.lorrirex.common.sql.SQLiteUpdater;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用基类: Activity 栈、登录用户、应用数据库
 */
public abstract class BaseApplication extends Application {
    private static BaseApplication sInstance;

    private final List<Activity> mActivities = new ArrayList<Activity>();
    private Activity mCurrentActivity;
    private String mUserId;
    private String mUserText;
    private SQLiteOpenHelper mSQLiteOpenHelper;

    public static BaseApplication getAppInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        DataManager.getInstance().setDeviceToken(MobileUtil.getDeviceId(this));

        // 先建好全部表, 之后 ORMLite 的 helper 打开的是同一个文件
        final SQLiteCreator creator = getSQLiteCreator();
        final SQLiteUpdater updater = getSQLiteUpdater();
        // The name and version come from the creator, so raising its version is what sends an
        // existing database file through updater.onUpgrade.
        mSQLiteOpenHelper = new SQLiteOpenHelper(this, creator.getName(), null, creator.getVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                creator.onCreate(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                updater.onUpgrade(db, oldVersion, newVersion);
            }
        };
        // Opening the database right away makes create or upgrade run during application start
        // rather than on the first query.
        mSQLiteOpenHelper.getWritableDatabase();
    }

    public SQLiteDatabase getDatabase() {
        // The helper keeps the opened database, so each call after the first returns that same
        // connection.
        return mSQLiteOpenHelper.getWritableDatabase();
    }

    public synchronized void addActivity(Activity activity) {
        if (!mActivities.contains(activity))
            mActivities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
        // When the removed activity was current, the most recently added one still listed becomes
        // current, or null if none remain.
        if (mCurrentActivity == activity)
            mCurrentActivity = mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public synchronized Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * This does not add the activity to the list; addActivity must be called separately.
     */
    public synchronized void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public void finishAllActivities() {
        List<Activity> activities;
        synchronized (this) {
            // The list is copied and cleared under the lock and the activities are finished
            // outside it, so later removeActivity calls for these activities find nothing left to
            // remove.
            activities = new ArrayList<Activity>(mActivities);
            mActivities.clear();
            mCurrentActivity = null;
        }
        for (Activity activity : activities) {
            if (!activity.isFinishing())
                activity.finish();
        }
    }

    public <T> void exit(T obj) {
        onBeforeExit(obj);
        finishAllActivities();
    }

    protected <T> void onBeforeExit(T obj) {
    }

    public String getUserId_2() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setUserText(String userText) {
        mUserText = userText;
    }

    public abstract DeviceType getDeviceType();

    public abstract int getIcon();

    public abstract String getName();

    public abstract SQLiteCreator getSQLiteCreator();

    public abstract SQLiteUpdater getSQLiteUpdater();
}
