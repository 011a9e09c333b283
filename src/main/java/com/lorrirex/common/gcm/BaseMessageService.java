/*
 * Background Service that pulls messages for each processor on a timer. onStartCommand saves the
 * user id, dynamic key and router URL, then schedules every processor on a main-thread handler.
 * Each run sends the processor's request on the ThreadPool, parses the reply, and broadcasts the
 * outcome within this app's package from the main thread.
 */
package com.lorrirex.common.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.lorrirex.common.app.ServiceConfig;
import com.lorrirex.common.core.ThreadPool;
import com.lorrirex.common.data.DataManager;
import com.lorrirex.common.data.DataParam;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.data.RouterDataParam;
import com.lorrirex.common.log.Logger;
import com.lorrirex.common.net.http.HttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台消息拉取服务. 启动参数: USER_ID, DYNAMIC_KEY, ROUTER_IP, ROUTER_PORT(int).
 * 每个 processor 在 getTriggerAtMillis 后首次拉取, 之后每 getIntervalMillis 一次,
 * 结果以 processor.getNotifyAction() 广播: PROCESSOR_IS_SUCCESS 和 PROCESSOR_RESULT
 * (成功时 ArrayList<String>, 失败时 DataResult).
 */
public abstract class BaseMessageService extends Service {
    private static final String TAG = "BaseMessageService";
    private Handler mHandler;
    private String mUserId;
    private String mUrl;

    protected abstract List<BaseMessageProcessor> getMessageProcessorList();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceConfig config = ServiceConfig.getInstance(this);
        if (intent != null) {
            mUserId = intent.getStringExtra("USER_ID");
            config.setUserId(mUserId);
            DataManager.getInstance().setDynamicKey(intent.getStringExtra("DYNAMIC_KEY"));
            mUrl = "http://" + intent.getStringExtra("ROUTER_IP") + ":" + intent.getIntExtra("ROUTER_PORT", 0)
                    + "/LYAPPServer/WSDLServices";
            // Earlier schedules are cleared so a repeated start command does not run processors
            // twice; a null intent skips this block and keeps the current schedule.
            mHandler.removeCallbacksAndMessages(null);
            for (final BaseMessageProcessor processor : getMessageProcessorList()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pull(processor);
                        // The processor is rescheduled right after its pull is queued, so runs are
                        // spaced by the interval from start to start and a slow request can
                        // overlap the next one.
                        mHandler.postDelayed(this, processor.getIntervalMillis());
                    }
                }, processor.getTriggerAtMillis());
            }
        }
        // With the keep flag set, the system recreates the service and redelivers the last intent;
        // otherwise the service is not restarted after being killed.
        return config.isKeepGcmService() ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void pull(final BaseMessageProcessor processor) {
        // The URL and user id are captured now, so a later start command cannot change them for a
        // pull already queued.
        final String url = mUrl;
        final String userId = mUserId;
        ThreadPool.queueWork(new Runnable() {
            @Override
            public void run() {
                DataParam param = processor.getRequestData();
                if (param instanceof RouterDataParam)
                    ((RouterDataParam) param).setUserId(userId);
                final DataResult dataResult = new HttpClient(url).send(param);
                final ArrayList<String> messages = parse(dataResult);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(processor.getNotifyAction());
                        intent.setPackage(getPackageName());
                        // An empty list still counts as success.
                        intent.putExtra("PROCESSOR_IS_SUCCESS", messages != null);
                        if (messages != null)
                            intent.putExtra("PROCESSOR_RESULT", messages);
                        else
                            intent.putExtra("PROCESSOR_RESULT", dataResult);
                        sendBroadcast(intent);
                    }
                });
            }
        });
    }

    // 成功时返回消息列表 (无消息为空列表), 失败返回 null
    private ArrayList<String> parse(DataResult dataResult) {
        // Both codes must match: errorCode "0000" in any case and businessErrorCode exactly
        // "20010000"; anything else returns null before the result is read.
        if (!"0000".equalsIgnoreCase(dataResult.getErrorCode())
                || !"20010000".equals(dataResult.getBusinessErrorCode()))
            return null;
        ArrayList<String> messages = new ArrayList<String>();
        try {
            Object value = JsonUtil.getJsonObjectMapper().readValue(dataResult.getResult(), Object.class);
            // Each array element becomes text through String.valueOf, so the number 5 gives "5"; a
            // JSON value that is not an array gives an empty list.
            if (value instanceof List) {
                for (Object item : (List<?>) value)
                    messages.add(String.valueOf(item));
            }
        } catch (Exception e) {
            // A parse failure is logged and reported as failure, so the broadcast then carries the
            // DataResult.
            Logger.e(TAG, "bad message result: " + dataResult, e);
            return null;
        }
        return messages;
    }
}
