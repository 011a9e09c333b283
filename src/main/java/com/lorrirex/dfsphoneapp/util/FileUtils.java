/*
 * File helpers for recursively deleting files older than a cutoff time, for human-readable sizes,
 * for time-stamped photo names and for the SD card root.
 */
package com.lorrirex.dfsphoneapp.util;

import android.content.Context;
import android.os.Environment;

import com.lorrirex.common.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具
 */
public class FileUtils {

	private FileUtils() {
	}

	/**
	 * 删除目录下(含子目录)最后修改时间早于 curTime 的文件
	 * 
	 * @return 删除的文件数
	 */
	public static int clearCacheFolder(File dir, long curTime) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			File[] children = dir.listFiles();
			if (children != null) {
				for (File child : children) {
					if (child.isDirectory()) {
						// Children are cleared first, so an old subdirectory left empty can itself
						// be deleted below. A non-empty one fails delete and is not counted.
						deletedFiles += clearCacheFolder(child, curTime);
					}
					// Only successful deletions count, and a deleted directory adds one on top of
					// its children's count.
					if (child.lastModified() < curTime && child.delete()) {
						deletedFiles++;
					}
				}
			}
		}
		return deletedFiles;
	}

	/**
	 * 文件大小转为可读的文字, 如 1.50MB
	 */
	public static String formatFileSize(long fileSize) {
		if (fileSize < 1024) {
			return fileSize + "B";
		} else if (fileSize < 1024 * 1024) {
			// Units step by 1024 and show two decimals; for example, 1572864 bytes / 1048576 =
			// 1.50MB.
			return String.format(Locale.US, "%.2fKB", fileSize / 1024.0);
		} else if (fileSize < 1024 * 1024 * 1024) {
			return String.format(Locale.US, "%.2fMB", fileSize / (1024.0 * 1024));
		}
		return String.format(Locale.US, "%.2fGB", fileSize / (1024.0 * 1024 * 1024));
	}

	/**
	 * 以当前时间命名的照片文件名
	 */
	public static String getPhotoFileName() {
		// The name has one-second resolution, so two calls within the same second return the same
		// name.
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
	}

	/**
	 * SD卡根目录, SD卡不可用时返回 ""
	 */
	public static String getRootPath(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return FileUtil.getSDCardDir();
		}
		return "";
	}
}
