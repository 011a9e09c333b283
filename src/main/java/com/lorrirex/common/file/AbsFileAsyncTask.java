/*
 * Base for a file transfer job: execute stores the handler, marks the task running, runs
 * doInBackground on the shared ThreadPool and then posts onPostExecute to the main looper.
 * Stopping is cooperative: stop only clears the running flag, so work ends only where
 * doInBackground checks isRunning.
 */
package com.lorrirex.common.file;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorrirex.common.core.ThreadPool;

/**
 * 文件传输任务: doInBackground 在后台线程运行, onPostExecute 回到主线程
 */
public abstract class AbsFileAsyncTask<Progress, Result> {
    private final Context mContext;
    private final FileTransferItem mFileTransferItem;
    private Handler mHandler;
    /**
     * Volatile because stop and setRunning may be called from a thread other than the one polling
     * it.
     */
    private volatile boolean mRunning;

    public AbsFileAsyncTask(Context context, FileTransferItem fileTransferItem) {
        mContext = context;
        mFileTransferItem = fileTransferItem;
    }

    protected abstract Result doInBackground(String... params);

    protected void onPostExecute(Result result) {
    }

    public void stop() {
        mRunning = false;
    }

    // 由 FileManager 启动; handler 接收传输消息
    void execute(Handler handler) {
        mHandler = handler;
        mRunning = true;
        ThreadPool.queueWork(new Runnable() {
            @Override
            public void run() {
                // Called with no arguments, so the params array is empty.
                final Result result = doInBackground();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }

    public Context getContext() {
        return mContext;
    }

    public FileTransferItem getFileTransferItem() {
        return mFileTransferItem;
    }

    public String getFileGuid() {
        return mFileTransferItem.getGuid();
    }

    /**
     * Null until execute has run.
     */
    public Handler getHandler() {
        return mHandler;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public void setRunning(boolean running) {
        mRunning = running;
    }
}
