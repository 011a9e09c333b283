/*
 * Loads a photo downsampled so its longer side is at most MAX_SIDE pixels, and writes bitmaps as
 * JPEG at QUALITY.
 */
package com.lorrirex.dfsphoneapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class ImageHelper {

	// 压缩后长边不超过的像素
	private static final int MAX_SIDE = 1280;
	// JPEG 压缩质量
	private static final int QUALITY = 80;

	private ImageHelper() {
	}

	/**
	 * 按比例缩小读取图片, 长边不超过 MAX_SIDE
	 */
	public static Bitmap createImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass reads only the dimensions into options, without decoding pixels.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// The sample size doubles until the long side fits: a 4000-pixel side needs 4, since
		// 4000/2 = 2000 and 4000/4 = 1000. An unreadable file leaves outWidth -1, so the loop
		// stays at 1 and the decode returns null.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 压缩为 JPEG 保存到文件
	 */
	public static void saveCompressBitmap(Bitmap bitmap, File file) throws IOException {
		FileOutputStream fos = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
		} finally {
			fos.close();
		}
	}
}
