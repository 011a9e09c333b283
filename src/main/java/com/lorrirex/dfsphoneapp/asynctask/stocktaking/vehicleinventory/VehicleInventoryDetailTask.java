/*
 * Fetches the detail rows of one vehicle inventory receipt, closes the load dialog, and hands the
 * rows, decoded with Gson into VehicleInventoryDetailBean objects, to the callback given to the
 * constructor.
 */
package com.lorrirex.dfsphoneapp.asynctask.stocktaking.vehicleinventory;

import android.content.Context;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.asynctask.BaseFunctionTask;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.model.VehicleInventoryDetailBean;
import com.lorrirex.dfsphoneapp.util.GsonUtil;

import java.util.HashMap;
import java.util.List;

public class VehicleInventoryDetailTask extends BaseFunctionTask {

    private final Context mContext;
    private final SuccessCallBack mCallBack;

    /**
     * btnquery is passed on as the task's view.
     */
    public VehicleInventoryDetailTask(HashMap<String, Object> params, Context context, DfsApplication appliction, Button btnquery, SuccessCallBack callBack) {
        super(params, context, appliction, Constants.FUNCTIONCODE_VEHICLERECEIPDETAIL, btnquery);
        mContext = context;
        mCallBack = callBack;
    }

    @Override
    public void DealResultJson(String resultJson) {
        // Runs the superclass handling first, then closes the dialog before decoding.
        super.DealResultJson(resultJson);
        dismissLoadDialog();
        // Any exception while decoding or inside onSuccess is swallowed, so on bad data the
        // callback is simply not called.
        try {
            List<VehicleInventoryDetailBean> data = GsonUtil.fromJson(resultJson, new TypeToken<List<VehicleInventoryDetailBean>>() {
            }.getType());
            mCallBack.onSuccess(data);
        } catch (Exception e) {
        }
    }

    public interface SuccessCallBack {
        void onSuccess(List<VehicleInventoryDetailBean> data);
    }
}
