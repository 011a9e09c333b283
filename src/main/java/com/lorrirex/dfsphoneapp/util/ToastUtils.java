/*
 * Shows toast messages through the application context and starts phone calls. showShort and
 * showLong build a new Toast on every call, so rapid calls queue one after another. The Singleton
 * variants go through showToast instead, which reuses one static Toast so that new text replaces
 * whatever is currently showing.
 */
package com.lorrirex.dfsphoneapp.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lorrirex.dfsphoneapp.DfsApplication;

public class ToastUtils {

	private ToastUtils() {
	}

	/**
	 * Shared by both showToast overloads, created lazily on the first call and then kept.
	 */
	static private Toast toast;

	private static void show(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	private static void show(Context context, String message, int duration) {
		Toast.makeText(context, message, duration).show();
	}

	public static void showShort(int resId) {
		Toast.makeText(DfsApplication.getContext(), resId, Toast.LENGTH_SHORT)
				.show();
	}

	public static void showShort(String message) {
		Toast.makeText(DfsApplication.getContext(), message, Toast.LENGTH_SHORT)
				.show();
	}

	public static void showLong(int resId) {
		Toast.makeText(DfsApplication.getContext(), resId, Toast.LENGTH_LONG)
				.show();
	}

	public static void showLong(String message) {
		Toast.makeText(DfsApplication.getContext(), message, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * 显示Toast
	 *
	 * @param msg
	 *            填充的字符串
	 */
	public static void showShortSingleton(String msg) {
		showToast(msg, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示Toast
	 *
	 * @param resId
	 *            填充的stringid
	 */
	public static void showShortSingleton(int resId) {
		showToast(resId, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示Toast
	 *
	 * @param msg
	 *            填充的字符串
	 */
	public static void showLongSingleton(String msg) {
		showToast(msg, Toast.LENGTH_LONG);
	}

	/**
	 * 显示Toast
	 *
	 * @param resId
	 *            填充的stringid
	 */
	public static void showLongSingleton(int resId) {
		showToast(resId, Toast.LENGTH_LONG);
	}

	/**
	 * 显示Toast
	 *
	 * @param msg
	 * @param duration
	 */
	public static void showToast(String msg, int duration) {
		if (toast == null)
			toast = Toast.makeText(DfsApplication.getContext(), msg, duration);
		else {
			// Updating the existing toast changes its text and duration in place instead of
			// queuing another one.
			toast.setText(msg);
			toast.setDuration(duration);
		}
		toast.show();
	}

	/**
	 * 显示Toast
	 *
	 * @param resId
	 * @param duration
	 */
	public static void showToast(int resId, int duration) {
		if (toast == null)
			toast = Toast.makeText(DfsApplication.getContext(), resId, duration);
		else {
			toast.setText(resId);
			toast.setDuration(duration);
		}
		toast.show();
	}

	/**
	 * 系统打电话
	 * 
	 * @param phoneNum
	 */
	public static void CallPhoneDirect(Context context, String phoneNum) {
		// The number is appended to the tel: scheme as given, without encoding.
		Uri telUri = Uri.parse("tel:" + phoneNum);
		// ACTION_CALL dials without a confirmation screen and requires the CALL_PHONE permission;
		// without it startActivity throws SecurityException.
		Intent intentBooking = new Intent(Intent.ACTION_CALL, telUri);
		// NEW_TASK lets a non-Activity context, such as the application context, start the call
		// screen.
		intentBooking.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intentBooking);
	}
}
