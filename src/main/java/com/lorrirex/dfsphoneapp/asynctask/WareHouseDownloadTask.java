/*
 * Downloads the warehouse list from the server one page at a time and writes each page into the
 * local warehouse table, using a connection and savepoint the caller has already opened.
 * doInBackground sends one page request with a date cursor read from app config. onPostExecute
 * upserts the returned rows by warehouse id and name. On a full page it saves the last row's
 * CREATED_DATE as the new cursor and starts a fresh task for the next page; on a short page it
 * commits and clears the cursor. Each task in the chain gets the same DAO, connection, savepoint
 * and dialog. When hosted by DataUpdateActivity, each task joins the activity's task count, and
 * the task that brings it to zero commits and fires callback 2.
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
import com.lorrirex.dfsphoneapp.dao.WareHouseQueryHalper;
import com.lorrirex.dfsphoneapp.listener.DialogCallBackListener;
import com.lorrirex.dfsphoneapp.model.ServiceConfigBean;
import com.lorrirex.dfsphoneapp.model.db.WareHouseQueryBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.DataUpdateActivity;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.StringUtils;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

/**
 * 功能：同步仓库列表
 *
 */
public class WareHouseDownloadTask extends SimpleTask<HashMap>{
    private static final String TAG = "WareHouseDownloadTask";
    private DfsAppBaseFragmentActivity context;
    private DfsApplication application;
    /**
     * Sent as LAST_UPDATED_DATE only when non-empty, and handed unchanged to each follow-on task.
     */
    private String wareHouseLastUpdatedDate;

    /**
     * The helper, DAO, connection and savepoint are shared by the whole chain; commitDb and
     * rollBackDb null them only in this instance, and onPreExecute cancels the task if any is
     * null.
     */
    private WareHouseQueryHalper wareHouseQueryHalper = null;
    private Dao<WareHouseQueryBean, Integer> wareHouseQueryDao = null;

    private AndroidDatabaseConnection connection = null;
    private Savepoint savepoint = null;
    private ProgressDialog progressDialog;
    private DialogCallBackListener callBack;
    /**
     * Copied from the static DataUpdateActivity.pageSize when the task is built, so a change
     * onPostExecute makes there only affects tasks created afterwards; a page must have exactly
     * this many rows to count as full.
     */
    private int currentPageSize = DataUpdateActivity.pageSize;

    public WareHouseDownloadTask(DfsAppBaseFragmentActivity context, DfsApplication application,
                                 String wareHouseLastUpdatedDate,WareHouseQueryHalper wareHouseQueryHalper,
                                 Dao<WareHouseQueryBean, Integer> wareHouseQueryDao,
                                 AndroidDatabaseConnection connection,Savepoint savepoint,
                                 ProgressDialog progressDialog) {
        this.context = context;
        this.application = application;
        this.wareHouseLastUpdatedDate = wareHouseLastUpdatedDate;

        this.wareHouseQueryHalper = wareHouseQueryHalper;
        this.wareHouseQueryDao = wareHouseQueryDao;
        this.connection = connection;
        this.savepoint = savepoint;

        this.progressDialog = progressDialog;
        // context must implement DialogCallBackListener or this cast throws ClassCastException; a
        // null context gives a null callBack, which skips the completion callback.
        this.callBack = (DialogCallBackListener) context;
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
        // Registers this task with the activity's task count; minusTask in onPreExecute or
        // onPostExecute lowers it again, and isZero decides which task finishes the run.
        if(context!=null&&context instanceof DataUpdateActivity){
            ((DataUpdateActivity)context).addTask();
        }
        Logger.d(TAG,"请求仓库数据");

        // Without all four handles there is no transaction to write into, so the task cancels
        // itself and leaves the count here rather than in onPostExecute.
        if (wareHouseQueryHalper == null || wareHouseQueryDao == null || connection == null || savepoint == null) {
            Logger.e(TAG,"数据库初始化失败");
            cancel(true);
            if(context!=null&&context instanceof DataUpdateActivity){
                ((DataUpdateActivity)context).minusTask();
                // If this was the last outstanding task, commit what the other tasks wrote and
                // report completion with code 2, the same finish as onPostExecute.
                if(((DataUpdateActivity)context).isZero()&&callBack!=null){
                    commitDb();
                    callBack.OnCallBackClicked(2);
                }
            }
        }
    }

    /**
     * Builds the request for one page and returns the HTTP client's result map; any exception
     * becomes a map with return_type 3, so onPostExecute takes its error branch.
     */
    @Override protected HashMap doInBackground() {
        HashMap<String,Object> result = new HashMap<String,Object>();
        try {
            ServiceConfigBean serviceConfigBean = new ServiceConfigBean("2001", Constants.FUNCTIONCODE_WAREHOUSEQUERY);
            HashMap<String,Object> send_params = new HashMap<String,Object>();

            SharePreferenceUtils spUtil = application.getSpUtil();

            // Cursor saved by the previous page of this chain; missing or empty means the download
            // starts from the beginning.
            String lastCacheDate = ConfigManager.getAppConfig(context).get("WAREHOUSE_LAST_CACHE_DATE");

            if(!TextUtils.isEmpty(wareHouseLastUpdatedDate)){
                send_params.put("LAST_UPDATED_DATE",wareHouseLastUpdatedDate);
            }
            // PAGE_LAST_DATE is always sent, as an empty string when there is no cursor.
            if(TextUtils.isEmpty(lastCacheDate)){
                send_params.put("PAGE_LAST_DATE","");
            }else{
                send_params.put("PAGE_LAST_DATE",lastCacheDate);
            }

            send_params.put("PA_UP",spUtil.getPaUP());
            send_params.put("DLR_ID",spUtil.getDlrId());
            // The page number stays 1 on every request; only PAGE_LAST_DATE changes from one page
            // to the next.
            send_params.put("PAGE_NUM",1);
            send_params.put("PAGE_SIZE",currentPageSize);

            DfsPhoneAppHttpClient hc = new DfsPhoneAppHttpClient(context,application);
            result = hc.verifySend(send_params, serviceConfigBean);
        } catch (Exception e) {
            e.printStackTrace();
            result.put("return_type", 3);
        }
        return result;
    }

    /**
     * return_type 0 means no network, 3 means an exception; any other value is handled as received
     * data.
     */
    @Override protected void onPostExecute(HashMap result) {
        super.onPostExecute(result);

        int return_type = StringUtils.toInt(result.get("return_type"));
        if(return_type==0){//网络失败
            Logger.e(TAG,"请打开网络连接后重试！");
        }else if(3 == return_type){//发生异常错误
            Logger.e(TAG,"获取网络数据错误！");
        }else{//成功收到网络数据
            // Rows are written only when both the transport code is "0000" and the business code
            // matches BUSINESSSUCCESS_CODE; either failure is just logged.
            DataResult dataResult = (DataResult) result.get("return_data");

            if (!"0000".equalsIgnoreCase(dataResult.getErrorCode())) {
                Logger.e(TAG,"获取仓库列表信息失败：" + dataResult.toString());
            }else{
                if (!Constants.BUSINESSSUCCESS_CODE.equalsIgnoreCase(dataResult.getBusinessErrorCode())) {
                    Logger.e(TAG,"获取仓库列表信息失败：" + dataResult.toString());
                } else {
                    String lastCacheDate = null;
                    try {
                        // A result made of just two quote characters carries no data: nothing is
                        // written, and the count is still lowered at the end.
                        if(!"\"\"".equals(dataResult.getResult())){
                            Logger.d(TAG,dataResult.getResult());

                            /**
                             * 将json转换成Map
                             */
                            ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
                            HashMap resultDate = mapper.readValue(dataResult.getResult(), HashMap.class);
                            Object object = resultDate.get("DATA_INFO");
                            Object dataCountObject = resultDate.get("DATA_COUNT");
                            // DATA_COUNT is used only when it arrives as a String; a non-numeric
                            // value makes parseInt throw, which reaches the catch below and rolls
                            // back.
                            if(dataCountObject!=null&&dataCountObject instanceof String){
                                String dataCount = (String) dataCountObject;
                                int parseInt = Integer.parseInt(dataCount);
                                // Every branch sets 500, so any count gives the static page size
                                // 500; this task keeps its own currentPageSize, and the next task
                                // built picks up the new value.
                                if(parseInt<10000){
                                    DataUpdateActivity.pageSize = 500;
                                }else if(10000<=parseInt&&parseInt<=30000){
                                    DataUpdateActivity.pageSize = 500;
                                }else if(parseInt>30000){
                                    DataUpdateActivity.pageSize = 500;
                                }
                                // The static isWareHouse flag makes only the first page that finds
                                // the dialog showing reset progress and set the maximum; later
                                // pages just add to it.
                                if(!DataUpdateActivity.isWareHouse){
                                    if(progressDialog!=null&&progressDialog.isShowing()){
                                        progressDialog.setProgress(0);
                                        // A zero count gives max 1 and progress 1, a full bar.
                                        // Example: DATA_COUNT "1200" sets max 1200, and pages of
                                        // 500, 500 and 200 raise progress to 1200.
                                        if(parseInt==0){
                                            progressDialog.setMax(1);
                                            progressDialog.setProgress(1);
                                        }else{
                                            progressDialog.setMax(parseInt);
                                        }
                                        DataUpdateActivity.isWareHouse = true;
                                    }
                                }
                            }
                            // DATA_INFO must be an ArrayList of row maps; anything else writes
                            // nothing, and the chain ends without a commit here.
                            if(object!=null&&object instanceof ArrayList){
                                final ArrayList<HashMap<String,String>> list = (ArrayList<HashMap<String, String>>) object;

                                // The last row's CREATED_DATE becomes the cursor for the next
                                // request.
                                if(list.size()>0)
                                    lastCacheDate = list.get(list.size() - 1).get("CREATED_DATE");

                                // callBatchTasks runs all writes of this page as one batch; an
                                // exception from any row propagates to the catch below, which
                                // rolls back to the savepoint.
                                if(list.size()>0)
                                    wareHouseQueryDao.callBatchTasks(new Callable<Void>() {

                                        @Override
                                        public Void call() throws Exception {
                                            long start = System.currentTimeMillis();

                                            // Each row is upserted by warehouse id plus name: with
                                            // no match it is inserted, otherwise the raw UPDATE
                                            // rewrites every row with that pair.
                                            for(HashMap<String, String> map:list){
                                                WareHouseQueryBean entity = new WareHouseQueryBean();
                                                entity.setWareHouseId(map.get("WAREHOUSE_ID"));
                                                entity.setWareHouseName(map.get("WAREHOUSE_NAME"));
                                                entity.setDlrId(map.get("DLR_ID"));
                                                entity.setCacheFlag(map.get("CACHE_FLAG"));
                                                entity.setLastCacheDate(map.get("LAST_CACHE_DATE"));
                                                entity.setLastUpdatedDate(map.get("LAST_UPDATED_DATE"));

                                                // Keys are table column names, the same ones the raw
                                                // UPDATE below uses.
                                                Map<String,Object> fieldValues = new HashMap<String,Object>();
                                                fieldValues.put("warehouse_id",entity.getWareHouseId());
                                                fieldValues.put("warehouse_name",entity.getWareHouseName());
                                                List<WareHouseQueryBean> queryForFiledValues = wareHouseQueryDao.queryForFieldValues(fieldValues);

                                                if(queryForFiledValues.size()==0){
                                                    wareHouseQueryDao.create(entity);
                                                }else{
                                                    // Six SET values come first, then id and name again
                                                    // for the WHERE clause, so the bind arguments below
                                                    // must keep this order.
                                                    String sql = "UPDATE t_table_warehouse_query SET " +
                                                            "warehouse_id = ?," +
                                                            "warehouse_name = ?," +
                                                            "dlr_id = ?," +
                                                            "cache_flag = ?," +
                                                            "last_cache_date = ?," +
                                                            "last_updated_date = ? " +
                                                            "WHERE warehouse_id = ? AND warehouse_name = ?";
                                                    wareHouseQueryDao.updateRaw(
                                                            sql,
                                                            entity.getWareHouseId(),
                                                            entity.getWareHouseName(),
                                                            entity.getDlrId(),
                                                            entity.getCacheFlag(),
                                                            entity.getLastCacheDate(),
                                                            entity.getLastUpdatedDate(),
                                                            entity.getWareHouseId(),
                                                            entity.getWareHouseName()
                                                    );
                                                }
                                            }

                                            return null;
                                        }
                                    });

                                // A full page means more rows may follow. Example with size 500
                                // and 1200 rows: two pages of 500 recurse, and the page of 200
                                // ends the chain; at an exact multiple, the final request returns
                                // an empty list and ends it.
                                if(list.size()==currentPageSize){
                                    if(progressDialog!=null&&progressDialog.isShowing()){
                                        int progress = progressDialog.getProgress();
                                        progress = progress+list.size();
                                        progressDialog.setProgress(progress);
                                    }

                                    Log.e(TAG,"LAST_CACHE_DATE="+lastCacheDate);
                                    // The cursor is stored only when the last row had a
                                    // CREATED_DATE; otherwise the follow-on task re-sends the old
                                    // one. The follow-on task is started with the same handles and
                                    // dialog before this task lowers the count below.
                                    if(!TextUtils.isEmpty(lastCacheDate)){
                                        ConfigManager appConfig = ConfigManager.getAppConfig(context);
                                        Properties valuequery_properties = new Properties();
                                        valuequery_properties.setProperty("WAREHOUSE_LAST_CACHE_DATE", lastCacheDate);
                                        appConfig.set(valuequery_properties);//缓存最后时间段，方便分页取数据
                                    }
                                    //递归调用直到取得最新的数据
                                    new WareHouseDownloadTask(context,application,wareHouseLastUpdatedDate
                                            ,wareHouseQueryHalper,wareHouseQueryDao
                                            ,connection,savepoint,progressDialog).execute();
                                }else{
                                    // A short page ends the chain: add its rows to the progress,
                                    // commit the whole transaction, then clear the cursor.
                                    if(progressDialog!=null&&progressDialog.isShowing()){
                                        int progress = progressDialog.getProgress();
                                        progress = progress+list.size();
                                        progressDialog.setProgress(progress);
                                    }

                                    commitDb();

                                    Log.e(TAG,"LAST_CACHE_DATE="+lastCacheDate);
                                    // With an empty page lastCacheDate stays null, so the cursor
                                    // is not cleared here.
                                    if(!TextUtils.isEmpty(lastCacheDate)){
                                        ConfigManager appConfig = ConfigManager.getAppConfig(context);
                                        Properties valuequery_properties = new Properties();
                                        valuequery_properties.setProperty("WAREHOUSE_LAST_CACHE_DATE", "");
                                        appConfig.set(valuequery_properties);//清空缓存的最后时间段
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // JSON parsing, count parsing and database errors all land here.
                        Logger.e(TAG, "", e);

                        Logger.e(TAG,"事务回滚");
                        rollBackDb();
                        // The stored cursor is reset as well, so the next run starts again from
                        // the rows that were undone.
                        ConfigManager appConfig = ConfigManager.getAppConfig(context);
                        Properties valuequery_properties = new Properties();
                        valuequery_properties.setProperty("WAREHOUSE_LAST_CACHE_DATE", "");
                        appConfig.set(valuequery_properties);//清空缓存的最后时间段
                    }
                }
            }
        }
        // Runs for every response, success or failure, so the count drops even when nothing was
        // written.
        if(context!=null&&context instanceof DataUpdateActivity){
            ((DataUpdateActivity)context).minusTask();
            // In the short-page case commitDb has already run; its nulled connection makes this
            // second call skip the commit.
            if(((DataUpdateActivity)context).isZero()&&callBack!=null){
                commitDb();
                callBack.OnCallBackClicked(2);
            }
        }
    }

    /**
     * 提交事务
     */
    private void commitDb() {
        // Commits on the shared connection and releases it. A SQLException is logged, not
        // rethrown, and may leave the references set.
        try {
            if (connection != null && !connection.isClosed()) {
                // A null savepoint commits the connection's whole transaction.
                connection.commit(null);
                //释放连接
                if (wareHouseQueryDao != null) {
                    // The DAO's commit and endThreadConnection hand the connection back to the
                    // DAO's connection source; nulling the DAO and connection makes any later
                    // commitDb or rollBackDb call on this instance skip this work.
                    wareHouseQueryDao.commit(connection);
                    wareHouseQueryDao.endThreadConnection(connection);
                    wareHouseQueryDao = null;
                }
                connection = null;
            }
            // The helper is not closed here, only dropped from this task.
            if (wareHouseQueryHalper != null && wareHouseQueryHalper.isOpen()) {
                wareHouseQueryHalper = null;
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);

            Logger.e(TAG,"事务提交失败");
        }
    }

    /**
     * 回滚事务
     */
    private void rollBackDb() {
        try {
            // Without a savepoint nothing is rolled back or released; otherwise the writes made
            // after the savepoint are undone.
            if (connection != null && !connection.isClosed() && savepoint != null) {
                connection.rollback(savepoint);
                savepoint = null;
                //释放连接
                if (wareHouseQueryDao != null) {
                    // After the rollback the connection is released the same way as in commitDb.
                    wareHouseQueryDao.commit(connection);
                    wareHouseQueryDao.endThreadConnection(connection);
                    wareHouseQueryDao = null;
                }
                connection = null;
            }
            if (wareHouseQueryHalper != null && wareHouseQueryHalper.isOpen()) {
                wareHouseQueryHalper = null;
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);

            Logger.e(TAG,"事务回滚失败");
        }
    }

}
