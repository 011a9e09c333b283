/*
 * Keeps the upload and download service URLs in private SharedPreferences and runs upload tasks
 * keyed by file guid, at most mMaxFileTaskSize at once. startTask checks and registers a task
 * before executing it; tasks remove themselves through finishTask, while stopTask and stopAllTask
 * remove entries and then ask the tasks to stop. Map changes hold the lock on this object.
 */
package com.lorrirex.common.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.lorrirex.common.enums.CompressType;
import com.lorrirex.common.file.http.FileUploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件传输: 服务地址 (SharedPreferences) 和按 guid 管理的上传任务.
 * startTask 返回 0 已开始, 10100007 同一 guid 的任务在进行, 10100006 任务数已满,
 * 10100022 文件不存在, 10100023 不是文件, 10100024 文件长度为 0.
 */
public class FileManager {
    public static CompressType COMPRESS_TYPE = CompressType.None;

    private static FileManager sInstance;
    private final Context mContext;
    private final SharedPreferences mPreferences;
    private final Map<String, AbsFileAsyncTask<?, ?>> mTasks = new HashMap<String, AbsFileAsyncTask<?, ?>>();
    /**
     * The limit defaults to 3; lowering it blocks new tasks but leaves tasks that are already
     * running alone.
     */
    private int mMaxFileTaskSize = 3;

    private FileManager(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences("common_file_manager", Context.MODE_PRIVATE);
    }

    public static synchronized FileManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext)
            sInstance = new FileManager(appContext);
        return sInstance;
    }

    public String getUploadServiceUrl() {
        // Returns an empty string when no URL has been saved.
        return mPreferences.getString("UPLOAD_SERVICE_URL", "");
    }

    public void setUploadServiceUrl(String url) {
        mPreferences.edit().putString("UPLOAD_SERVICE_URL", url).commit();
    }

    public String getDownloadServiceUrl() {
        return mPreferences.getString("DOWNLOAD_SERVICE_URL", "");
    }

    public void setDownloadServiceUrl(String url) {
        mPreferences.edit().putString("DOWNLOAD_SERVICE_URL", url).commit();
    }

    public synchronized void setMaxFileTaskSize(int size) {
        mMaxFileTaskSize = size;
    }

    public synchronized int startTask(FileTransferItem item, Handler handler) {
        // The duplicate and capacity checks come before any file access: with the limit at 3 and
        // three tasks listed, a new guid gets 10100006 even if its file is missing.
        if (mTasks.containsKey(item.getGuid()))
            return 10100007;
        if (mTasks.size() >= mMaxFileTaskSize)
            return 10100006;
        File file = new File(item.getFilePath());
        if (!file.exists())
            return 10100022;
        if (!file.isFile())
            return 10100023;
        if (file.length() == 0)
            return 10100024;
        AbsFileAsyncTask<?, ?> task = new FileUploadTask(mContext, item);
        // The task is registered before execute, so a task that finishes at once finds its own
        // entry when it calls finishTask.
        mTasks.put(item.getGuid(), task);
        task.execute(handler);
        return 0;
    }

    public synchronized boolean containsTask(String guid) {
        return mTasks.containsKey(guid);
    }

    // 任务完成后由任务自己调用
    public synchronized void finishTask(String guid) {
        mTasks.remove(guid);
    }

    public synchronized void stopTask(String guid, boolean isDownload) {
        AbsFileAsyncTask<?, ?> task = mTasks.get(guid);
        // Only a task whose direction matches isDownload is stopped; otherwise the entry stays.
        if (task != null && task.getFileTransferItem().isDownload() == isDownload) {
            mTasks.remove(guid);
            task.stop();
        }
    }

    public void stopAllTask() {
        List<AbsFileAsyncTask<?, ?>> tasks;
        synchronized (this) {
            // The tasks are snapshotted and cleared under the lock, and stop is called outside it.
            tasks = new ArrayList<AbsFileAsyncTask<?, ?>>(mTasks.values());
            mTasks.clear();
        }
        for (AbsFileAsyncTask<?, ?> task : tasks)
            task.stop();
    }
}
