/*
 * Describes one periodic pull for BaseMessageService: the first delay and the interval in
 * milliseconds, the request to send, and the broadcast action for results.
 */
package com.lorrirex.common.gcm;

import android.content.Context;

import com.lorrirex.common.data.DataParam;

/**
 * 一项定时拉取: 首次延时、间隔、请求内容和结果广播的 action
 */
public abstract class BaseMessageProcessor {
    private final Context mContext;

    public BaseMessageProcessor(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract String getType();

    public abstract long getTriggerAtMillis();

    public abstract long getIntervalMillis();

    /**
     * Called on a pool thread at each pull.
     */
    public abstract DataParam getRequestData();

    public abstract String getNotifyAction();
}
