/*
 * Static logger: every call prints to logcat and, when LogConfig.DIR_PATH is set and the level is
 * at least LogConfig.LOWEST_LEVEL, appends a line to the current file under DIR_PATH/log. File
 * writes are serialized, rotate to a new timestamp-named file, and prune old files before each new
 * one.
 */
package com.lorrirex.common.log;

import android.util.Log;

import com.lorrirex.common.app.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * 日志: 全部输出到 logcat; 不低于 LogConfig.LOWEST_LEVEL 的写入 LogConfig.DIR_PATH/log 下的文件
 */
public class Logger {
    /**
     * Both formats are used only inside the synchronized writeFile, which matters because
     * SimpleDateFormat is not thread-safe.
     */
    private static final SimpleDateFormat FILE_NAME_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US);
    private static final SimpleDateFormat LINE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private static File sLogFile;

    public static void v(String tag, Object msg) {
        log(LogLevel.V, tag, String.valueOf(msg), null);
    }

    public static void d(String tag, String msg) {
        log(LogLevel.D, tag, msg, null);
    }

    public static void i(String tag, Object msg) {
        log(LogLevel.I, tag, String.valueOf(msg), null);
    }

    public static void w(String tag, String msg) {
        log(LogLevel.W, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        log(LogLevel.E, tag, msg, null);
    }

    public static void e(String tag, Throwable tr) {
        log(LogLevel.E, tag, "", tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(LogLevel.E, tag, msg, tr);
    }

    // 记录字符串资源的文本
    public static void e(String tag, int resId) {
        BaseApplication app = BaseApplication.getAppInstance();
        // Before the application exists, the resource id itself is logged as a number.
        log(LogLevel.E, tag, app != null ? app.getString(resId) : String.valueOf(resId), null);
    }

    private static void log(LogLevel level, String tag, String msg, Throwable tr) {
        String text = tr == null ? String.valueOf(msg) : msg + "\n" + Log.getStackTraceString(tr);
        // Maps levels onto Android priorities: V (ordinal 0) becomes 2, VERBOSE, and E (ordinal 4)
        // becomes 6, ERROR.
        Log.println(Log.VERBOSE + level.ordinal(), tag, text);
        if (LogConfig.DIR_PATH != null && level.compareTo(LogConfig.LOWEST_LEVEL) >= 0)
            writeFile(level, tag, text);
    }

    private static synchronized void writeFile(LogLevel level, String tag, String text) {
        File dir = new File(LogConfig.DIR_PATH, "log");
        // A new file starts when none is open, DIR_PATH has changed, or the file has reached
        // FILE_MAX_SIZE; the size is checked before writing, so a file can end one line over the
        // limit.
        if (sLogFile == null || !dir.equals(sLogFile.getParentFile())
                || sLogFile.length() >= LogConfig.FILE_MAX_SIZE) {
            dir.mkdirs();
            clean(dir);
            sLogFile = new File(dir, FILE_NAME_FORMAT.format(new Date()) + ".log");
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(sLogFile, true);
            out.write((LINE_FORMAT.format(new Date()) + " " + level + "/" + tag + ": " + text + "\n").getBytes("UTF-8"));
        } catch (IOException e) {
            Log.w("Logger", "write log file failed: " + e);
        } finally {
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                }
        }
    }

    // 删除过期的文件, 并为新文件留出位置 (最多 FILE_MAX_NUMBER 个)
    private static void clean(File dir) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        // File names begin with the timestamp, so sorting by path puts the oldest files first.
        Arrays.sort(files);
        // The 24L keeps the product in long arithmetic; 7 days gives 604800000 ms.
        long expire = System.currentTimeMillis() - LogConfig.FILE_SAVE_DAYS * 24L * 3600 * 1000;
        int count = files.length;
        for (File file : files) {
            // Expired files go, and the oldest go until fewer than FILE_MAX_NUMBER remain to leave
            // room for the new file: with 10 files and a limit of 10, only the oldest is deleted
            // unless others have expired; a failed delete leaves count unchanged.
            if (file.lastModified() < expire || count >= LogConfig.FILE_MAX_NUMBER) {
                if (file.delete())
                    count--;
            }
        }
    }
}
