/*
 * Supplies the pull settings for message processor type "01": a first trigger of 10000 ms, a 30000
 * ms interval, the request to send, and the broadcast action. That action matches the MSG_ACTION
 * that DFSPhoneBroadcastReceiver accepts.
 */
package com.lorrirex.dfsphoneapp.gcm;

import android.content.Context;

import com.lorrirex.common.app.BaseApplication;
import com.lorrirex.common.app.ServiceConfig;
import com.lorrirex.common.data.DataManager;
import com.lorrirex.common.data.DataParam;
import com.lorrirex.common.data.RouterDataParam;
import com.lorrirex.common.gcm.BaseMessageProcessor;

import java.util.HashMap;
import java.util.Map;

public class DFSPhoneProcessor extends BaseMessageProcessor {

	public DFSPhoneProcessor(Context c) {
		super(c);
	}

	@Override
	public String getType() {
		return "01";
	}

	@Override
	public long getTriggerAtMillis() {
		return 10000;
	}

	@Override
	public long getIntervalMillis() {
		return 30000;
	}

	@Override
	public DataParam getRequestData() {
		BaseApplication application = (BaseApplication) getContext().getApplicationContext();
		ServiceConfig config = ServiceConfig.getInstance(application);
		// The request carries the user id from ServiceConfig, the device type value as a string,
		// the device token from DataManager and a "number" of "10". It is routed with server code
		// 1011 and function code 10110001.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("user_id", config.getUserId());
        dataMap.put("device_type", String.valueOf(application.getDeviceType().value()));
        dataMap.put("device_token", DataManager.getInstance().getDeviceToken());
        dataMap.put("number","10");
		RouterDataParam dataParam = new RouterDataParam();
		dataParam.setParams(dataMap);
		dataParam.setServerCode("1011");
		dataParam.setFounctionCode("10110001");
		return dataParam;
	}

    @Override
    public String getNotifyAction() {
        return DFSPhoneBroadcastReceiver.MSG_ACTION;
    }
}
