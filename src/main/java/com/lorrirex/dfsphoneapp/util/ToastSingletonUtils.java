package com.lorrirex.dfsphoneapp.util;

import android.widget.Toast;

import com.lorrirex.dfsphoneapp.DfsApplication;

/**
 * A single Toast is kept for the class, so a new message replaces the one on screen instead of
 * queueing behind it.
 */
public class ToastSingletonUtils {
	private static Toast toast;

	private ToastSingletonUtils() {
	}

	/**
	 * 显示Toast
	 *
	 * @param msg
	 *            填充的字符串
	 */
	public static void showShort(String msg) {
		showToast(msg, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示Toast
	 *
	 * @param resId
	 *            填充的stringid
	 */
	public static void showShort(int resId) {
		showToast(resId, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示Toast
	 *
	 * @param msg
	 *            填充的字符串
	 */
	public static void showLong(String msg) {
		showToast(msg, Toast.LENGTH_LONG);
	}

	/**
	 * 显示Toast
	 *
	 * @param resId
	 *            填充的stringid
	 */
	public static void showLong(int resId) {
		showToast(resId, Toast.LENGTH_LONG);
	}

	/**
	 * 显示Toast
	 *
	 * @param msg
	 * @param duration
	 */
	public static void showToast(String msg, int duration) {
		// The first call creates the Toast with the application context, and later calls reuse it
		// with new text and duration. Call this on the main thread.
		if (toast == null)
			toast = Toast.makeText(DfsApplication.getContext(), msg, duration);
		else {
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
}
