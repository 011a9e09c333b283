/*
 * Checks the update server for a newer app version in the background, then on the UI thread either
 * shows an upgrade dialog or reports that the app is current. doInBackground makes sure the file
 * transfer URLs are known, fetching them from the router address when either is empty, then asks
 * for UpdateInfo. A null result means the check failed. onPostExecute dismisses the loading dialog
 * shown in onPreExecute and notifies the optional listener: onUpdateChecKFinish when the flow ends
 * normally, onUpdateCheckError on failure. For a forced update the dialog cannot be dismissed, and
 * declining exits the application.
 */
package com.lorrirex.dfsphoneapp.asynctask;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.herilydialog.HerilyAlertDialog;
import com.litesuits.async.SimpleTask;
import com.lorrirex.common.file.FileManager;
import com.lorrirex.common.update.UpdateInfo;
import com.lorrirex.common.update.UpdateManager;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.service.UpgradeService;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.util.FileUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.HashMap;

public class VersionCheckTask extends SimpleTask<HashMap>{
    /**
     * Callbacks for the caller. The finish callback fires when the user may continue, and the
     * error callback fires when no update information could be obtained.
     */
    public interface updateCheckLisenter{
        void onUpdateChecKFinish();
        void onUpdateCheckError();
    }
    private Context context;
    private boolean isShowNewHint;
    /**
     * Optional. When null, results are shown only through toasts and dialogs.
     */
    private updateCheckLisenter upCheckLisenter;
    public VersionCheckTask(Context context, boolean isShowNewHint) {
        super();
        this.context = context;
        this.isShowNewHint = isShowNewHint;
    }
    /**
     * Must be set before the task finishes, because the listener is read in onPostExecute and in
     * the dialog button handlers.
     */
    public void setuCheckLisenter(updateCheckLisenter uCheckLisenter) {
        upCheckLisenter = uCheckLisenter;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The loading dialog is shown on the application's current activity rather than on the
        // context. A failed cast or a null activity is caught and only printed.
        try {
            ((DfsAppBaseFragmentActivity) DfsApplication.getInstance()
                    .getCurrentActivity())
                    .showNotCloseLoadingDialog(R.string.check_update);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected HashMap doInBackground() {
        HashMap result = null;
        UpdateManager updateManager = UpdateManager.getInstance(context);
        FileManager fileManager = FileManager.getInstance(context);
        // The router is asked for server URLs only when one of the two stored URLs is empty. If
        // that lookup returns false, result stays null and onPostExecute reports an error.
        if((TextUtils.isEmpty(fileManager.getDownloadServiceUrl()) || TextUtils.isEmpty(fileManager.getUploadServiceUrl()))
                && !updateManager.getFileTransferServerUrl(Constants.ROUTER_IP,Integer.valueOf(Constants.ROUTER_PORT))){

        }else{
            final UpdateInfo update = updateManager.getServerUpdateInfo(Constants.ROUTER_IP,Integer.valueOf(Constants.ROUTER_PORT));
            // A null UpdateInfo also leaves result null, so it takes the same error path as a
            // failed URL lookup.
            if(update != null){
                result = new HashMap();
                result.put("updateInfo",update);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(HashMap result) {
        super.onPostExecute(result);
        dismissLoadDialog();
        if(result != null && result.containsKey("updateInfo")){
            UpdateInfo updateInfo = (UpdateInfo) result.get("updateInfo");
            if(updateInfo.hasNewVersion()){
                versionUpgrade(context,updateInfo);
            }else{
                // isShowNewHint controls only the toast. The finish callback runs either way.
                if(isShowNewHint){
                    ToastUtils.showShort(R.string.is_newest_version);
                }
                if(upCheckLisenter != null){
                    upCheckLisenter.onUpdateChecKFinish();
                }
            }
        }else{
            ToastUtils.showShort(R.string.get_version_error);
            if(upCheckLisenter != null){
                upCheckLisenter.onUpdateCheckError();
            }
        }
    }
    private void dismissLoadDialog() {
        // Matches any context that is a DfsAppBaseFragmentActivity, however deep the subclass.
        if(context instanceof com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity) {
            final com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity activity = (com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity)context;
            if(activity.loadingDialogIsShowing()) {
                activity.dismissLoadingDialog();
            }
        }
    }
    // 升级提示
    private void versionUpgrade(final Context mContext, final UpdateInfo mUpdateInfo) {
        // The dialog is built on the current activity. The positive button later casts mContext,
        // which therefore must also be a DfsAppBaseFragmentActivity.
        final DfsAppBaseFragmentActivity activity = (DfsAppBaseFragmentActivity) DfsApplication.getInstance().getCurrentActivity();
        final AlertDialog.Builder bd = new HerilyAlertDialog.Builder(activity);
        if (mUpdateInfo != null) {
            if (mUpdateInfo.hasNewVersion()) {
                String info = new StringBuilder(
                        activity.getResources().getString(R.string.version))
                        .append("：").append(mUpdateInfo.getLatestVersion())
                        .append("\n")
                        .append(activity.getResources().getString(R.string.file_size))
                        .append("：")
                        .append(FileUtils.formatFileSize(mUpdateInfo.getFileSize()))
                        .append("\n")
                        .append(activity.getResources().getString(R.string.upgrade_desc))
                        .append("：").append(mUpdateInfo.getRemark()).toString();

                // 版本升级
                final String version_update = activity.getResources()
                        .getString(R.string.version_update);
                // 现在升级
                final String upgrade_now = activity.getResources().getString(
                        R.string.upgrade_now);
                // 暂不升级
                final String no_upgrade = activity.getResources().getString(
                        R.string.no_upgrade);

                // True when the update is forced. Declining or cancelling then exits the
                // application instead of continuing.
                final boolean isCanBack = mUpdateInfo.isForced();
                bd.setTitle(version_update);
                bd.setMessage(info);
                bd.setIcon(R.drawable.ic_dialog_info);
                bd.setPositiveButton(upgrade_now, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts the download service and shows a loading dialog on the original
                        // context while the download runs.
                        activity.startService(new Intent(
                                activity, UpgradeService.class));
                        dialog.dismiss();
                        ((DfsAppBaseFragmentActivity)mContext).showLoadingDialog(R.string.upgrade_downloading);
                        // Only a non-forced update reports finish here. A forced update leaves the
                        // listener waiting while the download proceeds.
                        if(!isCanBack) {
                            if(upCheckLisenter != null){
                                upCheckLisenter.onUpdateChecKFinish();
                            }
                        }

                    }
                });
                bd.setNegativeButton(no_upgrade, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On a forced update, declining exits the whole application. Otherwise the
                        // dialog closes and the caller continues.
                        if(isCanBack) {
                            DfsApplication.getInstance().exit(null);
                        } else {
                            dialog.dismiss();
                            if(upCheckLisenter != null){
                                upCheckLisenter.onUpdateChecKFinish();
                            }
                        }


                    }
                });

                bd.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if(isCanBack) {
                            DfsApplication.getInstance().exit(null);
                        } else {
                            dialog.dismiss();
                            if(upCheckLisenter != null){
                                upCheckLisenter.onUpdateChecKFinish();
                            }
                        }


                    }
                });

                // Forced updates block the back key and outside touches, so only the two buttons
                // can close the dialog.
                if(isCanBack) {
                    bd.setCancelable(false);
                }

                final AlertDialog ad = bd.create();

                if(isCanBack) {
                    ad.setCanceledOnTouchOutside(false);
                }

                ad.show();
            } else {
                if (isShowNewHint) {
                    ToastUtils.showShort(R.string.is_newest_version);
                }
                if(upCheckLisenter != null){
                    upCheckLisenter.onUpdateChecKFinish();
                }
            }
        } else {
            if (isShowNewHint) {
                ToastUtils.showShort(R.string.is_newest_version);
            }
            if(upCheckLisenter != null){
                upCheckLisenter.onUpdateChecKFinish();
            }
        }

    }
}
