/*
 * Asks a remote service for one receive order's header rows and detail lines, saves them into two
 * local ORMLite tables, and reports the outcome through OnLoadDataFinishListener. onPreExecute
 * opens both DAOs and bumps a task counter on GetReceiveNoteDataActivity. doInBackground only
 * builds and sends the request. onPostExecute checks the transport result, then the service error
 * code, then the business code, and only then parses the JSON and runs two batched upserts on the
 * calling thread. The DAO fields set in onPreExecute are what onPostExecute writes through, and
 * the counter is decremented at the end of onPostExecute so the two calls stay paired.
 */
package com.lorrirex.dfsphoneapp.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.dao.Dao;
import com.litesuits.async.SimpleTask;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.DfsPhoneAppHttpClient;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.dao.ReceiveOrderDetailHalper;
import com.lorrirex.dfsphoneapp.dao.ReceiveOrderHalper;
import com.lorrirex.dfsphoneapp.listener.OnLoadDataFinishListener;
import com.lorrirex.dfsphoneapp.model.ServiceConfigBean;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderBean;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderDetailBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.receive.GetReceiveNoteDataActivity;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * SimpleTask drives the calls in order: onPreExecute, then doInBackground, then onPostExecute
 * receiving the map doInBackground returned.
 */
public class ReceiveNoteDetailQueryTask extends SimpleTask<HashMap> {
    /**
     * Log tag used by every Logger call in this task.
     */
    private static final String TAG = "ReceiveNoteDetailQueryTask";
    private Context context = null;
    private DfsAppBaseFragmentActivity activity = null;
    private DfsApplication application = null;
    private String billType;
    /**
     * The order id and UPDATE_CONTROL_ID value sent unchanged as request parameters. The detail
     * query is keyed by these, not by the values read back from the response.
     */
    private String relateOrderId;
    private String updateControlId;
    //加载数据接口
    private OnLoadDataFinishListener onLoadDataFinishListener;
    //订单信息表
    private ReceiveOrderHalper receiveOrderHalper = null;
    /**
     * Set in onPreExecute. Left null if the helper throws SQLException, because that exception is
     * only printed.
     */
    private Dao<ReceiveOrderBean, Integer> receiveOrderDao = null;
    //订单明细信息表
    private ReceiveOrderDetailHalper receiveOrderDetailHalper = null;
    private Dao<ReceiveOrderDetailBean, Integer> receiveOrderDetailDao = null;

    /**
     * Keeps both a Context and an activity. Only context is checked against
     * GetReceiveNoteDataActivity for the task counter; activity is not read in this class.
     */
    public ReceiveNoteDetailQueryTask(Context context,
                                      DfsAppBaseFragmentActivity activity,
                                      DfsApplication application,
                                      String billType,
                                      String relateOrderId,
                                      String updateControlId,
                                      OnLoadDataFinishListener onLoadDataFinishListener) {
        this.context = context;
        this.activity = activity;
        this.application = application;
        this.billType = billType;
        this.relateOrderId = relateOrderId;
        this.updateControlId = updateControlId;
        this.onLoadDataFinishListener = onLoadDataFinishListener;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // The counter is raised only when the context is a GetReceiveNoteDataActivity. The
        // matching minusTask at the end of onPostExecute uses the same test, so the two stay
        // balanced.
        if(context != null&&context instanceof GetReceiveNoteDataActivity){
            ((GetReceiveNoteDataActivity)context).addTask();
        }
        Logger.d(TAG,"获取收货单详情");
        try {
            // The DAOs are looked up here, before the background step, and used later in
            // onPostExecute for the batch writes.
            receiveOrderHalper = ReceiveOrderHalper.getHelper(context);
            receiveOrderDao = receiveOrderHalper.getDao();
            receiveOrderDetailHalper = ReceiveOrderDetailHalper.getHelper(context);
            receiveOrderDetailDao = receiveOrderDetailHalper.getDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    protected HashMap doInBackground() {
        HashMap<String, Object> result = new HashMap<String, Object>();
        try {
            //初始化服务信息
            ServiceConfigBean serviceConfigBean = new ServiceConfigBean("2001", Constants.FUNCTIONCODE_INSTORERELDATAQUERY);
            //向服务发送参数
            HashMap<String, Object> send_params = new HashMap<String, Object>();
            //处理上送参数
            SharePreferenceUtils spUtil = application.getSpUtil();
            // PA_UP and DLR_ID come from shared preferences on each run, so they reflect whatever
            // is stored when the task starts.
            send_params.put("PA_UP", spUtil.getPaUP());
            send_params.put("DLR_ID", spUtil.getDlrId());
            send_params.put("BILL_TYPE", billType);
            send_params.put("RELATE_ORDER_ID", relateOrderId);
            send_params.put("UPDATE_CONTROL_ID", updateControlId);
            //应用HttpClient请求数据
            DfsPhoneAppHttpClient hc = new DfsPhoneAppHttpClient(context, application);
            // verifySend's map replaces the empty one. onPostExecute reads its return_type and, on
            // success, its return_data.
            result = hc.verifySend(send_params, serviceConfigBean);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in building or sending leaves the fresh empty map, tagged with
            // return_type 3. onPostExecute treats that as a network data error.
            result.put("return_type", 3);
        }
        return result;
    }

    protected void onPostExecute(HashMap result) {
        super.onPostExecute(result);
        // Branches on return_type. 0 shows the "turn on the network" toast, 3 shows the data-error
        // toast, and any other value is taken to carry a DataResult in return_data.
        int return_type = StringUtils.toInt(result.get("return_type"));
        if (return_type == 0) {
            String error_msg = "请打开网络连接后重试！";
            Logger.e(TAG, error_msg);
            ToastUtils.showShort(error_msg);
            if (onLoadDataFinishListener != null) {
                onLoadDataFinishListener.onLoadDataFailed();
            }
        } else if (3 == return_type) {
            String error_msg = "获取网络数据错误！";
            Logger.e(TAG, error_msg);
            ToastUtils.showShort(error_msg);
            if (onLoadDataFinishListener != null) {
                onLoadDataFinishListener.onLoadDataFailed();
            }
        } else {
            final DataResult dataResult = (DataResult) result.get("return_data");
            // A transport-level error code that does not match the expected value is a failure.
            // Its toString text is both logged and shown to the user.
            if (!"0000".equalsIgnoreCase(dataResult.getErrorCode())) {
                //如果网络请求成功，返回信息错误
                String error_msg = "获取收货单明细信息失败：" + dataResult.toString();
                Logger.e(TAG, error_msg);
                ToastUtils.showShort(dataResult.toString());
                if (onLoadDataFinishListener != null) {
                    onLoadDataFinishListener.onLoadDataFailed();
                }
            } else {
                //如果网络请求成功，返回信息正确
                String businessErrorCode = dataResult.getBusinessErrorCode();
                // Even when the error code matches, the business code must equal
                // Constants.BUSINESSSUCCESS_CODE before any data is parsed or stored.
                if (!Constants.BUSINESSSUCCESS_CODE.equalsIgnoreCase(businessErrorCode)) {
                    String error_msg = "获取收货单明细信息失败：" + dataResult.toString();
                    Logger.e(TAG, error_msg);
                    ToastUtils.showShort(dataResult.toString());
                    if (onLoadDataFinishListener != null) {
                        onLoadDataFinishListener.onLoadDataFailed();
                    }
                } else {
                    // Parsing and both database batches share this try, so a failure in either
                    // ends in onLoadDataFailed rather than a crash.
                    try {
                        //如果没有数据会返回双引号
                        if(!"\"\"".equals(dataResult.getResult())){
                            //解析返回结果json数据
                            Logger.d(TAG, dataResult.getResult());
                            final ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
                            // The result string is a JSON object. It is expected to hold
                            // ORDER_INFO and DETAIL_INFO arrays, which Jackson maps to ArrayList
                            // of HashMap.
                            HashMap resultDate = mapper.readValue(dataResult.getResult(), HashMap.class);

                            //获取订单信息
                            Object orderInfoObject = resultDate.get("ORDER_INFO");
                            // A missing or non-array ORDER_INFO, or an empty one, skips the header
                            // upsert without failing. Only DETAIL_INFO decides success.
                            if (null != orderInfoObject && orderInfoObject instanceof ArrayList) {
                                final ArrayList<HashMap<String, String>> orderInfolist = (ArrayList) orderInfoObject;
                                if (orderInfolist.size() > 0) {
                                    // callBatchTasks runs the whole loop as one ORMLite batch. An
                                    // exception from any row propagates to the catch below.
                                    receiveOrderDao.callBatchTasks(new Callable<Void>() {
                                        public Void call() throws Exception {
                                            long timebegin = System.currentTimeMillis();
                                            for (HashMap<String, String> map : orderInfolist) {
                                                ReceiveOrderBean entity = new ReceiveOrderBean();
                                                entity.setRelateOrderId(map.get("RELATE_ORDER_ID"));
                                                entity.setRelateOrderCode(map.get("RELATE_ORDER_CODE"));
                                                entity.setSourceOrderCode(map.get("SOURCE_ORDER_CODE"));
                                                entity.setSupplierId(map.get("SUPPLIER_ID"));
                                                entity.setSupplierName(map.get("SUPPLIER_NAME"));
                                                entity.setBillType(map.get("BILL_TYPE"));
                                                entity.setTextrate(map.get("TAXRATE"));
                                                entity.setRemark(map.get("REMARK"));
                                                entity.setUpdateControlId(map.get("UPDATE_CONTROL_ID"));
                                                // Every synced header, new or updated, has its state
                                                // reset to "0", so a re-download overwrites any
                                                // local state change.
                                                entity.setState("0");

                                                Map<String, Object> fieldValues = new HashMap<String, Object>();
                                                fieldValues.put("relate_order_id", entity.getRelateOrderId());
                                                fieldValues.put("relate_order_code", entity.getRelateOrderCode());

                                                // Upsert keyed on relate_order_id plus
                                                // relate_order_code. No match creates a row; a match
                                                // rewrites every matching row. If one key appears
                                                // twice in the list, the later entry wins.
                                                if (receiveOrderDao.queryForFieldValues(fieldValues).size() == 0) {
                                                    receiveOrderDao.create(entity);
                                                } else {
                                                    // The arguments follow the placeholders: ten SET
                                                    // values, then the two key values for the WHERE
                                                    // clause. Changing the column list means changing
                                                    // both in step.
                                                    receiveOrderDao.updateRaw(
                                                            "UPDATE t_table_receive_order SET" +
                                                                    " relate_order_id = ?," +
                                                                    "relate_order_code = ?," +
                                                                    "source_order_code = ?," +
                                                                    "supplier_id = ?," +
                                                                    "supplier_name = ?," +
                                                                    "bill_type = ?," +
                                                                    "taxrate = ?," +
                                                                    "remark = ?," +
                                                                    "update_control_id = ?," +
                                                                    "state = ?" +
                                                                    " WHERE relate_order_id = ? AND relate_order_code = ?"
                                                            , entity.getRelateOrderId()
                                                            , entity.getRelateOrderCode()
                                                            , entity.getSourceOrderCode()
                                                            , entity.getSupplierId()
                                                            , entity.getSupplierName()
                                                            , entity.getBillType()
                                                            , entity.getTextrate()
                                                            , entity.getRemark()
                                                            , entity.getUpdateControlId()
                                                            , entity.getState()
                                                            , entity.getRelateOrderId()
                                                            , entity.getRelateOrderCode()
                                                    );
                                                }
                                            }
                                            return null;
                                        }
                                    });

                                }
                            }

                            //获取订单明细信息
                            Object orderDetailInfoObject = resultDate.get("DETAIL_INFO");
                            // Only a non-empty DETAIL_INFO array leads to onLoadDataSuccess. If it
                            // is absent or empty, the listener gets onLoadDataFailed even though
                            // header rows may already have been written above.
                            if (null != orderDetailInfoObject && orderDetailInfoObject instanceof ArrayList) {
                                final ArrayList<HashMap<String, String>> orderDetailInfolist = (ArrayList) orderDetailInfoObject;
                                if (orderDetailInfolist.size() > 0) {
                                    // Same batch-upsert pattern as the headers, on the detail
                                    // table.
                                    receiveOrderDetailDao.callBatchTasks(new Callable<Void>() {
                                        public Void call() throws Exception {
                                            long timebegin = System.currentTimeMillis();
                                            for (HashMap<String, String> map : orderDetailInfolist) {
                                                ReceiveOrderDetailBean entity = new ReceiveOrderDetailBean();
                                                entity.setRelateOrderId(map.get("RELATE_ORDER_ID"));
                                                entity.setRelateOrderDId(map.get("RELATE_ORDER_D_ID"));
                                                entity.setPartId(map.get("PART_ID"));
                                                entity.setPartNo(map.get("PART_NO"));
                                                entity.setPartName(map.get("PART_NAME"));
                                                entity.setWareHouseId(map.get("WAREHOUSE_ID"));
                                                entity.setWareHouseName(map.get("WAREHOUSE_NAME"));
                                                entity.setPlaceId(map.get("PLACE_ID"));
                                                entity.setPlaceCode(map.get("PLACE_CODE"));
                                                entity.setCanInQty(map.get("CAN_IN_QTY"));
                                                entity.setInQty(map.get("IN_QTY"));
                                                entity.setBadnessQty(map.get("BADNESS_QTY"));
                                                entity.setBadnessReson(map.get("BADNESS_RESON"));
                                                entity.setLockQty(map.get("LOCK_QTY"));
                                                entity.setLockReson(map.get("LOCK_RESON"));
                                                entity.setInPrice(map.get("IN_PRICE"));
                                                entity.setUnit(map.get("UNIT"));
                                                entity.setRemark(map.get("REMARK"));
                                                // A null or empty PLACE_CODE gives warehouse state
                                                // "1", and any other value gives "0". For example,
                                                // PLACE_CODE "" gives "1", and PLACE_CODE "A01"
                                                // gives "0".
                                                entity.setWareHouseState(TextUtils.isEmpty(map.get("PLACE_CODE"))?"1":"0");

                                                Map<String, Object> fieldValues = new HashMap<String, Object>();
                                                fieldValues.put("relate_order_d_id", entity.getRelateOrderDId());
                                                fieldValues.put("part_id", entity.getPartId());

                                                // Detail rows are matched on relate_order_d_id plus
                                                // part_id, not on relate_order_id. The same pair
                                                // under a different order would overwrite that row.
                                                if (receiveOrderDetailDao.queryForFieldValues(fieldValues).size() == 0) {
                                                    receiveOrderDetailDao.create(entity);
                                                } else {
                                                    // Nineteen SET values, then relate_order_d_id and
                                                    // part_id for the WHERE clause, in placeholder
                                                    // order.
                                                    receiveOrderDetailDao.updateRaw(
                                                            "UPDATE t_table_receive_orderdetial SET" +
                                                                    " relate_order_id = ?," +
                                                                    "relate_order_d_id = ?," +
                                                                    "part_id = ?," +
                                                                    "part_no = ?," +
                                                                    "part_name = ?," +
                                                                    "warehouse_id = ?," +
                                                                    "warehouse_name = ?," +
                                                                    "place_id = ?," +
                                                                    "place_code = ?," +
                                                                    "can_in_qty = ?," +
                                                                    "in_qty = ?," +
                                                                    "badness_qty = ?," +
                                                                    "badness_reson = ?," +
                                                                    "lock_qty = ?," +
                                                                    "lock_reson = ?," +
                                                                    "in_price = ?," +
                                                                    "unit = ?," +
                                                                    "remark = ?," +
                                                                    "warehousestate = ?" +
                                                                    " WHERE relate_order_d_id = ? AND part_id = ?"
                                                            , entity.getRelateOrderId()
                                                            , entity.getRelateOrderDId()
                                                            , entity.getPartId()
                                                            , entity.getPartNo()
                                                            , entity.getPartName()
                                                            , entity.getWareHouseId()
                                                            , entity.getWareHouseName()
                                                            , entity.getPlaceId()
                                                            , entity.getPlaceCode()
                                                            , entity.getCanInQty()
                                                            , entity.getInQty()
                                                            , entity.getBadnessQty()
                                                            , entity.getBadnessReson()
                                                            , entity.getLockQty()
                                                            , entity.getLockReson()
                                                            , entity.getInPrice()
                                                            , entity.getUnit()
                                                            , entity.getRemark()
                                                            , entity.getWareHouseState()
                                                            , entity.getRelateOrderDId()
                                                            , entity.getPartId()
                                                    );
                                                }
                                            }
                                            return null;
                                        }
                                    });

                                    // Reached only after both batches have finished. The listener
                                    // gets the whole parsed map, headers and details together.
                                    ToastUtils.showShort(R.string.downloadfinish);
                                    if (onLoadDataFinishListener != null) {
                                        onLoadDataFinishListener.onLoadDataSuccess(resultDate);
                                    }
                                } else if (onLoadDataFinishListener != null) {
                                    onLoadDataFinishListener.onLoadDataFailed();
                                }
                            } else if (onLoadDataFinishListener != null) {
                                onLoadDataFinishListener.onLoadDataFailed();
                            }
                        }else {
                            // A result that is exactly a pair of double quotes means the service
                            // had nothing. The user sees an empty-data toast and the listener is
                            // told it failed.
                            ToastUtils.showShort("数据为空");
                            if (onLoadDataFinishListener != null) {
                                onLoadDataFinishListener.onLoadDataFailed();
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors and SQL errors from either batch end here. Rows committed
                        // by the header batch stay in the table.
                        Logger.e(TAG, e);
                        if (onLoadDataFinishListener != null) {
                            onLoadDataFinishListener.onLoadDataFailed();
                        }
                    }
                }
            }
        }
        // Runs after every handled branch above, undoing the addTask made in onPreExecute.
        if(context != null&&context instanceof GetReceiveNoteDataActivity){
            ((GetReceiveNoteDataActivity)context).minusTask();
        }
    }
}
