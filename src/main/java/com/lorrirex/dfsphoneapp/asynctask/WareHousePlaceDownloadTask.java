/*
 * Downloads warehouse-place records one page per task from the remote query service and upserts
 * them into a local ORMLite table, inside a transaction on the caller's connection and savepoint.
 * doInBackground reads the paging cursor WAREHOUSEPLACE_LAST_CACHE_DATE from the app config.
 * onPostExecute writes the page, then either stores the last row's CREATED_DATE as the cursor and
 * starts a new task for the next page, or, on a short page, commits and clears the cursor. A
 * failure rolls back to the savepoint. Tasks hosted by a DataUpdateActivity are counted, and the
 * one that brings the count to zero commits and reports code 3 to the listener.
 */
package com.lorrirex.dfsphoneapp.asynctask;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.litesuits.async.SimpleTask;
import com.litesuits.log.Log;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.DfsPhoneAppHttpClient;
import com.lorrirex.dfsphoneapp.config.ConfigManager;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.dao.WareHousePlaceQueryHalper;
import com.lorrirex.dfsphoneapp.listener.DialogCallBackListener;
import com.lorrirex.dfsphoneapp.model.ServiceConfigBean;
import com.lorrirex.dfsphoneapp.model.db.WareHousePlaceQueryBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.DataUpdateActivity;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.StringUtils;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

/**
 * 获取仓位数据
 */
public class WareHousePlaceDownloadTask extends SimpleTask<HashMap> {

    private final static String TAG = "WareHousePlaceDownloadTask";
    /**
     * Host screen. The constructor also casts it to DialogCallBackListener, so it must implement
     * that interface.
     */
    private DfsAppBaseFragmentActivity context;
    private DfsApplication application;
    /**
     * Sent as LAST_UPDATED_DATE only when non-empty, and handed unchanged to each follow-up page
     * task.
     */
    private String wareHousePlaceLastUpdatedDate;
    private DialogCallBackListener callBack;

    /**
     * These database objects are shared by every page task of one download. commitDb and
     * rollBackDb null them on this instance, so a second commit or rollback within the same task
     * does nothing.
     */
    private WareHousePlaceQueryHalper wareHousePlaceQueryHalper = null;
    private Dao<WareHousePlaceQueryBean, Integer> wareHousePlaceQueryDao = null;
    private AndroidDatabaseConnection connection = null;
    /**
     * Point that the whole download is rolled back to on failure. rollBackDb does nothing while
     * this is null.
     */
    private Savepoint savepoint = null;
    private ProgressDialog progressDialog;

    /**
     * Copied from the static DataUpdateActivity.pageSize when the task is built, so a change to
     * that static during onPostExecute affects only later tasks. A page of exactly this many rows
     * counts as full and triggers another request.
     */
    private int currentPageSize = DataUpdateActivity.pageSize;//查询每页大小

    /**
     * Only stores references. No request or database work starts until execute is called.
     */
    public WareHousePlaceDownloadTask(DfsAppBaseFragmentActivity context, DfsApplication application, String wareHousePlaceLastUpdatedDate, WareHousePlaceQueryHalper wareHousePlaceQueryHalper, Dao<WareHousePlaceQueryBean, Integer> wareHousePlaceQueryDao, AndroidDatabaseConnection connection, Savepoint savepoint, ProgressDialog progressDialog) {
        this.context = context;
        this.application = application;
        this.wareHousePlaceLastUpdatedDate = wareHousePlaceLastUpdatedDate;
        this.wareHousePlaceQueryHalper = wareHousePlaceQueryHalper;
        this.wareHousePlaceQueryDao = wareHousePlaceQueryDao;
        this.connection = connection;
        this.savepoint = savepoint;
        this.progressDialog = progressDialog;
        // Throws ClassCastException if the context does not implement DialogCallBackListener.
        callBack = (DialogCallBackListener) context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Registers this task with the host's running-task count before any check, so the early
        // exit below can balance it with minusTask.
        if (context != null && context instanceof DataUpdateActivity) {
            ((DataUpdateActivity) context).addTask();
        }
        Logger.d(TAG, "请求仓位数据");
        // Without all four database objects no page can be written or committed, so the task is
        // cancelled and its entry in the counter is released here.
        if (wareHousePlaceQueryHalper == null || wareHousePlaceQueryDao == null || connection == null || savepoint == null) {
            Logger.e(TAG, "数据库初始化失败");
            cancel(true);
            if (context != null && context instanceof DataUpdateActivity) {
                ((DataUpdateActivity) context).minusTask();
                // If this was the last outstanding task, whatever earlier tasks wrote is committed
                // and the listener is notified with code 3.
                if (((DataUpdateActivity) context).isZero() && callBack != null) {
                    commitDb();
                    callBack.OnCallBackClicked(3);
                }
            }
        }
    }

    @Override
    protected HashMap doInBackground() {
        HashMap<String, Object> result = new HashMap<String, Object>();
        try {
            // Service id "2001" with the warehouse-place function code is the same endpoint that
            // WareHousePlaceSearchTask queries.
            ServiceConfigBean serviceConfigBean = new ServiceConfigBean(
                    "2001", Constants.FUNCTIONCODE_WAREHOUSEPLACEQUERY);
            HashMap<String, Object> send_params = new HashMap<String, Object>();
            SharePreferenceUtils spUtil = application.getSpUtil();
            // Paging cursor saved by the previous page task. It is empty on the first page of a
            // download, and after a completed or rolled-back one.
            String lastCacheDate = ConfigManager.getAppConfig(context).get("WAREHOUSEPLACE_LAST_CACHE_DATE");
            //last_updated_date(仓位最后更新时间)
            if (!TextUtils.isEmpty(wareHousePlaceLastUpdatedDate)) {
                send_params.put("LAST_UPDATED_DATE", wareHousePlaceLastUpdatedDate);
            }
            //page_last_date(上一次查询最后一行数据的CREATED_DATE)
            if (TextUtils.isEmpty(lastCacheDate)) {
                // PAGE_LAST_DATE is sent even when there is no cursor, as an empty string.
                send_params.put("PAGE_LAST_DATE", "");
            } else {
                send_params.put("PAGE_LAST_DATE", lastCacheDate);
            }
            // PAGE_NUM stays 1 for every request. The position is carried by PAGE_LAST_DATE
            // instead, so each request asks for the first page after the cursor.
            send_params.put("PA_UP", spUtil.getPaUP());
            send_params.put("DLR_ID", spUtil.getDlrId());
            //当前页
            send_params.put("PAGE_NUM", 1);
            //每页大小
            send_params.put("PAGE_SIZE", currentPageSize);
            /**
             * 初始化httpClient
             */
            DfsPhoneAppHttpClient hc = new DfsPhoneAppHttpClient(context, application);
            /**
             * 发送请求
             */
            result = hc.verifySend(send_params, serviceConfigBean);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building or sending the request is reported as return_type 3,
            // which onPostExecute logs as a network data error.
            result.put("return_type", 3);
        }
        return result;
    }

    @Override
    protected void onPostExecute(HashMap result) {
        super.onPostExecute(result);

        // 如果出现请求错误
        int return_type = StringUtils.toInt(result.get("return_type"));
        // return_type 0 and 3 are only logged. Neither path touches the database, so the
        // transaction stays open for other tasks or for the final commit below.
        if (return_type == 0) {
            Logger.e(TAG, "请打开网络连接后重试！");
        } else if (3 == return_type) {
            Logger.e(TAG, "获取网络数据错误！");
        } else {
            // Any other return_type is expected to carry a DataResult under return_data. Both the
            // common code "0000" and the business success code must match before rows are
            // processed.
            DataResult dataResult = (DataResult) result
                    .get("return_data");

            // 1. 判断公共错误编码以及服务错误码
            if (!"0000"
                    .equalsIgnoreCase(dataResult.getErrorCode())) {
                Logger.e(TAG, "获取仓位列表信息失败：" + dataResult.toString());
            } else if (!Constants.BUSINESSSUCCESS_CODE
                    .equalsIgnoreCase(dataResult.getBusinessErrorCode())) {
                Logger.e(TAG, "获取仓位列表信息失败：" + dataResult.toString());
            } else {
                try {
                    // A result that is a quoted empty string carries no payload, so nothing is
                    // parsed or written.
                    if (!"\"\"".equals(dataResult.getResult())) {
                        Logger.d(TAG, dataResult.getResult());
                        ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
                        HashMap resultDate = mapper.readValue(dataResult.getResult(), HashMap.class);
                        Object object = resultDate.get("DATA_INFO");
                        Object dataCountObject = resultDate.get("DATA_COUNT");
                        // DATA_COUNT is used only when it arrives as a String. A non-numeric value
                        // makes parseInt throw, which lands in the catch below and rolls back the
                        // transaction.
                        if (dataCountObject != null && (dataCountObject instanceof java.lang.String)) {
                            String dataCount = (String) dataCountObject;
                            int parseInt = Integer.parseInt(dataCount);
                            //根据获取总数据量判断每页查询大小
                            if (parseInt < 10000) {
                                DataUpdateActivity.pageSize = 500;
                            } else if (10000 <= parseInt && parseInt <= 30000) {
                                DataUpdateActivity.pageSize = 500;
                            } else if (parseInt > 30000) {
                                DataUpdateActivity.pageSize = 500;
                            }
                            //设置最大进度条
                            if (!DataUpdateActivity.isWareHousePlace && progressDialog != null && progressDialog.isShowing()) {
                                //初始化进度条为0
                                progressDialog.setProgress(0);
                                // Because isWareHousePlace is set once sizing is done, only the
                                // first page that sees the total sets the dialog maximum, and
                                // later pages just add to the progress. A count of 0 sets both max
                                // and progress to 1, so the bar shows full instead of an empty
                                // range.
                                if (parseInt == 0) {
                                    progressDialog.setMax(1);
                                    progressDialog.setProgress(1);
                                } else {
                                    // For example, DATA_COUNT "1234" gives a maximum of 1234,
                                    // which the pages fill by their row counts.
                                    progressDialog.setMax(parseInt);
                                }
                                DataUpdateActivity.isWareHousePlace = true;
                            }
                        }

                        if (object != null && (object instanceof java.util.ArrayList)) {
                            //得到数据列表
                            final ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) object;
                            // Cursor for the next page: the CREATED_DATE of the last row in server
                            // order, or null for an empty page.
                            String lastCacheDate = list.size() > 0 ? list.get(list.size() - 1).get("CREATED_DATE") : null;
                            //1、插入数据库
                            if (list.size() > 0) {

                                // All upserts of this page run in one callBatchTasks call. An
                                // exception from any row propagates out and triggers the rollback
                                // in the catch below.
                                wareHousePlaceQueryDao.callBatchTasks(new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {
                                        System.currentTimeMillis();
                                        for (HashMap<String, String> map : list) {
                                            // Each server map is copied into an entity field by
                                            // field, and missing keys become null.
                                            WareHousePlaceQueryBean entity = new WareHousePlaceQueryBean();
                                            entity.setWareHouseId(map.get("WAREHOUSE_ID"));
                                            entity.setPlaceId(map.get("PLACE_ID"));
                                            entity.setPlaceCode(map.get("PLACE_CODE"));
                                            entity.setDlrId(map.get("DLR_ID"));
                                            entity.setCacheFlag(map.get("CACHE_FLAG"));
                                            entity.setLastCacheDate(map.get("LAST_CACHE_DATE"));
                                            entity.setLastUpdatedDate(map.get("LAST_UPDATED_DATE"));
                                            // The pair warehouse_id and place_id identifies a row.
                                            // A lookup on both decides between create and a raw
                                            // UPDATE, so repeated downloads overwrite rows rather
                                            // than duplicate them.
                                            Map<String, Object> fieldValues = new HashMap<String, Object>();
                                            fieldValues.put("warehouse_id", entity.getWareHouseId());
                                            fieldValues.put("place_id", entity.getPlaceId());
                                            // 不存在则新增,存在则更新
                                            if (wareHousePlaceQueryDao.queryForFieldValues(fieldValues).size() == 0) {
                                                wareHousePlaceQueryDao.create(entity);
                                            } else {
                                                // The raw UPDATE rewrites all seven columns,
                                                // including the two key columns with their own
                                                // values, for the row matching the same pair.
                                                wareHousePlaceQueryDao
                                                        .updateRaw("UPDATE t_table_warehouseplace_query SET warehouse_id = ?,place_id = ?,place_code = ?,dlr_id = ?,cache_flag = ?,last_cache_date = ?,last_updated_date = ? WHERE warehouse_id = ? AND place_id = ?",
                                                                entity.getWareHouseId(), entity.getPlaceId(), entity.getPlaceCode(), entity.getDlrId(), entity.getCacheFlag(), entity.getLastCacheDate(), entity
                                                                        .getLastUpdatedDate(), entity.getWareHouseId(), entity.getPlaceId());
                                            }
                                        }

                                        return null;
                                    }
                                });
                            }
                            //2、判断是否继续查询
                            if (list.size() == currentPageSize) {
                                /*
                                 * 上一次查询页是满页，
								 */
                                // 更新进度条进度
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    // A full page means more rows may follow. With a page size of
                                    // 500, a 500-row page adds 500 to the progress, saves its
                                    // cursor and starts another task. A 320-row page goes to the
                                    // else branch and commits.
                                    int progress = progressDialog.getProgress();
                                    progress += list.size();
                                    progressDialog.setProgress(progress);
                                }
                                // The follow-up task reuses this task's connection, savepoint, DAO
                                // and dialog. It is started before this task calls minusTask at
                                // the end of onPostExecute.
                                Log.e(TAG, "LAST_CACHE_DATE=" + lastCacheDate);
                                if (!TextUtils.isEmpty(lastCacheDate)) {
                                    // The cursor is saved before the next task starts, because
                                    // that task's doInBackground reads it from the app config as
                                    // PAGE_LAST_DATE.
                                    ConfigManager appConfig = ConfigManager.getAppConfig(context);
                                    Properties valuequery_properties = new Properties();
                                    valuequery_properties.setProperty("WAREHOUSEPLACE_LAST_CACHE_DATE", lastCacheDate);
                                    appConfig.set(valuequery_properties);
                                }
                                // 继续查询下一页仓位数据
                                new WareHousePlaceDownloadTask(context, application,
                                        wareHousePlaceLastUpdatedDate, wareHousePlaceQueryHalper, wareHousePlaceQueryDao, connection, savepoint, progressDialog).execute();
                            } else {
                                // 更新进度条进度
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    int progress = progressDialog.getProgress();
                                    progress += list.size();
                                    progressDialog.setProgress(progress);
                                }
                                // 最后一页,提交事务
                                commitDb();
                                // After the last page is committed, the cursor is reset so the
                                // next download starts from the beginning. An empty page leaves
                                // lastCacheDate null and skips the reset.
                                Log.e(TAG, "LAST_CACHE_DATE=" + lastCacheDate);
                                if (!TextUtils.isEmpty(lastCacheDate)) {
                                    ConfigManager appConfig = ConfigManager.getAppConfig(context);
                                    Properties valuequery_properties = new Properties();
                                    valuequery_properties.setProperty("WAREHOUSEPLACE_LAST_CACHE_DATE", "");
                                    appConfig.set(valuequery_properties);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse, number-format and database errors all end here.
                    Logger.e(TAG, "", e);
                    Logger.e(TAG, "事务回滚");
                    // rollBackDb undoes every page written since the savepoint, not only this one.
                    rollBackDb();
                    // Rolled-back pages must be fetched again, so the cursor restarts from the first page.
                    ConfigManager appConfig = ConfigManager.getAppConfig(context);
                    Properties valuequery_properties = new Properties();
                    valuequery_properties.setProperty("WAREHOUSEPLACE_LAST_CACHE_DATE", "");
                    appConfig.set(valuequery_properties);
                }
            }
        }
        //减少任务数
        if (context != null && context instanceof DataUpdateActivity) {
            ((DataUpdateActivity) context).minusTask();
            // This runs after every handled response, errors included, so each addTask from
            // onPreExecute is matched. A commit here after commitDb already ran does nothing,
            // because the fields are null by then.
            if (((DataUpdateActivity) context).isZero() && callBack != null) {
                //提交事务
                commitDb();
                callBack.OnCallBackClicked(3);
            }
        }
    }

    /**
     * Commits the shared connection, then commits and releases the DAO's thread connection. The
     * fields are nulled so later calls on this instance skip the work. An SQLException is only
     * logged, so callers carry on unaware.
     */
    private void commitDb() {
        try {
            if (connection != null) {
                connection.commit(null);
                if (wareHousePlaceQueryDao != null) {
                    wareHousePlaceQueryDao.commit(connection);
                    wareHousePlaceQueryDao.endThreadConnection(connection);
                    wareHousePlaceQueryDao = null;
                }
                connection = null;
            }
            if (wareHousePlaceQueryHalper != null && wareHousePlaceQueryHalper.isOpen()) {
                wareHousePlaceQueryHalper = null;
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);
            Logger.e(TAG, "事务提交失败");
        }
    }

    /**
     * Rolls back to the savepoint only when the connection is open and the savepoint is still set,
     * then ends the DAO's thread connection the same way commitDb does. Nulling savepoint makes a
     * second rollback skip. An SQLException is logged and swallowed.
     */
    private void rollBackDb() {
        try {
            if (connection != null && !connection.isClosed() && savepoint != null) {
                connection.rollback(savepoint);
                savepoint = null;
                if (wareHousePlaceQueryDao != null) {
                    wareHousePlaceQueryDao.commit(connection);
                    wareHousePlaceQueryDao.endThreadConnection(connection);
                    wareHousePlaceQueryDao = null;
                }
                connection = null;
            }
            if (wareHousePlaceQueryHalper != null && wareHousePlaceQueryHalper.isOpen()) {
                wareHousePlaceQueryHalper = null;
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);
            Logger.e(TAG, "事务回滚失败");
        }
    }
}
