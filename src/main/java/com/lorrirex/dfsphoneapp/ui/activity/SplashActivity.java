/*
 * Shows a splash screen. In onCreate it first queues any recorded crash log for upload. After a
 * two-second delay on the main thread it either opens the login screen or starts an automatic
 * login with stored credentials. Alongside this, a background thread runs four environment checks
 * (taint tracking, automated input, debugger, emulator) and writes each probe result and verdict
 * to the log under the "AntiEmulator" tag. The checks touch no shared fields, and the login
 * decision reads user info from the application's preference helper.
 */
package com.lorrirex.dfsphoneapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import butterknife.ButterKnife;

import com.antiemulator.debugger.FindDebugger;
import com.antiemulator.emulator.FindEmulator;
import com.antiemulator.monkey.FindMonkey;
import com.antiemulator.taint.FindTaint;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.LoginTask;
import com.lorrirex.dfsphoneapp.config.ConfigManager;
import com.lorrirex.dfsphoneapp.model.LogFileInfoBean;
import com.lorrirex.dfsphoneapp.service.CrashLogerUploadService;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.UserInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class SplashActivity extends DfsAppBaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		ButterKnife.inject(SplashActivity.this);
		initViews();// 初始化组件
		initDatas();// 初始化数据
		initEvents();// 初始化监听器
		// The checks run on their own thread so they do not hold up the main thread or the
		// two-second timer. They run in a fixed order: taint, monkey, debugger, then emulator.
		new Thread() {
			public void run() {
				super.run();
				isTaintTrackingDetected();
				isMonkeyDetected();
				isDebugged();
				isQEmuEnvDetected();
			};
		}.start();
	}

 
	@Override
	protected void initViews() {
		// An empty or null stored path means no crash log is waiting. Otherwise a one-element list
		// describing that file is handed to CrashLogerUploadService under the
		// "intentextra_nametag" extra, with a fresh random attachment id on every launch.
		if(!TextUtils.isEmpty(mApplication.getSpUtil().getCrashLogerPath())){
			ArrayList<LogFileInfoBean> logbeans = new ArrayList<LogFileInfoBean>();
			LogFileInfoBean logfilebean = new LogFileInfoBean();
			logfilebean.setFilePath(mApplication.getSpUtil().getCrashLogerPath());
			logfilebean.setFileName(mApplication.getSpUtil().getCrashLogerName());
			logfilebean.setAttachmentId(UUID.randomUUID().toString());
			logbeans.add(logfilebean);
			Intent intent = new Intent(SplashActivity.this,CrashLogerUploadService.class);
			intent.putExtra("intentextra_nametag", logbeans);
			this.startService(intent);
		}

	}

 
	@Override
	protected void initEvents() {
		 // The Handler is created on the main thread during onCreate, so handleMessage also runs
		 // there after the delay and may start activities and show dialogs.
		 Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				
				String isLogin = mApplication.getSpUtil().getUserInfo();
				// No stored user info means there was no earlier login. The splash goes straight
				// to LoginActivity and finishes, so Back does not return here.
				if(TextUtils.isEmpty(isLogin)){
					startAnimActivity(LoginActivity.class);
					finish();
				}else{
					// 获取最后一次登陆的时间毫秒数
					String lastlogintime = (String) SharePreferenceUtils
							.getData(mContext,
									"lastlogintime",
									System.currentTimeMillis() + "");

					// 自动登录
					ConfigManager cm = ConfigManager
							.getAppConfig(mContext);
					// Credentials come from the app config, not from the preference store, and the
					// params map uses the same key names as those properties.
					String username = cm.getProperty("LOGIN_NAME");
					String pwd = cm.getProperty("PASSWORD");

					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("LOGIN_NAME", username);
					params.put("PASSWORD", pwd);
					showLoadingDialog(R.string.logining);
					 UserInfoUtils.loginoutUtils(mContext, mApplication);
					LoginTask task = new LoginTask(params, mContext, mApplication,
							null, false);
					task.execute();
				}
				
			}
		};
		// handleMessage ignores the message code 0; only the 2000 ms delay matters.
		handler.sendEmptyMessageDelayed(0, 2000);
		
	}

	
	@Override
	protected void initDatas() {

	}


	/*
	 * QEmu environment detection
	 */
	public boolean isQEmuEnvDetected() {

		boolean detected = false;
		log("Checking for QEmu env...");

		// device id
		 
		log("hasKnownDeviceId : " + FindEmulator.hasKnownDeviceId(getApplicationContext()));
		log("hasKnownPhoneNumber : "
				+ FindEmulator.hasKnownPhoneNumber(getApplicationContext()));
		log("isOperatorNameAndroid : "
				+ FindEmulator.isOperatorNameAndroid(getApplicationContext()));
		// imsi
		log("hasKnownImsi : " + FindEmulator.hasKnownImsi(getApplicationContext()));
		// Build
		log("hasEmulatorBuild : " + FindEmulator.hasEmulatorBuild(getApplicationContext()));
		// _pipes

		log("hasPipes : " + FindEmulator.hasPipes());
		// qemu kernels
		log("hasQEmuDriver : " + FindEmulator.hasQEmuDrivers());
		// files

		log("hasQEmuFiles : " + FindEmulator.hasQEmuFiles());
		// geny

		log("hasGenyFiles : " + FindEmulator.hasGenyFiles());

		log("hasEmulatorAdb :" + FindEmulator.hasEmulatorAdb());

		// The probes are called again here instead of reusing the logged values. Because || stops
		// at the first true result, a known device id, for example, skips every later probe.
		if (FindEmulator.hasKnownDeviceId(getApplicationContext())

				|| FindEmulator.hasKnownImsi(getApplicationContext())
				|| FindEmulator.hasEmulatorBuild(getApplicationContext())
				|| FindEmulator.hasKnownPhoneNumber(getApplicationContext())
				|| FindEmulator.hasPipes() || FindEmulator.hasQEmuDrivers()
				|| FindEmulator.hasEmulatorAdb()

				|| FindEmulator.hasQEmuFiles() || FindEmulator.hasGenyFiles()
		) {
			detected = true;
			log("QEmu environment detected.");
		} else {
			detected = false;
			log("QEmu environment not detected.");
		}

		return detected;

	}

	/*
	 * Taint Tracking detection.
	 */

	public boolean isTaintTrackingDetected() {

		boolean detected = false;

		log("Checking for Taint tracking...");

		// Package

		log("hasAppAnalysisPackage : "
				+ FindTaint.hasAppAnalysisPackage(getApplicationContext()));
		// Classes

		log("hasTaintClass : " + FindTaint.hasTaintClass());
		// Members

		log("hasTaintMemberVariables : " + FindTaint.hasTaintMemberVariables());

		if (FindTaint.hasAppAnalysisPackage(getApplicationContext())

				|| FindTaint.hasTaintClass()
				|| FindTaint.hasTaintMemberVariables()) {

			detected = true;

			log("Taint tracking was detected.");

		} else {

			detected = false;

			log("Taint tracking was not detected.");

		}

		return detected;

	}

	/*
	 * Monkey 用户检测：判断当前用户是否为自动事件生成器。
	 */

	public boolean isMonkeyDetected() {

		boolean detected = false;

		log("Checking for Monkey user...");

		log("isUserAMonkey : " + FindMonkey.isUserAMonkey());

		if (FindMonkey.isUserAMonkey()) {

			detected = true;

			log("Monkey user was detected.");

		} else {

			detected = false;

			log("Monkey user was not detected.");

		}

		return detected;

	}

	/*
	 * 调试检测：当前进程处于调试状态或存在 TracerPid 时视为被调试。
	 */
	public boolean isDebugged() {

		boolean detected = false;

		log("Checking for debuggers...");

		// Debug

		boolean trace = false;
		// If reading the tracer pid throws, trace stays false and only isBeingDebugged decides the
		// result.
		try {
			 trace = FindDebugger.hasTracerPid();
		} catch (Exception e) {
			e.printStackTrace();
		}
	

		if (FindDebugger.isBeingDebugged() || trace) {

			detected = true;

			log("Debugger was detected");

		} else {

			detected = false;

			log("No debugger was detected.");

		}

		return detected;

	}
	
	
	 /**
	  * All four checks log through here at verbose level under one tag, so their output can be
	  * filtered together.
	  */
	 public void log(String msg) {
	        Log.v("AntiEmulator", msg);
	    }

}
