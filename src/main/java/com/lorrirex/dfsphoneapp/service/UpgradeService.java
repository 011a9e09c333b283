/*
 * Downloads an APK update from a started service and hands it to the system installer.
 * onStartCommand first checks for a storage root. If either file-transfer URL is unset, it asks
 * UpdateManager to fetch them. It then builds the target path from the local update info's file
 * GUID and starts the download, passing a Handler. The Handler turns progress, finish and error
 * messages into updates of one notification id, reusing the icon and ticker held in mNotification,
 * and on finish calls installNewVersion. The notification fields are filled only when download
 * returns 0, so the Handler depends on that branch having run.
 */
package com.lorrirex.dfsphoneapp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.lorrirex.common.file.FileManager;
import com.lorrirex.common.log.Logger;
import com.lorrirex.common.update.UpdateInfo;
import com.lorrirex.common.update.UpdateManager;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.util.FileUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.io.File;

public class UpgradeService extends Service {

    private String          TAG             = UpgradeService.class.getSimpleName();

    private Handler         mHandler;

    private NotificationManager mNotificationManager = null;
    private Notification        mNotification        = null;

    /**
     * One id is shared by every notify call and the final cancel, so each update replaces the same
     * notification.
     */
    private int                 mNotificaitonID      = 1010;

    private Intent                 mIntent         = null;
    private PendingIntent          mPendingIntent  = null;
    
    /**
     * Absolute APK path, set in onStartCommand and read again by the Handler when the download
     * finishes.
     */
    private String                 mFileFullName; 

    @Override
    public IBinder onBind(Intent arg0) {
        // Started-only service; returning null refuses binding.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String sdcardRootPath = FileUtils.getRootPath(this);
        // An empty root path means no usable storage, so the service stops before UpdateManager is
        // touched.
        if (sdcardRootPath.equals("")) {
            ToastUtils.showLong(R.string.sdcard_error);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        UpdateManager updateManager = UpdateManager.getInstance(this);
        FileManager fileManager = FileManager.getInstance(this);
        // The server URLs are fetched only when either is missing; a failed fetch stops the
        // service with a config-error toast.
        if (TextUtils.isEmpty(fileManager.getDownloadServiceUrl())
                || TextUtils.isEmpty(fileManager.getUploadServiceUrl())) {
            // The host is a fixed name when Constants.SERVER_SETTING is empty and
            // Constants.ROUTER_IP otherwise; the port string is parsed here, so a non-numeric
            // value throws NumberFormatException.
            if(!updateManager.getFileTransferServerUrl(Constants.SERVER_SETTING.isEmpty() ? "erp-app.example" : Constants.ROUTER_IP,
                    Integer.valueOf(Constants.ROUTER_PORT))) {
                ToastUtils.showLong(R.string.service_config_error);
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }
        }

        UpdateInfo updateInfo = updateManager.getLocalUpdateInfo();

        // For example, root /sdcard and GUID abc give /sdcard/abc.apk.
        mFileFullName = sdcardRootPath + File.separator
                + updateInfo.getFileGuid() + ".apk";

        mHandler = new Handler() {
            public void handleMessage(Message msg) {

                switch (msg.what) {
                // download progress
                case 10100027:
                    // The notification is rebuilt on each message, copying icon and ticker from
                    // the previous one. Multiplying before dividing keeps integer precision: arg1
                    // 250 and arg2 1000 give 25%. An arg2 of 0 would throw ArithmeticException.
                    mNotification = new Notification.Builder(UpgradeService.this).setSmallIcon(mNotification.icon)
                            .setTicker(mNotification.tickerText).setContentTitle(getResources().getString(R.string.upgrade_downloading))
                            .setContentText(msg.arg1 * 100 / msg.arg2 + "%").setContentIntent(mPendingIntent).build();
                    mNotificationManager.notify(mNotificaitonID,
                            mNotification);
                    break;
                // download finished
                case 10100028:
                    // Stops the manager's download before showing the 100% notification.
                    UpdateManager.getInstance(UpgradeService.this).stop();
                    mNotification = new Notification.Builder(UpgradeService.this).setSmallIcon(mNotification.icon)
                            .setTicker(mNotification.tickerText).setContentTitle(getResources().getString(R.string.download_finish))
                            .setContentText("100%").setContentIntent(mPendingIntent).build();
                    mNotificationManager
                            .notify(mNotificaitonID,
                                    mNotification);

                    // The installer is launched before stopSelf and cancel, so the notification is
                    // removed only after the install screen has been requested.
                    installNewVersion(UpgradeService.this, mFileFullName);

                    stopSelf();
                    
                    mNotificationManager.cancel(mNotificaitonID);
                    
                    break;
                // download error
                case 10100025:
                // The error code and any unknown message code share this branch: it stops the
                // download, shows an error notification and stops the service.
                default:
                    UpdateManager.getInstance(UpgradeService.this).stop();
                    mNotification = new Notification.Builder(UpgradeService.this).setSmallIcon(mNotification.icon)
                            .setTicker(mNotification.tickerText).setContentTitle(getResources().getString(R.string.app_name))
                            .setContentText(getResources().getString(R.string.upgrade_download_error)).setContentIntent(mPendingIntent).build();
                    mNotificationManager.notify(mNotificaitonID,
                            mNotification);
                    stopSelf();
                    break;
                }
            }
        };

        // The Handler must exist before this call because it receives every later download
        // message.
        int downloadResult = updateManager.download(mFileFullName, mHandler);

        switch (downloadResult) {
        // Zero is the only result that sets up the notification manager, the pending intent and
        // the first 0% notification; the bare Notification only carries icon and ticker into the
        // builder.
        case 0:
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNotification = new Notification();

            mIntent = new Intent();

            mPendingIntent = PendingIntent.getActivity(this, 0, mIntent, 0);

            mNotification.icon = DfsApplication.getInstance()
                    .getIcon();
            mNotification.tickerText = getResources().getString(
                    R.string.download_start);
            mNotification = new Notification.Builder(this).setSmallIcon(mNotification.icon)
                    .setTicker(mNotification.tickerText).setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText("0%").setContentIntent(mPendingIntent).build();

            mNotificationManager.notify(mNotificaitonID, mNotification);

            break;
        // These two codes only show a toast and leave the service running, while the next two stop
        // it.
        case 10100021:
            ToastUtils.showLong(R.string.upgrade_downloading);
            break;
        case 10100022:
            ToastUtils.showLong(R.string.upgrade_download_waiting);
            break;
        case 10100023:
            ToastUtils.showLong(R.string.is_newest_version);
            stopSelf();
            break;
        default:
            ToastUtils.showLong(R.string.error_other);
            stopSelf();
            break;
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 安装应用的
     * @param context
     * @param fileFullName  apk文件 绝对路径
     */
    private void installNewVersion(Context context, String fileFullName) {
        try {
            // 执行动作
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // 判断是否是AndroidN以及更高的版本
            File appFile = new File(fileFullName);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, "com.lorrirex.dfsphoneapp.FileProvider", appFile);
                // NEW_TASK is required because the context here is a service, not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(appFile);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // 执行的数据类型
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing installer activity is only logged; the Handler still stops the service
            // afterwards.
            Logger.e(TAG, e.getMessage());
        }
    }
}
