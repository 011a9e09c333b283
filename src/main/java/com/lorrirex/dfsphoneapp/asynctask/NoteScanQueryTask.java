/*
 * Looks up bills by scanned keywords off the main thread and reports the result through
 * OnLoadDataFinishListener. doInBackground builds the request from the PA_UP, DLR_ID, DLR_CODE,
 * USER_ID and PICK_TYPE preference values plus the constructor's bill type and keywords, then
 * sends it with DfsPhoneAppHttpClient.verifySend. onPostExecute checks, in order, return_type, the
 * DataResult error code and its business code, and then parses the result string as a JSON array.
 * Every branch ends in one listener call, success with the parsed rows or failure, and is skipped
 * when the listener is null.
 */
package com.lorrirex.dfsphoneapp.asynctask;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.litesuits.async.SimpleTask;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.DfsPhoneAppHttpClient;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.listener.OnLoadDataFinishListener;
import com.lorrirex.dfsphoneapp.model.ServiceConfigBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Function:扫描查询单据
 */
public class NoteScanQueryTask extends SimpleTask<HashMap> {

    private static final String TAG = "NoteScanQueryTask";
    private String bigBillType;
    private String keyWords;
    private Context context;
    private DfsApplication application;
    private DfsAppBaseFragmentActivity activity;
    private OnLoadDataFinishListener onLoadDataFinishListener;


    /**
     * bigBillType and keyWords are sent unchanged as BILL_BIG_TYPE and KEY_WORDS, and the listener
     * may be null.
     */
    public NoteScanQueryTask(Context ctx, DfsAppBaseFragmentActivity activity, DfsApplication appliaction, String bigBillType, String keyWords, OnLoadDataFinishListener onLoadDataFinishListener) {
        this.context = ctx;
        this.activity = activity;
        this.application = appliaction;
        this.bigBillType = bigBillType;
        this.keyWords = keyWords;
        this.onLoadDataFinishListener = onLoadDataFinishListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs on a worker thread, so it only builds and sends the request and leaves all toasts and
     * callbacks to onPostExecute.
     */
    @Override
    protected HashMap doInBackground() {
        HashMap<String, Object> result = new HashMap<String, Object>();
        try {
            ServiceConfigBean serviceConfigBean = new ServiceConfigBean("2001", Constants.FUNCTIONCODE_OUTSTOREPARTMODIFY);
            HashMap<String, Object> send_params = new HashMap<String, Object>();
            SharePreferenceUtils spUtil = application.getSpUtil();
            // Dealer and user values are read from preferences on each run, so a changed login or
            // pick setting applies to the next query.
            send_params.put("PA_UP", spUtil.getPaUP());
            send_params.put("DLR_ID", spUtil.getDlrId());
            send_params.put("DLR_CODE", spUtil.getDlrCode());
            send_params.put("USER_ID", spUtil.getUserId());
            send_params.put("PICK_TYPE", spUtil.getPAPickSet());

            send_params.put("BILL_BIG_TYPE", bigBillType);
            send_params.put("KEY_WORDS", keyWords);
            DfsPhoneAppHttpClient hc = new DfsPhoneAppHttpClient(context, application);
            result = hc.verifySend(send_params, serviceConfigBean);

        } catch (Exception e) {
            e.printStackTrace();
            // If verifySend throws, the empty map gets return_type 3, which onPostExecute reports
            // as a data error.
            result.put("return_type", 3);
        }
        return result;
    }


    @Override
    protected void onPostExecute(HashMap result) {
        super.onPostExecute(result);
        //结果处理
        int return_type = StringUtils.toInt(result.get("return_type"));
        // A value of 0 shows the open-network prompt, 3 shows the data-error prompt, and any other
        // value goes on to DataResult handling.
        if (return_type == 0) {
            Logger.e(TAG, "请打开网络连接后重试！");
            ToastUtils.showShort("请打开网络连接后重试！");
            if (onLoadDataFinishListener != null) {
                onLoadDataFinishListener.onLoadDataFailed();
            }
        } else if (3 == return_type) {
            Logger.e(TAG, "获取网络数据错误！");
            ToastUtils.showShort("获取网络数据错误！");
            if (onLoadDataFinishListener != null) {
                onLoadDataFinishListener.onLoadDataFailed();
            }
        } else {
            DataResult dataResult = (DataResult) result.get("return_data");
            // Only "0000", compared without regard to case, counts as transport success; any other
            // code shows the whole DataResult text.
            if (!"0000".equalsIgnoreCase(dataResult.getErrorCode())) {
                Logger.e(TAG, "获取收货单明细信息失败：" + dataResult.toString());
                ToastUtils.showShort(dataResult.toString());
                if (onLoadDataFinishListener != null) {
                    onLoadDataFinishListener.onLoadDataFailed();
                }
            } else {
                // A business code equal to BUSINESSERROR_CODE shows only the server's business
                // message, while any other non-success code shows the full DataResult text.
                if (!Constants.BUSINESSSUCCESS_CODE.equalsIgnoreCase(dataResult.getBusinessErrorCode())) {
                    if (Constants.BUSINESSERROR_CODE.equalsIgnoreCase(dataResult.getBusinessErrorCode())) {
                        Logger.e(TAG, "获取收货单明细信息失败：" + dataResult.toString());
                        ToastUtils.showShort(dataResult.getBusinessErrorMessage());
                    } else {
                        Logger.e(TAG, "获取收货单明细信息失败：" + dataResult.toString());
                        ToastUtils.showShort(dataResult.toString());
                    }
                    if (onLoadDataFinishListener != null) {
                        onLoadDataFinishListener.onLoadDataFailed();
                    }
                } else {
                    try {
                        // A result of exactly two quote characters counts as no data and gets a
                        // "数据为空" toast before the failure callback.
                        if (!"\"\""
                                .equals(dataResult.getResult())) {

                            Logger.d(TAG, dataResult.getResult());

                            ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
                            // The result string must be a JSON array, and each element is handed
                            // to the listener as a map.
                            ArrayList<HashMap<String, String>> resultDate = mapper
                                    .readValue(dataResult.getResult(), ArrayList.class);
                            // An empty or null array fails silently, with no toast, unlike the
                            // empty-string case above.
                            if (resultDate != null && !resultDate.isEmpty()) {
                                if (onLoadDataFinishListener != null) {
                                    onLoadDataFinishListener.onLoadDataSuccess(resultDate);
                                }
                            } else {
                                if (onLoadDataFinishListener != null) {
                                    onLoadDataFinishListener.onLoadDataFailed();
                                }
                            }
                        } else {// 返回结果为空
                            ToastUtils.showShort("数据为空");
                            if (onLoadDataFinishListener != null) {
                                onLoadDataFinishListener.onLoadDataFailed();
                            }
                        }

                    } catch (Exception e) {
                        // Any parse error is logged, shown as "解析出错", and reported to the listener
                        // as a failed load.
                        Logger.e(TAG, e);
                        ToastUtils.showShort("解析出错");
                        if (onLoadDataFinishListener != null) {
                            onLoadDataFinishListener.onLoadDataFailed();
                        }
                    }
                }

            }

        }
    }
}
