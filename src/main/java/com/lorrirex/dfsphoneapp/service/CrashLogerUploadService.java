/*
 * Uploads the crash log files named in the start intent through FileManager, and stops itself once
 * every queued file has either finished or been skipped. onStart adds each batch to logFileBeans,
 * starts one upload per existing file and counts the missing ones in index. The handler built in
 * onCreate receives the transfer messages. Its completion branch clears the saved crash-log path
 * and name, advances index and may stop the service, and onDestroy stops all tasks of the manager.
 */
package com.lorrirex.dfsphoneapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.lorrirex.common.enums.FileSecurityLevel;
import com.lorrirex.common.file.FileManager;
import com.lorrirex.common.file.FileTransferItem;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.model.LogFileInfoBean;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Description :  异常日志上传服务
 */
public class CrashLogerUploadService extends Service {


    private static final String TAG = CrashLogerUploadService.class.getSimpleName();
    private Handler mHandler;
    private FileManager mFileManager;
    /**
     * Counts the files that completed or were skipped. With three queued files, the service stops
     * itself after the third one is finished.
     */
    private int index = 0;
    private String mModuleCode;

    /**
     * Grows with every onStart batch and is never cleared, so index is compared against the total
     * of all batches received.
     */
    private ArrayList<LogFileInfoBean> logFileBeans;
    private final IBinder mBinder = new LocalBinder();

    /**
     * getService is package-private, so only callers in this package can reach the service
     * instance through the binder.
     */
    public class LocalBinder extends Binder {
        CrashLogerUploadService getService() {
            Logger.i("TAG", "getService ---> " + CrashLogerUploadService.this);
            return CrashLogerUploadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.i("TAG", "onBind~~~~~~~~~~~~");
        return mBinder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i("TAG", "onCreate~~~~~~~~~~");

        mModuleCode = "ATTACHMENT";
        mFileManager = FileManager.getInstance(this);

        // A Handler made without a Looper binds to the thread running onCreate, so transfer
        // messages from FileManager are handled on that thread.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 10100017:
                        FileTransferItem obj = (FileTransferItem) msg.obj;
                        ToastUtils.showShort("开始上传文件【" + obj.getFilePath() + "】");
                        break;
                    // On completion the saved crash-log path and name are emptied and index
                    // advances. Example: with two queued files where one was missing, index is 1
                    // after onStart, and this message makes it 2, which stops the service.
                    case 10100020:
                        FileTransferItem obj1 = (FileTransferItem) msg.obj;
                        ToastUtils.showShort("上传文件【" + obj1.getFilePath() + "】完成");
                        ((DfsApplication)getApplication()).getSpUtil().setCrashLogerPath("");
                        ((DfsApplication)getApplication()).getSpUtil().setCrashLogerName("");
                        index++;
                        if (index == logFileBeans.size()) {
                            stopSelf();
                        }
                        break;
                    // These codes are received but change nothing.
                    case 10100019:
                        break;
                    case 10100018:
                        break;
                    case 10100021:
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i("TAG", "onDestroy~~~~~~~~~~~");
        mFileManager.stopAllTask();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logger.i("TAG", "onStart~~~~~~");
        if (intent != null) {
            // The intent must carry extras holding a serializable ArrayList of LogFileInfoBean
            // under this key. The batch is appended to logFileBeans before any upload starts, so
            // the size check counts the whole batch.
            ArrayList<LogFileInfoBean> newBeans = (ArrayList<LogFileInfoBean>) intent.getExtras().getSerializable("intentextra_nametag");
            if (logFileBeans == null) {
                logFileBeans = new ArrayList<LogFileInfoBean>();
            }
            logFileBeans.addAll(newBeans);
            mFileManager.setMaxFileTaskSize(100);
            for (LogFileInfoBean infoBean : newBeans) {
                // Entries with an empty or missing path are skipped and count toward index.
                if (!TextUtils.isEmpty(infoBean.getFilePath()) && new File(infoBean.getFilePath()).exists()) {
                    startUpload(infoBean);
                } else {
                    index++;
                }
            }
            // Checked after the loop so that a batch with no existing files, or an empty first
            // batch (0 equals 0), stops the service at once, since no completion message will come
            // for skipped entries.
            if (index == logFileBeans.size()) {
                stopSelf();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i("TAG", "onStartCommand~~~~~~~~~~~~");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.i("TAG", "onUnbind~~~~~~~~~~~~~~~~");
        return super.onUnbind(intent);
    }

    /**
     * Starts one upload task for the file. It uses the file name as the task guid and passes
     * mHandler so that FileManager reports progress to it; the returned code is not acted on.
     */
    public void startUpload(LogFileInfoBean logFileInfoBean) {
        File f = new File(logFileInfoBean.getFilePath());
        if (f.exists()) {
            FileTransferItem fileItem = new FileTransferItem();
            fileItem.setGuid(logFileInfoBean.getFileName());
            fileItem.setDownload(false);
            fileItem.setModuleCode(mModuleCode);
            fileItem.setFilePath(f.getAbsolutePath());
            fileItem.setSecurityLevel(FileSecurityLevel.Lowest);
            int result = mFileManager.startTask(fileItem, mHandler);

            switch (result) {
                default:
                    break;
            }
        }
    }


    private void stopUpload(String mFileGuid) {
        mFileManager.stopTask(mFileGuid, false);
    }

}
