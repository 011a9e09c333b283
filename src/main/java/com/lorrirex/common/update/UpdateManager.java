/*
 * Wraps the update service for one application context. request posts a serverCode 1010 call
 * through HttpClient and returns the result object as a map. getServerUpdateInfo caches that map
 * as UpdateInfo, and getFileTransferServerUrl copies the service URLs into FileManager. download
 * relies on both and copies the file on a ThreadPool worker that reports through the Handler. stop
 * or a newer download ends the worker's copy loop through the shared mDownloading and mTask.
 */
package com.lorrirex.common.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.lorrirex.common.app.BaseApplication;
import com.lorrirex.common.core.ThreadPool;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.data.RouterDataParam;
import com.lorrirex.common.enums.CipherType;
import com.lorrirex.common.file.FileManager;
import com.lorrirex.common.log.Logger;
import com.lorrirex.common.net.http.HttpClient;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * 应用升级: 版本检查 (serverCode 1010)、文件服务地址、下载新版本.
 * download 返回 0 已开始, 10100021 正在下载, 10100023 已是最新版本;
 * 发出 10100027 进度 (arg1 已下载字节, arg2 总字节), 10100028 完成, 10100025 出错.
 */
public class UpdateManager {
    private static final String TAG = "UpdateManager";
    private static UpdateManager sInstance;
    private final Context mContext;
    private volatile UpdateInfo mLocalUpdateInfo;
    private volatile boolean mDownloading;
    /**
     * Identity token of the latest download; a worker whose own token no longer matches stops
     * copying and sends no completion.
     */
    private volatile Object mTask;
    /**
     * One permit: a new worker waits until an older one that is still finishing releases its file.
     */
    private final Semaphore mFileLock = new Semaphore(1);

    private UpdateManager(Context context) {
        mContext = context;
    }

    /**
     * A call with a different application context replaces the singleton, dropping its cached info
     * and download state.
     */
    public static synchronized UpdateManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext)
            sInstance = new UpdateManager(appContext);
        return sInstance;
    }

    public String getLocalVersion() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, e);
            return "";
        }
    }

    /**
     * Asks with function code 10100001; success replaces the cache, while a failed request or a
     * bad FILE_SIZE returns null and leaves the previous cache in place.
     */
    public UpdateInfo getServerUpdateInfo(String host, Integer port) {
        Map<String, Object> result = request(host, port, "10100001");
        if (result == null)
            return null;
        try {
            mLocalUpdateInfo = new UpdateInfo(result);
        } catch (NumberFormatException e) {
            Logger.e(TAG, "bad update info: " + result, e);
            return null;
        }
        return mLocalUpdateInfo;
    }

    public UpdateInfo getLocalUpdateInfo() {
        return mLocalUpdateInfo;
    }

    /**
     * Both keys are checked before either URL is stored, so FileManager never gets one new URL and
     * one old.
     */
    public boolean getFileTransferServerUrl(String host, Integer port) {
        Map<String, Object> result = request(host, port, "10100002");
        if (result == null || result.get("uploadfileservice") == null || result.get("downloadfileservice") == null)
            return false;
        FileManager fileManager = FileManager.getInstance(mContext);
        fileManager.setUploadServiceUrl(result.get("uploadfileservice").toString());
        fileManager.setDownloadServiceUrl(result.get("downloadfileservice").toString());
        return true;
    }

    /**
     * Synchronized so two callers cannot both pass the mDownloading check and queue two workers.
     */
    public synchronized int download(final String path, final Handler handler) {
        if (mDownloading)
            return 10100021;
        final UpdateInfo info = mLocalUpdateInfo;
        if (info == null || !info.hasNewVersion())
            return 10100023;
        mDownloading = true;
        // A fresh token per call lets each worker tell whether it is still the current download
        // after stop and a restart.
        final Object task = new Object();
        mTask = task;
        final String downloadUrl = FileManager.getInstance(mContext).getDownloadServiceUrl();
        ThreadPool.queueWork(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                OutputStream out = null;
                boolean locked = false;
                try {
                    conn = (HttpURLConnection) new URL(downloadUrl + "?guid="
                            + URLEncoder.encode(info.getFileGuid(), "UTF-8")).openConnection();
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                        throw new IOException("HTTP " + conn.getResponseCode());
                    // getContentLength is -1 when the server sends no length; the size from the
                    // update info is then used, and a size of 0 turns progress off.
                    int total = conn.getContentLength() > 0 ? conn.getContentLength() : (int) info.getFileSize();
                    InputStream in = conn.getInputStream();
                    // Taken only after the response succeeded; locked records it so finally
                    // releases only what was acquired.
                    mFileLock.acquire();
                    locked = true;
                    out = new FileOutputStream(path);
                    byte[] buffer = new byte[8192];
                    int done = 0;
                    int percent = -1;
                    int len;
                    // Checked before every read, so stop or a newer download ends the copy after
                    // the chunk already in hand.
                    while (mDownloading && mTask == task && (len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // 每变化 1% 发一次进度
                        if (total > 0 && done * 100L / total != percent) {
                            // Example: total 2000000 with 8192-byte reads gives 0 after the first
                            // read (sent, since percent starts at -1), 0 after the second
                            // (skipped) and 1 after the third (sent). The long multiply keeps done
                            // * 100 from overflowing int past about 21 MB.
                            percent = (int) (done * 100L / total);
                            handler.obtainMessage(10100027, done, total).sendToTarget();
                        }
                    }
                    in.close();
                    // Reaching end of stream while still current is the only path that sends
                    // 10100028.
                    if (mDownloading && mTask == task)
                        handler.obtainMessage(10100028).sendToTarget();
                } catch (Exception e) {
                    Logger.e(TAG, "download failed: " + path, e);
                    handler.obtainMessage(10100025).sendToTarget();
                } finally {
                    try {
                        if (out != null)
                            out.close();
                    } catch (IOException e) {
                    }
                    if (locked)
                        mFileLock.release();
                    if (conn != null)
                        conn.disconnect();
                    // Uses the same monitor as download and clears the flag only if no newer
                    // download took over, so a finishing old worker cannot mark a new one as
                    // stopped.
                    synchronized (UpdateManager.this) {
                        if (mTask == task)
                            mDownloading = false;
                    }
                }
            }
        });
        return 0;
    }

    /**
     * Only clears the flag; the worker sees it at its next loop check, so a read already in
     * progress completes first and 10100028 is not sent.
     */
    public void stop() {
        mDownloading = false;
    }

    // 向路由服务发 serverCode 1010 的请求, 成功时返回结果对象
    @SuppressWarnings("unchecked")
    private Map<String, Object> request(String host, Integer port, String founctionCode) {
        // Returns null for a transport failure, a mismatched error or business code, an empty or
        // unparsable result, or JSON that is not an object; the context must be a BaseApplication
        // or this cast throws.
        BaseApplication application = (BaseApplication) mContext;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appname", application.getName());
        params.put("appversion", getLocalVersion());
        params.put("devicetype", String.valueOf(application.getDeviceType().value()));
        RouterDataParam dataParam = new RouterDataParam();
        dataParam.setServerCode("1010");
        dataParam.setFounctionCode(founctionCode);
        dataParam.setUserId("");
        dataParam.setCipherType(CipherType.None);
        dataParam.setDefault(true);
        dataParam.setParams(params);
        DataResult dataResult = new HttpClient("http://" + host + ":" + port + "/LYAPPServer/WSDLServices").send(dataParam);
        if (!"0000".equalsIgnoreCase(dataResult.getErrorCode()) || !"20010000".equals(dataResult.getBusinessErrorCode())
                || TextUtils.isEmpty(dataResult.getResult())) {
            Logger.e(TAG, founctionCode + " failed: " + dataResult);
            return null;
        }
        try {
            Object value = JsonUtil.getJsonObjectMapper().readValue(dataResult.getResult(), Object.class);
            if (value instanceof Map)
                return (Map<String, Object>) value;
        } catch (Exception e) {
            Logger.e(TAG, founctionCode + " bad result: " + dataResult, e);
            return null;
        }
        Logger.e(TAG, founctionCode + " no result: " + dataResult);
        return null;
    }
}
