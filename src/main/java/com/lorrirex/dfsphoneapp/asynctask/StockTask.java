/*
 * Validates stock-in orders, submits them to the server on a background thread, and then reports
 * each result on the UI thread. doInBackground builds one request map per order from stored
 * session values and the order's fields, and checks every detail line and header field of every
 * order. The first empty field stops the run and returns a single DATA_ERROR entry, before
 * anything is sent. If all orders pass, each is sent in turn, the progress dialog advances, and
 * the responses are collected in input order. onPostExecute walks the responses by index; for each
 * success it calls deleteSQLData with that index, then finishes or refreshes the calling activity.
 */
package com.lorrirex.dfsphoneapp.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.dao.Dao;
import com.litesuits.async.SimpleTask;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.DfsPhoneAppHttpClient;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.config.ConfigManager;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.dao.ReceiveOrderDetailHalper;
import com.lorrirex.dfsphoneapp.dao.ReceiveOrderHalper;
import com.lorrirex.dfsphoneapp.model.ServiceConfigBean;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderBean;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderDetailBean;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stock.StockActivity;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastSingletonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 库存管理提交task
 *
 */
public class StockTask extends SimpleTask<ArrayList<HashMap<String, Object>>> {
    /**
     * Orders to submit, read with lowercase keys plus a DLR_IN_STORE_D list of detail maps.
     * deleteSQLData reads it again by index, so its order must match the order of the responses.
     */
    private ArrayList<HashMap<String, Object>> arrayList;
    private DfsApplication application;
    private static final String TAG = "StockTask";
    private Context context;
    /**
     * Count of orders sent so far; it is pre-incremented into the progress dialog, so after the
     * last send it equals the dialog's max.
     */
    private int num = 0;
    /**
     * Collects one response map per sent order, or one error map. It is a field, so it is what
     * doInBackground returns on every non-validation path.
     */
    private ArrayList<HashMap<String, Object>> resultHashMaps = new ArrayList<>();
    /**
     * Its max is set to the order count before work starts; onPostExecute dismisses it.
     */
    private ProgressDialog progressDialog;

    /**
     * The context is later cast to Activity, and to StockActivity unless its class is
     * StockDetailActivity, so callers must pass one of those activities.
     */
    public StockTask(Context context, DfsApplication application, ArrayList<HashMap<String, Object>> arrayList, ProgressDialog progressDialog) {
        this.context = context;
        this.application = application;
        this.arrayList = arrayList;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // One progress step per order, matching the increments made in the send loop.
        progressDialog.setMax(arrayList.size());
    }

    @Override
    protected ArrayList<HashMap<String, Object>> doInBackground() {
        // Shared error map. Each detail line overwrites PART_NAME before it is checked, so a
        // detail error names the failing part. A header error carries the PART_NAME of the order's
        // last detail line, or none if it had no lines.
        HashMap<String, Object> result = new HashMap<>();
        // 每条入库单各自的提交数据
        ArrayList<HashMap<String, Object>> sendDataList = new ArrayList<>();
        SharePreferenceUtils share = this.application.getSpUtil();
        String resultJson = share.getUserInfo();
        try {
            // Stored user info equal to the two-character text of a pair of quotes skips all work
            // and yields return_type "20010004" without a request.
            if (!"\"\"".equals(resultJson)) {
                ObjectMapper objectMapper = JsonUtil.getJsonObjectMapper();
                // The parsed map is only tested for emptiness. If it is empty nothing is added,
                // and the empty list makes onPostExecute just dismiss the dialog.
                HashMap<String, Object> resultHashMap = objectMapper.readValue(resultJson, HashMap.class);
                if (!resultHashMap.isEmpty()) {
                    // Every order is built and validated before any network call, so one invalid
                    // field in any order blocks the whole batch.
                    for (int i = 0; i < arrayList.size(); i++) {
                        HashMap<String, Object> sendDataHashMap = new HashMap<>();
                        //专营店
                        String dlrId = share.getDlrId();
                        //当前登录用户id
                        String userID = ConfigManager.getAppConfig(context).getProperty("USER_ID");
                        //当前登录用户的姓名
                        String empName = share.getEmpName();
                        //供应商编号
                        String supplierID = (String) arrayList.get(i).get("supplier_id");
                        //入库类型
                        String billType = (String) arrayList.get(i).get("bill_type");
                        //税率
                        String taxRate = (String) arrayList.get(i).get("taxrate");
                        //备注
                        String remark = (String) arrayList.get(i).get("remark");
                        //关联单号
                        String orderID = (String) arrayList.get(i).get("relate_order_id");
                        //关联单号
                        String orderCode = (String) arrayList.get(i).get("relate_order_code");
                        //并发控制ID
                        String updateControlID = (String) arrayList.get(i).get("update_control_id");
                        //备件明细
                        ArrayList<HashMap<String, Object>> dlrInStoreD = (ArrayList<HashMap<String, Object>>) arrayList.get(i).get("DLR_IN_STORE_D");

                        // Header keys are uppercase for the request. PA_UP, dealer and employee
                        // name come from shared preferences, and USER_ID comes from the app
                        // config.
                        sendDataHashMap.put("PA_UP", this.application.getSpUtil().getPaUP());
                        sendDataHashMap.put("DLR_ID", dlrId);
                        sendDataHashMap.put("USER_ID", userID);
                        sendDataHashMap.put("EMP_NAME", empName);
                        sendDataHashMap.put("SUPPLIER_ID", supplierID);
                        sendDataHashMap.put("BILL_TYPE", billType);
                        sendDataHashMap.put("TAX_RATE", taxRate);
                        sendDataHashMap.put("REMARK", remark);
                        sendDataHashMap.put("RELATE_ORDER_ID", orderID);
                        sendDataHashMap.put("RELATE_ORDER_CODE", orderCode);
                        sendDataHashMap.put("UPDATE_CONTROL_ID", updateControlID);
                        sendDataHashMap.put("DLR_IN_STORE_D", dlrInStoreD);
                        // The map is queued before its checks run. That is harmless, because any
                        // failed check returns before the send loop.
                        sendDataList.add(sendDataHashMap);
                        // Each check calls equals on the looked-up value. An absent key gives
                        // null, which throws and is turned into return_type 3 by the catch below.
                        for (int j = 0; j < dlrInStoreD.size(); j++) {
                            /**判断单件提交时必填项是否为空*/
                            result.put("PART_NAME", dlrInStoreD.get(j).get("PART_NAME"));
                            /**关联明细ID**/
                            if (dlrInStoreD.get(j).get("RELATE_ORDER_D_ID").equals("")) {
                                result.put("DATA_ERROR", "关联明细记录");
                                ArrayList<HashMap<String, Object>> resultMaps = new ArrayList<>();
                                resultMaps.add(result);
                                return resultMaps;
                            }
                            /**备件**/
                            if (dlrInStoreD.get(j).get("PART_ID").equals("")) {
                                result.put("DATA_ERROR", "备件");
                                ArrayList<HashMap<String, Object>> resultMaps = new ArrayList<>();
                                resultMaps.add(result);
                                return resultMaps;
                            }
                            /**备件号**/
                            if (dlrInStoreD.get(j).get("PART_NO").equals("")) {
                                result.put("DATA_ERROR", "备件号");
                                ArrayList<HashMap<String, Object>> resultMaps = new ArrayList<>();
                                resultMaps.add(result);
                                return resultMaps;
                            }
                            /**仓库**/
                            if (dlrInStoreD.get(j).get("WAREHOUSE_ID").equals("")) {
                                result.put("DATA_ERROR", "仓库");
                                ArrayList<HashMap<String, Object>> resultMaps = new ArrayList<>();
                                resultMaps.add(result);
                                return resultMaps;
                            }
                            /**本次入库数量（计量）**/
                            if (dlrInStoreD.get(j).get("IN_QTY").equals("")) {
                                result.put("DATA_ERROR", "本次入库数量");
                                ArrayList<HashMap<String, Object>> resultMaps = new ArrayList<>();
                                resultMaps.add(result);
                                return resultMaps;
                            }
                            /**不良品数**/
                            if (dlrInStoreD.get(j).get("BADNESS_QTY").equals("")) {
                                result.put("DATA_ERROR", "不良品数");
                                ArrayList<HashMap<String, Object>> resultMaps = new ArrayList<>();
                                resultMaps.add(result);
                                return resultMaps;
                            }
                            /**不良品原因**/
                            if (!dlrInStoreD.get(j).get("BADNESS_QTY").equals("0") && dlrInStoreD.get(j).get("BADNESS_RESON").equals("")) {
                                result.put("DATA_ERROR", "不良品原因");
                                ArrayList<HashMap<String, Object>> resultMaps = new ArrayList<>();
                                resultMaps.add(result);
                                return resultMaps;
                            }
                            /**欠件数量**/
                            if (dlrInStoreD.get(j).get("LOCK_QTY").equals("")) {
                                result.put("DATA_ERROR", "欠件数量");
                                ArrayList<HashMap<String, Object>> resultMaps = new ArrayList<>();
                                resultMaps.add(result);
                                return resultMaps;
                            }
                            /**欠件原因**/
                            if (!dlrInStoreD.get(j).get("LOCK_QTY").equals("0") && dlrInStoreD.get(j).get("LOCK_RESON").equals("")) {
                                result.put("DATA_ERROR", "欠件原因");
                                ArrayList<HashMap<String, Object>> resultMaps = new ArrayList<>();
                                resultMaps.add(result);
                                return resultMaps;
                            }
                        }

                        /**是否统采**/
                        if (sendDataHashMap.get("PA_UP").equals("")) {
                            result.put("DATA_ERROR", "是否统采");
                            ArrayList<HashMap<String, Object>> resultMaps = new ArrayList<>();
                            resultMaps.add(result);
                            return resultMaps;
                        }

                        /**专营店**/
                        if (sendDataHashMap.get("DLR_ID").equals("")) {
                            result.put("DATA_ERROR", "专营店");
                            ArrayList<HashMap<String, Object>> resultMaps = new ArrayList<>();
                            resultMaps.add(result);
                            return resultMaps;
                        }
                        /**当前登录用户**/
                        if (sendDataHashMap.get("USER_ID").equals("")) {
                            result.put("DATA_ERROR", "当前登录用户");
                            ArrayList<HashMap<String, Object>> resultMaps = new ArrayList<>();
                            resultMaps.add(result);
                            return resultMaps;
                        }
                        /**当前登录用户员工名称**/
                        if (sendDataHashMap.get("EMP_NAME").equals("")) {
                            result.put("DATA_ERROR", "当前登录用户员工名称");
                            ArrayList<HashMap<String, Object>> resultMaps = new ArrayList<>();
                            resultMaps.add(result);
                            return resultMaps;
                        }
                        /**供应商**/
                        if (sendDataHashMap.get("SUPPLIER_ID").equals("")) {
                            result.put("DATA_ERROR", "供应商");
                            ArrayList<HashMap<String, Object>> resultMaps = new ArrayList<>();
                            resultMaps.add(result);
                            return resultMaps;
                        }
                        /**入库类型**/
                        if (sendDataHashMap.get("BILL_TYPE").equals("")) {
                            result.put("DATA_ERROR", "入库类型");
                            ArrayList<HashMap<String, Object>> resultMaps = new ArrayList<>();
                            resultMaps.add(result);
                            return resultMaps;

                        }
                        /**入库税率**/
                        if (sendDataHashMap.get("TAX_RATE").equals("")) {
                            result.put("DATA_ERROR", "入库税率");
                            ArrayList<HashMap<String, Object>> resultMaps = new ArrayList<>();
                            resultMaps.add(result);
                            return resultMaps;
                        }
                        /**关联单号ID**/
                        if (sendDataHashMap.get("RELATE_ORDER_ID").equals("")) {
                            // This check and the next one report the same label, so the user
                            // cannot tell which of the two related-order fields is empty.
                            result.put("DATA_ERROR", "关联单号");
                            ArrayList<HashMap<String, Object>> resultMaps = new ArrayList<>();
                            resultMaps.add(result);
                            return resultMaps;
                        }
                        /**关联单号**/
                        if (sendDataHashMap.get("RELATE_ORDER_CODE").equals("")) {
                            result.put("DATA_ERROR", "关联单号");
                            ArrayList<HashMap<String, Object>> resultMaps = new ArrayList<>();
                            resultMaps.add(result);
                            return resultMaps;
                        }
                        /**并发控制**/
                        if (sendDataHashMap.get("UPDATE_CONTROL_ID").equals("")) {
                            result.put("DATA_ERROR", "并发控制");
                            ArrayList<HashMap<String, Object>> resultMaps = new ArrayList<>();
                            resultMaps.add(result);
                            return resultMaps;
                        }
                    }
                    // The second pass sends the orders. Indexes line up with sendDataList because
                    // both loops walk arrayList in the same order.
                    for (int i = 0; i < arrayList.size(); i++) {
                        // A fresh service config and HTTP client are created for each order.
                        ServiceConfigBean serviceConfigBean = new ServiceConfigBean("2001", Constants.FUNCTIONCODE_STOCK);
                        // http访问
                        DfsPhoneAppHttpClient dfsPhoneAppHttpClient = new DfsPhoneAppHttpClient(context, application);
                        // Replaces the validation map with the response map. The response is
                        // expected to carry return_type and, on success, a DataResult under
                        // return_data.
                        result = dfsPhoneAppHttpClient.verifySend(sendDataList.get(i), serviceConfigBean);
                        resultHashMaps.add(result);
                        // The dialog is updated from the background thread after each response, so
                        // progress tracks completed sends.
                        progressDialog.setProgress(++num);
                    }
                }
            } else {
                // Stored as a String, while the catch stores an Integer. Both are read through
                // StringUtils.toInt.
                result.put("return_type", "20010004");
                resultHashMaps.add(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A new map drops any partly filled response. Responses collected before the failure
            // stay in the list, followed by this error entry.
            result = new HashMap<>();
            result.put("return_type", 3);
            resultHashMaps.add(result);
        }
        return resultHashMaps;
    }

    @Override
    protected void onPostExecute(ArrayList<HashMap<String, Object>> resultArrayList) {
        super.onPostExecute(resultArrayList);
        // An empty list is never iterated, so the dialog must be dismissed here.
        if (resultArrayList.isEmpty()) {
            progressDialog.dismiss();
        }
        for (int i = 0; i < resultArrayList.size(); i++) {
            HashMap<String, Object> jsonObject = resultArrayList.get(i);
            // A validation error is always the only element of the list, so break ends the
            // handling.
            if (jsonObject.containsKey("DATA_ERROR")) {
                ToastSingletonUtils.showShort("请在\"" + jsonObject.get("PART_NAME") + "\"中选择\"" + jsonObject.get("DATA_ERROR") + "\"再提交");
                progressDialog.dismiss();
                break;
            }
            // The dialog is dismissed when the last element is reached, before that element's
            // toast and success handling run.
            if (i == resultArrayList.size() - 1) {
                progressDialog.dismiss();
            }
            // A return_type of 0 means no network connection and 3 means a request or parse
            // failure. Any other value is treated as a server reply.
            int return_type = StringUtils.toInt(jsonObject.get("return_type"));
            // 断网
            if (return_type == 0) {
                Logger.e(TAG, "请打开网络连接后重试！");
                ToastSingletonUtils.showShort("请打开网络连接后重试！");
            } else if (3 == return_type) {
                Logger.e(TAG, "获取网络数据错误！");
                ToastSingletonUtils.showShort("获取网络数据错误！");
            } else {// 获取数据返回成功
                DataResult dataResult = (DataResult) jsonObject.get("return_data");
                // Success needs two codes: a transport code of "0000", then the business success
                // code. Only a business error code shows the server's own message.
                if (!"0000".equalsIgnoreCase(dataResult.getErrorCode())) {
                    Logger.e(TAG, "入库数据提交失败：" + dataResult.toString());
                    ToastSingletonUtils.showShort("服务器出错！请稍后重试");
                } else if (!Constants.BUSINESSSUCCESS_CODE.equalsIgnoreCase(dataResult.getBusinessErrorCode())) {
                    Logger.e(TAG, "入库数据提交失败：" + dataResult.toString());
                    if (Constants.BUSINESSERROR_CODE.equalsIgnoreCase(dataResult.getBusinessErrorCode())) {
                        ToastSingletonUtils.showShort(dataResult.getBusinessErrorMessage());
                    } else {
                        ToastSingletonUtils.showShort("服务器出错！请稍后重试");
                    }
                } else {
                    try {
                        // Index i refers to the same order in arrayList because responses were
                        // added in send order.
                        deleteSQLData(i);
                        // 刷新界面
                        // 刷新列表数据
                        String cls = context.toString();
                        // Takes the simple class name from the default Object.toString form
                        // "package.Class@hash". For example, "a.b.StockDetailActivity@1f" gives
                        // "StockDetailActivity".
                        cls = cls.substring(cls.lastIndexOf(".") + 1, cls.indexOf("@"));
                        Activity activity = (Activity) context;
                        // 入库成功，判断是从列表点进来还是扫描跳转来的，如果是从列表，则要刷新
                        if (cls.equals("StockDetailActivity")) {
                            activity.finish();
                        } else {
                            // Any other activity is cast to StockActivity. If the cast fails, the
                            // catch shows the failure toast even though the local rows were
                            // already deleted.
                            StockActivity stockActivity = (StockActivity) activity;
                            //入库成功要刷新数据
                            stockActivity.refresh();
                        }

                        ToastSingletonUtils.showShort(context.getResources().getString(R.string.stock_success));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastSingletonUtils.showShort("入库失败！请稍后重试");
                    }
                }
            }
        }
    }

    /**
     * 提交数据成功则根据关联ID删除相应的数据库数据
     */
    private void deleteSQLData(int i) {
        // Removes the local header and detail rows whose relate_order_id matches order i, using
        // two separate helpers and DAOs. A SQLException is only printed, so the caller goes on to
        // the success UI either way.
        try {

            // 删除数据库
            ReceiveOrderHalper receiveOrderHalper = ReceiveOrderHalper
                    .getHelper(context);
            Dao<ReceiveOrderBean, Integer> receiveDao = receiveOrderHalper
                    .getDao();
            ReceiveOrderDetailHalper receiveOrderDetailHalper = ReceiveOrderDetailHalper
                    .getHelper(context);
            Dao<ReceiveOrderDetailBean, Integer> receiveDetailDao = receiveOrderDetailHalper
                    .getDao();
            // Both tables are queried before either delete, on the same relate_order_id value
            // taken from the input map.
            List<ReceiveOrderBean> listOrderBeans = receiveDao.queryBuilder()
                    .where()
                    .eq("relate_order_id",
                            this.arrayList.get(i).get("relate_order_id")).query();
            List<ReceiveOrderDetailBean> listOrderDetailBeans = receiveDetailDao
                    .queryBuilder().where()
                    .eq("relate_order_id",
                            this.arrayList.get(i).get("relate_order_id")).query();
            // Delete is called only when the query found rows, so an order with no local copy
            // leaves both tables unchanged.
            if (listOrderBeans != null && listOrderBeans.size() > 0) {
                receiveDao.delete(listOrderBeans);
            }
            if (listOrderDetailBeans != null
                    && listOrderDetailBeans.size() > 0) {
                receiveDetailDao.delete(listOrderDetailBeans);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
