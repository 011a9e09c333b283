/*
 * Sends the user back to LoginActivity when the app returns from the background and
 * StringUtils.in12hours rejects the time it went there. onActivityStarted and onActivityStopped
 * keep a count of started activities, and when it reaches zero the current time in milliseconds is
 * saved through the application's SpUtil. onActivityResumed reads that saved time and clears it
 * either on reaching LoginActivity or just before the redirect.
 */
package com.lorrirex.dfsphoneapp.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.activity.LoginActivity;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.Date;

public class OnBackstageListener implements Application.ActivityLifecycleCallbacks {
	/**
	 * When activity A opens B, B starts before A stops, so the count runs 1, 2, 1 and reaches zero
	 * only when no activity is started.
	 */
	private int ActivityCount;
	private DfsApplication application;

	public OnBackstageListener(DfsApplication application) {
		this.application = application;
		ActivityCount = 0;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {
		ActivityCount++;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		if (application.getSpUtil().haveBackStageStart()) {
			if (LoginActivity.class.getSimpleName().equals(
					activity.getClass().getSimpleName())) {
				application.getSpUtil().removeBackStageStart();
			} else {
				// A time that passes the check is left in place, so later resumes compare against
				// it until the next drop to zero overwrites it.
				Date backstagestarttime = new Date(application.getSpUtil()
						.getBackStageStart());
				if (!StringUtils.in12hours(backstagestarttime)) {
					application.getSpUtil().removeBackStageStart();
					ToastUtils.showShort(R.string.over_time);
					Intent intent = new Intent(application.getCurrentActivity(),
							LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					application.getCurrentActivity().startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
		ActivityCount--;
		if (ActivityCount == 0) {
			application.getSpUtil().setBackStageStart(new Date().getTime());
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

}
