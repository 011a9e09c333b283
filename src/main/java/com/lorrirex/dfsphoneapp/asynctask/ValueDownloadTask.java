/*
 * Downloads the value list from the server one page at a time and writes each row into the local
 * value query table, using a connection and savepoint handed in by the caller so that all pages
 * share one transaction. Each task instance fetches a single page. The paging cursor is kept in
 * app config under VALUE_LAST_CACHE_DATE. A full page saves the last row's CREATED_DATE as the new
 * cursor and starts a fresh task with the same database handles. A short page commits and clears
 * the cursor. A failure rolls back to the savepoint. DataUpdateActivity counts running tasks, and
 * when the count reaches zero the transaction is committed and the activity's callback receives 1.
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
import com.lorrirex.dfsphoneapp.dao.ValueQueryHalper;
import com.lorrirex.dfsphoneapp.listener.DialogCallBackListener;
import com.lorrirex.dfsphoneapp.model.ServiceConfigBean;
import com.lorrirex.dfsphoneapp.model.db.ValueQueryBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.DataUpdateActivity;
import com.lorrirex.dfsphoneapp.util.StringUtils;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

public class ValueDownloadTask extends SimpleTask<HashMap> {
    private static final String TAG = "ValueQueryTask";
    private DfsAppBaseFragmentActivity context;
    private DfsApplication application;

    private String valueLastUpdatedDate;
    private ValueQueryHalper valueQueryHalper = null;
    private Dao<ValueQueryBean, Integer> valueQueryDao = null;
    private AndroidDatabaseConnection connection = null;
    private Savepoint savepoint = null;
    private ProgressDialog progressDialog;
    private DialogCallBackListener callBack;
    /**
     * Copied from the static DataUpdateActivity.pageSize when the task is constructed. It is sent
     * as PAGE_SIZE and compared with the returned row count to decide whether another page exists.
     */
    private int currentPageSize = DataUpdateActivity.pageSize;

    public ValueDownloadTask(DfsAppBaseFragmentActivity context, DfsApplication application, String valueLastUpdatedDate,
                             ValueQueryHalper valueQueryHalper, Dao<ValueQueryBean, Integer> valueQueryDao,
                             AndroidDatabaseConnection connection, Savepoint savepoint, ProgressDialog progressDialog) {
        this.context = context;
        this.application = application;
        this.valueLastUpdatedDate = valueLastUpdatedDate;
        this.valueQueryHalper = valueQueryHalper;
        this.valueQueryDao = valueQueryDao;
        this.connection = connection;
        this.savepoint = savepoint;
        this.progressDialog = progressDialog;
        // The context must implement DialogCallBackListener, or this cast throws when the task is
        // constructed.
        callBack = (DialogCallBackListener) context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Registers this task in the activity's counter, so the final commit waits until every
        // chained page task has finished.
        if (context != null && context instanceof DataUpdateActivity) {
            ((DataUpdateActivity) context).addTask();
        }

        Logger.d(TAG, "请求值列表数据");
        // Any missing database handle cancels the task. The increment made above is then undone
        // here, and if no other task remains, the transaction is committed and completion is
        // reported with 1.
        if (valueQueryHalper == null || valueQueryDao == null || connection == null || savepoint == null) {
            Logger.e(TAG, "数据库初始化失败");
            cancel(true);
            if (context != null && context instanceof DataUpdateActivity) {
                ((DataUpdateActivity) context).minusTask();
                if (((DataUpdateActivity) context).isZero() && callBack != null) {
                    commitDb();
                    callBack.OnCallBackClicked(1);
                }
            }
        }
    }

    @Override
    protected HashMap doInBackground() {
        HashMap<String, Object> result = new HashMap<String, Object>();
        try {
            // 1. 创建请求配置
            ServiceConfigBean serviceConfigBean = new ServiceConfigBean("2001", Constants.FUNCTIONCODE_SYSVALUEQUERY);
            HashMap<String, Object> send_params = new HashMap<String, Object>();
            // 2. 查询值列表最后缓存时间
            String lastCacheDate = ConfigManager.getAppConfig(context).get("VALUE_LAST_CACHE_DATE");
            // 3. 设置请求参数
            if (!TextUtils.isEmpty(valueLastUpdatedDate)) {
                send_params.put("LAST_UPDATED_DATE", valueLastUpdatedDate);
            }

            if (TextUtils.isEmpty(lastCacheDate)) {
                send_params.put("PAGE_LAST_DATE", "");
            } else {
                send_params.put("PAGE_LAST_DATE", lastCacheDate);
            }
            // Paging advances through PAGE_LAST_DATE rather than the page number, so every request
            // in the chain sends PAGE_NUM 1.
            send_params.put("PAGE_NUM", 1);
            send_params.put("PAGE_SIZE", currentPageSize);

            DfsPhoneAppHttpClient hc = new DfsPhoneAppHttpClient(context, application);
            // 4. 发送请求
            result = hc.openSend(send_params, serviceConfigBean);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one thrown while building the client, is reported as
            // return_type 3, which onPostExecute logs as a network data error.
            result.put("return_type", 3);
        }
        return result;
    }

    @Override
    protected void onPostExecute(final HashMap result) {
        super.onPostExecute(result);
        // Return type 0 means no network and 3 means a request error. Any other value is treated
        // as a reply carrying a DataResult under return_data.
        int return_type = StringUtils.toInt(result.get("return_type"));
        if (return_type == 0) {
            Logger.e(TAG, "请打开网络连接后重试！");
        } else if (3 == return_type) {
            Logger.e(TAG, "获取网络数据错误！");
        } else {
            // 获取请求成功数据
            DataResult dataResult = (DataResult) result.get("return_data");
            // Both the transport error code ("0000") and the business error code must report
            // success before any rows are written.
            if (!"0000".equalsIgnoreCase(dataResult.getErrorCode())) {
                Logger.e(TAG, "获取值列表信息失败：" + dataResult.toString());
            } else if (!Constants.BUSINESSSUCCESS_CODE.equalsIgnoreCase(dataResult.getBusinessErrorCode())) {
                Logger.e(TAG, "获取值列表信息失败：" + dataResult.toString());
            } else {
                try {
                    // A result that is the JSON empty string carries no payload. Nothing is
                    // written and the cursor is left unchanged.
                    if (!"\"\"".equals(dataResult.getResult())) {
                        Logger.d(TAG, dataResult.getResult());
                        // 将Json字符串转为对象
                        ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
                        @SuppressWarnings("unchecked")
                        HashMap resultDate = mapper.readValue(dataResult.getResult(), HashMap.class);
                        final Object object = resultDate.get("DATA_INFO");
                        Object dataCountObject = resultDate.get("DATA_COUNT");
                        // DATA_COUNT is used only when it arrives as a String. A non-numeric value
                        // makes parseInt throw, which lands in the catch below and rolls back.
                        if(dataCountObject != null && dataCountObject instanceof String) {
                            String dataCount = (String) dataCountObject;
                            int parseInt = Integer.parseInt(dataCount);
                            if(parseInt < 10000) {
                                // The next-page task constructed below reads this static value.
                                // This task keeps comparing against the size it copied at
                                // construction.
                                DataUpdateActivity.pageSize = 500;
                            } else if(10000 <= parseInt && parseInt <=30000) {
                                DataUpdateActivity.pageSize = 500;
                            } else if(parseInt > 30000) {
                                DataUpdateActivity.pageSize = 500;
                            }

                            // The progress maximum is set once per download through the static
                            // isValueSet flag. A count of 0 sets max 1 and progress 1, so the bar
                            // shows complete instead of 0 of 0.
                            if(!DataUpdateActivity.isValueSet && progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.setProgress(0);
                                if(parseInt == 0) {
                                    progressDialog.setMax(1);
                                    progressDialog.setProgress(1);
                                } else {
                                    progressDialog.setMax(parseInt);
                                }
                                DataUpdateActivity.isValueSet = true;
                            }
                        }

                        // DATA_INFO must be deserialized as a list, the form Jackson gives a JSON
                        // array inside an untyped map. Any other shape skips writing and paging
                        // entirely.
                        if (object != null && object instanceof ArrayList) {
                            @SuppressWarnings("unchecked")
                            final ArrayList<HashMap<String, String>> list = (ArrayList) object;
                            // The last row's CREATED_DATE becomes the cursor for the next page. An
                            // empty page yields "".
                            final String lastCacheDate = list.size() > 0
                                    ? list.get(list.size() - 1).get("CREATED_DATE") : "";
                            //执行事务向DB插入数据
                            if (list.size() > 0) {
                                // Runs every insert and update of the page as one DAO batch. An
                                // exception inside it propagates to the catch below and triggers a
                                // rollback.
                                valueQueryDao.callBatchTasks(new Callable<Void>() {
                                    public Void call() throws Exception {
                                        long startTime = System.currentTimeMillis();
                                        //保存值列表信息
                                        for (HashMap<String, String> map : list) {
                                            ValueQueryBean entity = new ValueQueryBean();
                                            entity.setCode(map.get("CODE"));
                                            entity.setName(map.get("NAME"));
                                            entity.setLookupTypeCode(map.get("LOOKUP_TYPE_CODE"));
                                            entity.setOrderNo(map.get("ORDER_NO"));
                                            entity.setAttribute1(map.get("ATTRIBUTE1"));
                                            entity.setAttribute2(map.get("ATTRIBUTE2"));
                                            entity.setAttribute3(map.get("ATTRIBUTE3"));
                                            entity.setAttribute4(map.get("ATTRIBUTE4"));
                                            entity.setAttribute5(map.get("ATTRIBUTE5"));
                                            entity.setDlrId(map.get("DLR_ID"));
                                            entity.setCacheFlag(map.get("CACHE_FLAG"));
                                            entity.setLastCacheDate(map.get("LAST_CACHE_DATE"));
                                            entity.setLastUpdatedDate(map.get("LAST_UPDATED_DATE"));
                                            //按照编码和类型编码查询本地数据
                                            Map<String, Object> fieldValues = new HashMap<String, Object>();
                                            fieldValues.put("code", entity.getCode());
                                            fieldValues.put("lookup_type_code", entity.getLookupTypeCode());
                                            // Rows are matched on the pair of code and
                                            // lookup_type_code. No match inserts a new row. One or
                                            // more matches are all overwritten by the raw UPDATE
                                            // below.
                                            List<ValueQueryBean> findList = valueQueryDao.queryForFieldValues(fieldValues);
                                            //如果值列表中不存在指定值列表Code、lookupTypeCode，则新插入该条值列表
                                            if (findList.size() == 0) {
                                                valueQueryDao.create(entity);
                                            }
                                            //如果存在则执行更新操作
                                            else {
                                                // Every column is rewritten, including the two key
                                                // columns, which are set to the same values they are
                                                // matched on.
                                                valueQueryDao.updateRaw("UPDATE t_table_value_query SET code = ?,name = ?,lookup_type_code = ?,order_no = ?,attribute1 = ?,attribute2 = ?,attribute3 = ?,attribute4 = ?,attribute5 = ?,dlr_id = ?,cache_flag = ?,last_cache_date = ?,last_updated_date = ? WHERE code = ? AND lookup_type_code = ?"
                                                        , entity.getCode()
                                                        , entity.getName(), entity.getLookupTypeCode(), entity.getOrderNo()
                                                        , entity.getAttribute1(), entity.getAttribute2(), entity.getAttribute3()
                                                        , entity.getAttribute4(), entity.getAttribute5(), entity.getDlrId()
                                                        , entity.getCacheFlag(), entity.getLastCacheDate()
                                                        , entity.getLastUpdatedDate(), entity.getCode(), entity.getLookupTypeCode());
                                            }
                                        }
                                        return null;
                                    }
                                });
                            }

                            /*如果返回的条数等于页面大小，则进行下一页请求*/
                            if (list.size() == currentPageSize) {
                                if(progressDialog != null && progressDialog.isShowing()) {
                                    int progress = progressDialog.getProgress();
                                    progress += list.size();
                                    progressDialog.setProgress(progress);
                                }
                                Log.e(TAG, "createDate=" + lastCacheDate);
                                ConfigManager appConfig = ConfigManager.getAppConfig(context);
                                Properties valuequery_properties = new Properties();
                                valuequery_properties.setProperty("VALUE_LAST_CACHE_DATE", lastCacheDate);
                                // The cursor is saved before the next task starts, because that
                                // task's doInBackground reads it from config.
                                appConfig.set(valuequery_properties);

                                // Passes the same connection, savepoint, DAO and dialog on, so
                                // every page writes into the one transaction until a short page
                                // commits.
                                new ValueDownloadTask(context, application, valueLastUpdatedDate, valueQueryHalper, valueQueryDao, connection, savepoint, progressDialog).execute();
                            } else {
                                if(progressDialog != null && progressDialog.isShowing()) {
                                    int progress = progressDialog.getProgress();
                                    progress += list.size();
                                    progressDialog.setProgress(progress);
                                }
                                // Commits before the cursor is cleared. Clearing it makes the next
                                // download start from the first page.
                                commitDb();
                                Log.e(TAG, "createDate=" + lastCacheDate);
                                ConfigManager appConfig = ConfigManager.getAppConfig(context);
                                Properties valuequery_properties = new Properties();
                                valuequery_properties.setProperty("VALUE_LAST_CACHE_DATE", "");
                                appConfig.set(valuequery_properties);
                            }

                        }

                    }

                } catch (Exception e) {
                    Logger.e(TAG, "", e);
                    Logger.e(TAG, "事务回滚");
                    // Rolls back to the savepoint that the chain received. If the savepoint was
                    // already cleared, nothing is rolled back.
                    rollBackDb();
                    // Rolled-back pages must be fetched again, so the cursor restarts from the first page.
                    ConfigManager appConfig = ConfigManager.getAppConfig(context);
                    Properties valuequery_properties = new Properties();
                    valuequery_properties.setProperty("VALUE_LAST_CACHE_DATE", "");
                    appConfig.set(valuequery_properties);
                }
            }
        }

        // Every task decrements the counter here, whatever the outcome. commitDb nulls the
        // connection after committing, so calling it again here after the short-page branch has
        // already committed does nothing.
        if (context != null && context instanceof DataUpdateActivity) {
            ((DataUpdateActivity) context).minusTask();
            if(((DataUpdateActivity)context).isZero() && callBack != null) {
                commitDb();
                callBack.OnCallBackClicked(1);
            }
        }
    }

    /**
     * Commits the connection, then has the DAO commit and end its thread connection. It clears the
     * fields so that any later commit or rollback in this task is skipped.
     */
    private void commitDb() {
        try {
            if (connection != null && !connection.isClosed()) {
                connection.commit(null);
                if (valueQueryDao != null) {
                    valueQueryDao.commit(connection);
                    valueQueryDao.endThreadConnection(connection);
                    valueQueryDao = null;
                }
                connection = null;
            }
            // Only the helper reference is dropped here. The helper itself is not closed by this
            // method.
            if (valueQueryHalper != null && valueQueryHalper.isOpen()) {
                valueQueryHalper = null;
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);
            Logger.e(TAG, "事务提交失败");
        }
    }

    /**
     * Rolls back only when a savepoint is present. The DAO commit that follows makes permanent
     * only the work done before the savepoint, and the handles are then released like in commitDb.
     */
    private void rollBackDb() {
        try {
            if (connection != null && !connection.isClosed() && savepoint != null) {
                connection.rollback(savepoint);
                savepoint = null;
                if (valueQueryDao != null) {
                    valueQueryDao.commit(connection);
                    valueQueryDao.endThreadConnection(connection);
                    valueQueryDao = null;
                }
                connection = null;
            }
            if (valueQueryHalper != null && valueQueryHalper.isOpen()) {
                valueQueryHalper = null;
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);
            Logger.e(TAG, "事务回滚失败");
        }
    }

}
