/*
 * Submits a vehicle inventory receipt update and reports the result to a listener, along with the
 * bean it concerns. The constructor logs the request params as JSON. onPostExecute runs the
 * superclass handling, re-enables the view if there is one, then checks return_type, the
 * DataResult error code, the business code and the payload, calling UpdateFail with the bean on
 * each failure. A non-empty payload is read as a JSON string and returned to UpdateSuccess in a
 * map under the key URL.
 */
package com.lorrirex.dfsphoneapp.asynctask.stocktaking.vehicleinventory;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.BaseFunctionTask;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.model.db.VehicleInventoryBean;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.HashMap;

/**
 * 更新单据状态
 */
public class VehicleInventorySubmitTask extends BaseFunctionTask {
    private onUpdateFinish onUpdateFinish;
    static final String TAG = VehicleInventorySubmitTask.class.getSimpleName();
    /**
     * Echoed back to both listener methods so the caller knows which receipt the outcome belongs
     * to.
     */
    private VehicleInventoryBean bean;

    public VehicleInventorySubmitTask(HashMap<String, Object> params, Context context, DfsApplication appliction,
                                      VehicleInventoryBean bean) {
        super(params, context, appliction, Constants.FUNCTIONCODE_VEHICLERECEIPTUPDATE);
        this.bean = bean;
        // Params are serialized here only for the verbose log; a serialization failure is printed
        // and does not stop the task.
        ObjectMapper jsonParser = JsonUtil.getJsonObjectMapper();
        try {
            String test = jsonParser.writeValueAsString(params).toString();
            Logger.v(TAG, test);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置监听器
     *
     * @param onUpdateFinish
     */
    public void setOnUpdateFinish(onUpdateFinish onUpdateFinish) {
        this.onUpdateFinish = onUpdateFinish;
    }

    @Override
    protected void onPostExecute(HashMap returnMap) {
        // The superclass handling runs first; the branches below then add this task's toasts and
        // listener calls.
        super.onPostExecute(returnMap);
        if (view != null) {
            view.setEnabled(true);
        }
        int return_type = StringUtils
                .toInt(returnMap.get("return_type"));
        // Same status order as the other tasks: 0 is a network failure, 3 a data failure, and
        // anything else carries a DataResult in return_data.
        if (return_type == 0) {
            Logger.e(TAG, R.string.netmutual_type_neterror);
            ToastUtils.showShort(R.string.netmutual_type_neterror);
            // On the failure branches the listener is called before the load dialog closes.
            if (onUpdateFinish != null) {
                onUpdateFinish.UpdateFail(bean);
            }
            dismissLoadDialog();
            issuccess = false;
        } else if (3 == return_type) {
            Logger.e(TAG, R.string.netmutual_type_getdataerror);
            ToastUtils.showShort(R.string.netmutual_type_getdataerror);
            if (onUpdateFinish != null) {
                onUpdateFinish.UpdateFail(bean);
            }
            dismissLoadDialog();
            issuccess = false;
        } else {
            DataResult result = (DataResult) returnMap
                    .get("return_data");
            // An error code other than "0000" is a transport failure; only the generic message is
            // shown and the server text is logged.
            if (!"0000".equalsIgnoreCase(result.getErrorCode())) {
                Logger.e(TAG, "errormessage:" + result.getErrorMessage());
                ToastUtils.showShort(R.string.error_other);
                if (onUpdateFinish != null) {
                    onUpdateFinish.UpdateFail(bean);
                }
                dismissLoadDialog();
                issuccess = false;
            } else {
                if (!Constants.BUSINESSSUCCESS_CODE.equalsIgnoreCase(result
                        .getBusinessErrorCode())) {
                    // A BUSINESSERROR_CODE result shows the server's message to the user, while
                    // other non-success codes show the generic error; either way UpdateFail
                    // follows.
                    if (Constants.BUSINESSERROR_CODE.equalsIgnoreCase(result
                            .getBusinessErrorCode())) {
                        ToastUtils.showShort(result.getBusinessErrorMessage());
                    } else {
                        ToastUtils.showShort(R.string.error_other);
                    }
                    if (onUpdateFinish != null) {
                        onUpdateFinish.UpdateFail(bean);
                    }
                    Logger.e(TAG, "businesserrormessage:"
                            + result.getBusinessErrorMessage());
                    dismissLoadDialog();
                    issuccess = false;
                } else {
                    resultJson = result.getResult();
                    // An empty JSON string payload fails the update without a toast or log entry.
                    if ("\"\"".equals(resultJson)) {
                        if (onUpdateFinish != null) {
                            onUpdateFinish.UpdateFail(bean);
                        }
                    } else {
                        try {
                            ObjectMapper jsonParser = JsonUtil.getJsonObjectMapper();
                            // The payload must be a JSON string literal, so a quoted "abc" reads
                            // to abc; an object or array throws and is reported through
                            // UpdateFail.
                            String URL = jsonParser.readValue(resultJson, String.class);
                            HashMap<String, Object> hashMap = new HashMap<String, Object>();
                            hashMap.put("URL", URL);
                            // 更新成功
                            if (onUpdateFinish != null) {
                                onUpdateFinish.UpdateSuccess(bean, hashMap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.e(TAG, e.toString());
                            if (onUpdateFinish != null) {
                                onUpdateFinish.UpdateFail(bean);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载成功和失败回调
     */
    public interface onUpdateFinish {
        /**
         * map holds the single key URL with the value read from the payload.
         */
        void UpdateSuccess(VehicleInventoryBean bean, HashMap<String, Object> map);

        void UpdateFail(VehicleInventoryBean bean);
    }

    /**
     * Left empty; onPostExecute here reads the payload itself.
     */
    @Override
    public void DealResultJson(String resultJson) {

    }

}
