/*
 * Reports the outcome of the inventory parts list update request to a listener, handling the
 * result itself in onPostExecute instead of through DealResultJson, which is left empty. The
 * returned map is checked in order: the transport status in return_type, then the DataResult error
 * code, then its business code, then the payload. Every failure shows a toast, marks the list view
 * as failed when one is attached, closes the load dialog and calls UpdateFail. On a usable payload
 * it reads a new update control id and passes it to UpdateSuccess, together with the parts list
 * and request params given to the constructor. The progress dialog set by setProgressDialog is
 * only handed to the listener, never shown or closed here.
 */
package com.lorrirex.dfsphoneapp.asynctask.spare.inventorycheck;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.BaseFunctionTask;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.model.db.PartsInventoryReceiptPartsQueryBean;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class PartsInventoryFinishTask extends BaseFunctionTask {
    private final String TAG = PartsInventoryFinishTask.class.getSimpleName();
    private onUpdateLoadFinish updateLoadFinish;
    /**
     * Parts rows that were sent; kept only so UpdateSuccess can return them to the caller
     * unchanged.
     */
    private List<PartsInventoryReceiptPartsQueryBean> list;
    /**
     * Stays null if setProgressDialog is never called, and is passed as is to both listener
     * methods.
     */
    private ProgressDialog progressDialog;

    /**
     * The function code selects the server call the base task makes; the view passed in is
     * re-enabled when the result arrives.
     */
    public PartsInventoryFinishTask(HashMap<String, Object> params, Context context, DfsApplication appliction, View view, List<PartsInventoryReceiptPartsQueryBean> list) {
        super(params, context, appliction, Constants.FUNCTIONCODE_UPDATEINVENTORYPARTSLIST, view);
        this.list = list;
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    /**
     * 设置监听器
     *
     * @param updateLoadFinish
     */
    public void setUpdateLoadFinish(onUpdateLoadFinish updateLoadFinish) {
        this.updateLoadFinish = updateLoadFinish;
    }

    @Override
    protected void onPostExecute(HashMap returnMap) {
        // Re-enabling the triggering view before any branching means every outcome below, success
        // or failure, leaves it usable again.
        if (view != null) {
            view.setEnabled(true);
        }
        // A return_type of 0 is handled as a network failure and 3 as a data failure; any other
        // value means return_data holds a DataResult.
        int return_type = StringUtils
                .toInt(returnMap.get("return_type"));
        if (return_type == 0) {
            Logger.e(TAG, R.string.netmutual_type_neterror);
            ToastUtils.showShort(R.string.netmutual_type_neterror);
            if (listView != null) {
                listView.setRefreshFail(context.getResources()
                        .getString(R.string.netmutual_type_neterror));
            }
            dismissLoadDialog();
            // issuccess is cleared on each failure branch; the success branch leaves it unchanged.
            issuccess = false;
            if (updateLoadFinish != null) {
                updateLoadFinish.UpdateFail(progressDialog);
            }
        } else if (3 == return_type) {
            Logger.e(TAG, R.string.netmutual_type_getdataerror);
            ToastUtils.showShort(R.string.netmutual_type_getdataerror);
            if (listView != null) {
                listView.setRefreshFail(context.getResources()
                        .getString(R.string.netmutual_type_getdataerror));
            }
            dismissLoadDialog();
            issuccess = false;
            if (updateLoadFinish != null) {
                updateLoadFinish.UpdateFail(progressDialog);
            }
        } else {
            DataResult result = (DataResult) returnMap
                    .get("return_data");
            // Error codes other than "0000" (compared ignoring case) are transport-level failures:
            // the user sees a generic message and the server text goes only to the log.
            if (!"0000".equalsIgnoreCase(result.getErrorCode())) {
                Logger.e(TAG, "errormessage:" + result.getErrorMessage());
                ToastUtils.showShort(R.string.error_other);
                if (listView != null) {
                    listView.setRefreshFail(context.getResources().getString(
                            R.string.error_other));
                }
                dismissLoadDialog();
                issuccess = false;
                if (updateLoadFinish != null) {
                    updateLoadFinish.UpdateFail(progressDialog);
                }
            } else {
                if (!Constants.BUSINESSSUCCESS_CODE.equalsIgnoreCase(result
                        .getBusinessErrorCode())) {
                    // BUSINESSERROR_CODE carries a message for the user, so it is shown in the
                    // toast and on the list; any other non-success code shows the generic error
                    // instead.
                    if (Constants.BUSINESSERROR_CODE.equalsIgnoreCase(result
                            .getBusinessErrorCode())) {
                        ToastUtils.showShort(result.getBusinessErrorMessage());
                        if (listView != null) {
                            listView.setRefreshFail(result
                                    .getBusinessErrorMessage());
                        }
                    } else {
                        ToastUtils.showShort(R.string.error_other);
                        if (listView != null) {
                            listView.setRefreshFail(context.getResources()
                                    .getString(R.string.error_other));
                        }
                    }
                    Logger.e(TAG, "businesserrormessage:"
                            + result.getBusinessErrorMessage());
                    dismissLoadDialog();
                    issuccess = false;
                    if (updateLoadFinish != null) {
                        updateLoadFinish.UpdateFail(progressDialog);
                    }
                } else {
                    resultJson = result.getResult();
                    // The load dialog is closed before the payload is inspected, so both an empty
                    // payload and a parsed one reach the listener with it already dismissed.
                    dismissLoadDialog();
                    // A payload equal to the JSON empty string "" goes to UpdateFail with no toast
                    // and with issuccess left as it was.
                    if ("\"\"".equals(resultJson)) {
                        if (updateLoadFinish != null) {
                            updateLoadFinish.UpdateFail(progressDialog);
                        }
                    } else {
                        ObjectMapper jsonParser = JsonUtil
                                .getJsonObjectMapper();
                        // Starts as an empty string, so a parse failure still leads to
                        // UpdateSuccess with "" as the id, and a missing key gives null.
                        String NewUpdateControlId = "";
                        try {
                            // Parsed as a flat map; for example {"NEW_UPDATE_CONTROL_ID":"5"}
                            // yields the id "5".
                            HashMap<String, String> itemHashMap = jsonParser
                                    .readValue(resultJson,
                                            HashMap.class);
                            String effectCount = itemHashMap.get("EFFECT_COUNT");
                            NewUpdateControlId = itemHashMap.get("NEW_UPDATE_CONTROL_ID");

                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.v(TAG, e.toString());
                        }
                        // 更新成功
                        if (updateLoadFinish != null) {
                            updateLoadFinish.UpdateSuccess(list, params, NewUpdateControlId, progressDialog);
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载成功和失败回调
     */
    public interface onUpdateLoadFinish {
        /**
         * Receives the list and params given to the constructor, the id read from the payload, and
         * the dialog from setProgressDialog.
         */
        void UpdateSuccess(List<PartsInventoryReceiptPartsQueryBean> list, HashMap<String, Object> params, String NewUpdateControlId, ProgressDialog dialog);

        /**
         * Called on every failure path, including an empty payload.
         */
        void UpdateFail(ProgressDialog dialog);
    }

    /**
     * Left empty; onPostExecute here handles the payload itself and does not call the superclass
     * version.
     */
    @Override
    public void DealResultJson(String resultJson) {

    }

}
