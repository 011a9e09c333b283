/*
 * Static helpers for dp-to-pixel conversion, SDK level checks and the external cache directory.
 */
package com.lorrirex.dfsphoneapp.util;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * 基础工具
 */
public class BaseUtils {

	private BaseUtils() {
	}

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, int dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5
		// gives 5.0, cast to 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 当前系统版本是否不低于 versionCode
	 */
	public static boolean isMethodsCompat(int versionCode) {
		return Build.VERSION.SDK_INT >= versionCode;
	}

	/**
	 * 应用在外部存储上的缓存目录
	 */
	public static File getExternalCacheDir(Context context) {
		return context.getExternalCacheDir();
	}
}
