/*
 * Returns a camera's supported preview sizes as a new ArrayList, which is empty when the camera
 * reports none. Callers can then sort the result without touching the parameters' own list.
 */
package com.lorrirex.dfsphoneapp.util;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机预览尺寸
 */
@SuppressWarnings("deprecation")
public class CameraSizeUtils {

	private CameraSizeUtils() {
	}

	/**
	 * 相机支持的预览尺寸(副本, 调用方会就地排序)
	 */
	public static List<Camera.Size> getSupportedPreviewSizes(Camera.Parameters params) {
		List<Camera.Size> sizes = params.getSupportedPreviewSizes();
		return sizes == null ? new ArrayList<Camera.Size>() : new ArrayList<Camera.Size>(sizes);
	}
}
