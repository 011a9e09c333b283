/*
 * Runs a staged local-data sync behind a non-cancelable horizontal progress dialog, then a version
 * check, then opens MainPageActivity. initDatas starts the value-data download at once. After
 * that, the integer passed to OnCallBackClicked picks the next step: 1 starts the warehouse
 * download, 5 starts the warehouse-place download, and 2 closes the dialog and runs the version
 * check. Before each download a begin*Transaction method opens a connection on that helper's
 * writable database with auto-commit off, sets a named savepoint, and reads the newest stored
 * last_updated_date. It then passes these, with the DAO and dialog, to the task. The connection
 * and savepoint fields are shared by all three stages and are overwritten each time.
 */
package com.lorrirex.dfsphoneapp.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.ValueDownloadTask;
import com.lorrirex.dfsphoneapp.asynctask.VersionCheckTask;
import com.lorrirex.dfsphoneapp.asynctask.WareHouseDownloadTask;
import com.lorrirex.dfsphoneapp.asynctask.WareHousePlaceDownloadTask;
import com.lorrirex.dfsphoneapp.dao.ValueQueryHalper;
import com.lorrirex.dfsphoneapp.dao.WareHousePlaceQueryHalper;
import com.lorrirex.dfsphoneapp.dao.WareHouseQueryHalper;
import com.lorrirex.dfsphoneapp.listener.DialogCallBackListener;
import com.lorrirex.dfsphoneapp.model.db.ValueQueryBean;
import com.lorrirex.dfsphoneapp.model.db.WareHousePlaceQueryBean;
import com.lorrirex.dfsphoneapp.model.db.WareHouseQueryBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;

/**
 *         数据更新页面
 */

public class DataUpdateActivity extends DfsAppBaseFragmentActivity implements DialogCallBackListener {

    /**
     * Log tag used by the Logger.e calls in the three transaction methods.
     */
    private static final String TAG = "DataUpdateActivity";
    public static boolean isValueSet = false;
    public static boolean isWareHouse = false;
    public static boolean isWareHousePlace = false;
    public static int pageSize = 500;
    /**
     * Created in initDatas and handed to every download task; case 2 sets it to null after
     * dismissing it, which is why cases 1 and 5 check for null first.
     */
    private ProgressDialog progressDialog;
    /**
     * Changed only through addTask and minusTask and read through isZero; nothing keeps it from
     * going below zero.
     */
    public int runingTaskNum = 0;
    /**
     * Stays null when the local value table is empty or the date query fails, and is passed to
     * ValueDownloadTask as it is.
     */
    private String valueLastUpdatedDate;
    private ValueQueryHalper valueQueryHalper = null;
    private Dao<ValueQueryBean, Integer> valueQueryDao = null;

    /**
     * Reassigned by each begin*Transaction call; a task keeps the reference it received in its
     * constructor, so a later reassignment does not change an earlier task's connection.
     */
    private AndroidDatabaseConnection connection = null;
    /**
     * Like connection, replaced at each stage by a savepoint named after that stage.
     */
    private Savepoint savepoint = null;

    private String wareHouseLastUpdatedDate;
    private WareHouseQueryHalper wareHouseQueryHalper = null;
    private Dao<WareHouseQueryBean, Integer> wareHouseQueryDao = null;

    private String wareHousePlaceLastUpdatedDate;
    private WareHousePlaceQueryHalper wareHousePlaceQueryHalper = null;
    private Dao<WareHousePlaceQueryBean, Integer> wareHousePlaceQueryDao = null;


    /**
     * initDatas runs before initEvents, so the first download has already started when initEvents
     * is called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dataupdate);
        ButterKnife.inject(this);
        initViews();
        initDatas();
        initEvents();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initDatas() {
        // 正在同步数据
        progressDialog = new ProgressDialog(mContext);

        progressDialog.setTitle(R.string.initingdatas);
        progressDialog.setMessage(getResources().getString(R.string.downloaddata));
        // Not cancelable, so the user cannot close the dialog while a download is running.
        progressDialog.setCancelable(false);
        progressDialog.setMax(1);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        // 获取valueLastUpdateDate
        beginValueTransaction();
        // Receives whatever beginValueTransaction left in the fields; if its setup threw, some of
        // these may still hold earlier values or null.
        ValueDownloadTask valueDownloadTask = new ValueDownloadTask(this, mApplication, valueLastUpdatedDate,
                valueQueryHalper, valueQueryDao, connection, savepoint, progressDialog);
        valueDownloadTask.execute();

    }

    /**
     * o[0] is unboxed to int, so it must be a non-null Integer; any code other than 1, 5 or 2 does
     * nothing.
     */
    @Override
    public void OnCallBackClicked(Object... o) {
        int i = (int) o[0];
        switch (i) {

            case 1:
                // 开始仓库数据同步
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.setMessage(getResources().getString(R.string.downloaddata));
                    }
                }
                beginWareHouseTransaction();
                WareHouseDownloadTask wareHouseDownloadTask = new WareHouseDownloadTask(this, mApplication,
                        wareHouseLastUpdatedDate, wareHouseQueryHalper, wareHouseQueryDao, connection, savepoint,
                        progressDialog);
                wareHouseDownloadTask.execute();
                break;
            case 5:
                // 开始仓库位置数据同步
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.setMessage(getResources().getString(R.string.downloaddata));
                    }
                }
                beginWareHousePlaceTransaction();
                WareHousePlaceDownloadTask wareHousePlaceDownloadTask = new WareHousePlaceDownloadTask(this,
                        mApplication, wareHousePlaceLastUpdatedDate, wareHousePlaceQueryHalper, wareHousePlaceQueryDao,
                        connection, savepoint, progressDialog);
                wareHousePlaceDownloadTask.execute();
                break;
            // The dialog is dismissed and nulled only while it is showing; otherwise the field
            // keeps its reference.
            case 2:

                if (progressDialog != null) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }

                // Both the error and finish callbacks open MainPageActivity and finish this
                // screen, so the user moves on whatever the result of the check.
                VersionCheckTask versionCheckTask = new VersionCheckTask(mContext, false);
                versionCheckTask.setuCheckLisenter(new VersionCheckTask.updateCheckLisenter() {

                    @Override
                    public void onUpdateCheckError() {
                        startAnimActivity(MainPageActivity.class);
                        finish();
                    }

                    @Override
                    public void onUpdateChecKFinish() {
                        startAnimActivity(MainPageActivity.class);
                        finish();
                    }
                });
                versionCheckTask.execute();
                break;
        }
    }

    /**
     * valueQueryData事务
     */

    private void beginValueTransaction() {

        // 得到ORM数据库帮助类
        valueQueryHalper = ValueQueryHalper.getHelper(this);
        // With auto-commit off, changes made through this connection stay pending until committed
        // or rolled back; the savepoint marks the point they can be rolled back to.
        try {
            // 启用事务
            connection = new AndroidDatabaseConnection(valueQueryHalper.getWritableDatabase(), true);
            connection.setAutoCommit(false);
            // valueQuryData
            valueQueryDao = valueQueryHalper.getValueQueryDataDao();
            valueQueryDao.setAutoCommit(connection, false);
            valueQueryDao.startThreadConnection();
            // 获取保存点
            savepoint = connection.setSavePoint("ValuePoint");
        } catch (SQLException e) {
            // An SQLException here is only logged; the method still goes on to the date query with
            // whatever fields were set before the failure.
            Logger.e(TAG, e);
        }
        // 获取最后更新时间
        try {
            // Raw ordering with no direction sorts ascending in SQL, so the last row has the
            // newest date; for dates A < B < C, C is chosen. Every row is loaded just to read the
            // last one.
            List<ValueQueryBean> datelist = valueQueryDao.queryBuilder().orderByRaw("last_updated_date").query();
            // When no rows come back, valueLastUpdatedDate keeps its earlier value, which is null
            // on the first run.
            if (datelist != null) {
                if (datelist.size() > 0) {
                    ValueQueryBean dateBeans = datelist.get(datelist.size() - 1);
                    // 更新时间
                    valueLastUpdatedDate = dateBeans.getLastUpdatedDate();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 仓库事务
     */
    private void beginWareHouseTransaction() {
        // 得到ORM数据库帮助类
        wareHouseQueryHalper = WareHouseQueryHalper.getHelper(this);
        // Same setup as the value stage, on the warehouse helper's database with the savepoint
        // WareHousePoint.
        try {
            // 启用事务
            connection = new AndroidDatabaseConnection(wareHouseQueryHalper.getWritableDatabase(), true);
            connection.setAutoCommit(false);
            wareHouseQueryDao = wareHouseQueryHalper.getValueQueryDataDao();
            wareHouseQueryDao.setAutoCommit(connection, false);
            wareHouseQueryDao.startThreadConnection();
            // 获取保存点
            savepoint = connection.setSavePoint("WareHousePoint");
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        // 获取最后更新时间
        try {
            // Only rows whose dlr_id matches getDlrId() from the shared-preferences utility are
            // read, so the date is the newest one for that id, not for the whole table.
            List<WareHouseQueryBean> datelist = wareHouseQueryDao.queryBuilder().orderByRaw("last_updated_date")
                    .where().eq("dlr_id", mApplication.getSpUtil().getDlrId()).query();
            if (datelist != null) {
                if (datelist.size() > 0) {
                    WareHouseQueryBean dateBeans = datelist.get(datelist.size() - 1);
                    // 更新时间
                    wareHouseLastUpdatedDate = dateBeans.getLastUpdatedDate();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 仓库位置事务
     */
    private void beginWareHousePlaceTransaction() {
        // 得到ORM数据库帮助类
        wareHousePlaceQueryHalper = WareHousePlaceQueryHalper.getHelper(this);
        // Same setup again for warehouse places, with the savepoint WareHousePlacePoint.
        try {
            // 启用事务
            connection = new AndroidDatabaseConnection(wareHousePlaceQueryHalper.getWritableDatabase(), true);
            connection.setAutoCommit(false);
            wareHousePlaceQueryDao = wareHousePlaceQueryHalper.getValueQueryDataDao();
            wareHousePlaceQueryDao.setAutoCommit(connection, false);
            wareHousePlaceQueryDao.startThreadConnection();
            // 获取保存点
            savepoint = connection.setSavePoint("WareHousePlacePoint");
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        // 获取最后更新时间
        try {
            // Filtered by dlr_id and sorted ascending, so the last element holds the newest date
            // for the current id.
            List<WareHousePlaceQueryBean> datelist = wareHousePlaceQueryDao.queryBuilder()
                    .orderByRaw("last_updated_date").where().eq("dlr_id", mApplication.getSpUtil().getDlrId())
                    .query();
            if (datelist != null) {
                if (datelist.size() > 0) {
                    WareHousePlaceQueryBean dateBeans = datelist.get(datelist.size() - 1);
                    // 更新时间
                    wareHousePlaceLastUpdatedDate = dateBeans.getLastUpdatedDate();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    // 增加Task数量
    public void addTask() {
        // The new count is also printed to standard output.
        runingTaskNum++;
        System.out.println("当前Task数量：" + runingTaskNum);
    }

    // 减少Task数量
    public void minusTask() {
        runingTaskNum--;
        System.out.println("当前Task数量：" + runingTaskNum);
    }

    // 判断Task数量是否为0
    public boolean isZero() {
        // True only at exactly zero; a negative count gives false.
        if (runingTaskNum == 0) {
            return true;
        }
        return false;
    }

}
