/*
 * Writes camera JPEG bytes to a file, renders a view into a bitmap, and saves a bitmap as JPEG
 * reduced toward a size limit. saveBitmapInTargetSize compresses in memory and then hands the
 * final bytes to saveBitmap for the single file write.
 */
package com.lorrirex.dfsphoneapp.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照图片的保存与截图
 */
public class CameraImageUtils {

	private CameraImageUtils() {
	}

	/**
	 * 保存相机返回的 JPEG 数据
	 * 
	 * @return 是否成功
	 */
	public static boolean saveBitmap(String path, byte[] data) {
		try {
			FileOutputStream fos = new FileOutputStream(path);
			try {
				fos.write(data);
			} finally {
				// Closing in finally releases the file even when write throws; that IOException
				// still reaches the catch and yields false.
				fos.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 把 View 当前的内容画成 Bitmap
	 */
	public static Bitmap getScreenShot(View view) {
		// The view must already be laid out, because createBitmap rejects a width or height of
		// zero.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 以 JPEG 保存, 逐步降低质量直到不超过 targetSizeKb
	 * 
	 * @return 1 成功, 0 失败
	 */
	public static int saveBitmapInTargetSize(String path, Bitmap bitmap, int targetSizeKb) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality steps from 100 by 10 down to 10 and stops, which is at most ten compressions. A
		// result still above targetSizeKb is saved at quality 10.
		while (baos.size() > targetSizeKb * 1024 && quality > 10) {
			quality -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return saveBitmap(path, baos.toByteArray()) ? 1 : 0;
	}
}
