/*
 * Uploads asset inventory results under the upload-mission function code and reports the outcome
 * to an optional listener: any response passed to DealResultJson counts as success without being
 * read, and on an error the base class handles it before onErr is called.
 */
package com.lorrirex.dfsphoneapp.asynctask;

import android.content.Context;
import android.widget.Button;

import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.config.Constants;

import java.util.HashMap;

/**
 * @功能名称 资产盘点任务上传接口
 */

public class AssetInventoryUploadTask extends BaseFunctionTask {
    private Context mContext;
    private OnResultListener l;
    public AssetInventoryUploadTask(HashMap<String, Object> params,
                                    Context context,
                                    DfsApplication application,
                                    Button button,
                                    OnResultListener l) {
        super(params, context, application, Constants.FUNCTIONCODE_UPLOAD_ASSET_MISSION, button);
        this.mContext = context;
        this.l = l;

    }

    /**
     * Both callbacks are skipped when the listener is null.
     */
    public interface OnResultListener{
        void onSuccess();
        void onErr();
    }

    @Override
    public void DealResultJson(String resultJson) {
        if (l!=null){
            l.onSuccess();
        }
    }

    @Override
    protected void DealWithError(String errorMsg) {
        super.DealWithError(errorMsg);
        if (l!=null){
            l.onErr();
        }
    }
}
