/*
 * A single shared instance takes the place of the previous default handler in init, and on each
 * crash it saves the report before chaining to that handler. saveCrashInfo logs the report before
 * touching storage, so the log keeps it even if the file write fails. It also catches any
 * exception there, so the chaining still happens.
 */
package com.lorrirex.dfsphoneapp;

import android.content.Context;
import android.os.Build;

import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.config.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常处理: 程序崩溃时把异常写入 ROOT_PATH/Crash 下的日志文件, 记下其路径和名称
 * (下次启动时由 SplashActivity 交给 CrashLogerUploadService 上传), 再交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static final CrashHandler INSTANCE = new CrashHandler();
	// 系统默认的异常处理器
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		// 再次 init 时不能把自己当作原来的处理器
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfo(ex);
		// With no earlier handler, saving the report is all that happens for the exception.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 保存异常日志到文件
	 */
	private void saveCrashInfo(Throwable ex) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// TIME and the file-name stamp come from two separate clock readings, so they can differ
		// by a second.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		printWriter.println("TIME=" + time);
		printWriter.println("MODEL=" + Build.MODEL);
		printWriter.println("SDK_INT=" + Build.VERSION.SDK_INT);
		ex.printStackTrace(printWriter);
		printWriter.close();
		Logger.e(TAG, writer.toString());
		String fileName = "crash-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".log";
		try {
			// If the directory cannot be created, opening the file throws FileNotFoundException,
			// which the catch below logs.
			File dir = new File(Constants.ROOT_PATH + File.separator + "Crash");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, fileName);
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(writer.toString().getBytes("UTF-8"));
			fos.close();
			// 下次启动时上传
			DfsApplication application = (DfsApplication) mContext.getApplicationContext();
			// Reached only after the whole report was written; the application context must be a
			// DfsApplication, and a failed cast is logged like a write error.
			application.getSpUtil().setCrashLogerPath(file.getAbsolutePath());
			application.getSpUtil().setCrashLogerName(fileName);
		} catch (Exception e) {
			Logger.e(TAG, "保存异常日志失败", e);
		}
	}
}
