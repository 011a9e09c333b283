/*
 * Fetches the asset inventory missions for a query and shows them in the given list adapter.
 * DealResultJson treats a null response or a JSON empty string as no missions and asks the user in
 * a dialog, clearing the list only if they confirm. Otherwise it parses a JSON array of mission
 * beans with Gson and replaces the adapter data, clearing it and reporting an error through the
 * base class if parsing fails.
 */
package com.lorrirex.dfsphoneapp.asynctask;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.model.db.AssetInventoryMissionBean;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewGetAssetInventoryMissionAdapter;
import com.lorrirex.dfsphoneapp.util.GsonUtil;

import java.util.HashMap;
import java.util.List;

/**
 * @功能名称 资产盘点获取任务
 */

public class AssetInventoryMissionQueryTask extends BaseFunctionTask {

    private Context mContext;
    private ListViewGetAssetInventoryMissionAdapter mAdapter;

    public AssetInventoryMissionQueryTask(HashMap<String, Object> params,
                                          Context context,
                                          DfsApplication application,
                                          Button button,
                                          ListViewGetAssetInventoryMissionAdapter mAdapter) {
        super(params, context, application, Constants.FUNCTIONCODE_QUERY_ASSET_MISSION, button);
        this.mContext = context;
        this.mAdapter = mAdapter;
    }


    @Override
    public void DealResultJson(String resultJson) {
        dismissLoadDialog();

        // Comparing the literal first means a null resultJson reaches the null check without a
        // NullPointerException.
        if ("\"\"".equals(resultJson) || resultJson == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("此时间段内不存在盘点任务！")
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the Yes button clears the list; No leaves the previous results
                            // shown.
                            mAdapter.setNewData(null);
                        }
                    })
                    .setNegativeButton(R.string.no, null);
            builder.create().show();
            return;
        }

        try {
            List<AssetInventoryMissionBean> data = GsonUtil.fromJson(resultJson, new TypeToken<List<AssetInventoryMissionBean>>() {
            }.getType());

            mAdapter.setNewData(data);
        } catch (Exception e) {
            mAdapter.setNewData(null);
            // Calls the base handler directly, which skips this class's override and its
            // dismissal; the dialog was already dismissed at the start of the method.
            super.DealWithError("盘点任务数据解析失败！");
        }


    }

    @Override
    protected void DealWithError(String errorMsg) {
        dismissLoadDialog();
        super.DealWithError(errorMsg);
    }

}
