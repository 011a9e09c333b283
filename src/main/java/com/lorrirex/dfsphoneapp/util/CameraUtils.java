/*
 * Picks a camera preview or picture size from a list of supported sizes. The list is ordered from
 * widest to narrowest, and the first size whose width/height ratio lies within 0.1 of w/h is
 * returned; if none matches, the widest size is returned. Both methods share one width comparator
 * held by a lazily created single instance.
 */
package com.lorrirex.dfsphoneapp.util;

import android.hardware.Camera;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraUtils {
	private static final String tag = CameraUtils.class.getSimpleName();

	// 单例
	private static CameraUtils myCamPara = null;
	private CameraSizeComparator sizeComparator = new CameraSizeComparator();

	private CameraUtils() {
	}

	public static CameraUtils getInstance() {
		if (myCamPara == null) {
			myCamPara = new CameraUtils();
			return myCamPara;
		} else {
			return myCamPara;
		}
	}

	/**
	 * 
	 * @Description 获得摄像头预览的尺寸：按宽降序排列后，取第一个宽高比与w/h接近的尺寸，没有则取最宽的尺寸。
	 * @param list
	 * @param w
	 * @param h
	 */
	public Camera.Size getPreviewSize(List<Camera.Size> list, int w, int h) {
		// For example, w=1920 and h=1080 give 1.778, so 1280x720 (1.778) matches and 800x600
		// (1.333) does not. With h=0 the ratio is infinite, so nothing matches and the widest size
		// wins.
		float req = (float) w / h;

		// 排序
		Collections.sort(list, sizeComparator);

		// 颠倒排列顺序，变为降序
		Collections.reverse(list);

		boolean ischose = false;
		int i = -1;
		for (Camera.Size s : list) {
			i++;
			if (equalRate(s, req)) {
				ischose = true;
				break;
			}
		}

		Camera.Size temp;
		if (ischose) {
			Log.i(tag, "最终获得图片尺寸:" +
			 "w =" +  list.get(i).width +
			 		"h =" + list.get(i).height);
			temp = list.get(i);
		} else {
			Log.i(tag, "最终获得图片尺寸:" +
			 "w =" +  list.get(0).width +
			 		"h =" + list.get(0).height);
			// An empty list makes this get throw IndexOutOfBoundsException.
			temp = list.get(0);
		}

		return temp;
	}

	/**
	 * 
	 * @Description 获得摄像头拍照的尺寸：按宽降序排列后，取第一个宽高比与w/h接近的尺寸，没有则取最宽的尺寸。
	 * @param list
	 * @param w
	 * @param h
	 */
	public Camera.Size getPictureSize(List<Camera.Size> list, int w, int h) {
		float req = (float) w / h;

		// 排序
		Collections.sort(list, sizeComparator);

		// 颠倒排列顺序，变为降序
		Collections.reverse(list);

		boolean ischose = false;
		int i = -1;
		for (Camera.Size s : list) {
			i++;
			if (equalRate(s, req)) {
				ischose = true;
				break;
			}
		}

		Camera.Size temp;
		if (ischose) {
			Log.i(tag, "最终获得图片尺寸:" +
			 "w =" +  list.get(i).width +
			 		"h =" + list.get(i).height);
			temp = list.get(i);
		} else {
			Log.i(tag, "最终获得图片尺寸:" +
			 "w =" +  list.get(0).width +
			 		"h =" + list.get(0).height);
			temp = list.get(0);
		}

		return temp;
	}

	/**
	 * 
	 * @Description 进行按宽的排序
	 */
	public class CameraSizeComparator implements Comparator<Camera.Size> {
		/**
		 * Only width is compared, so sizes with equal width and different heights count as equal.
		 */
		public int compare(Camera.Size lhs, Camera.Size rhs) {
			if (lhs.width == rhs.width) {
				return 0;
			} else if (lhs.width > rhs.width) {
				return 1;
			} else {
				return -1;
			}
		}
	}

	/**
	 * 
	 * @Description 判断宽高比是否与给定比例相差不超过0.1
	 * @param s
	 * @param rate
	 */
	public boolean equalRate(Camera.Size s, float rate) {
		// For example, 1280x720 gives 1.778, and 1.7 passes against a requested 1.778 because the
		// difference is 0.078.
		float r = (float) (s.width) / s.height;
		if (Math.abs(r - rate) <= 0.1) {
			return true;
		} else {
			return false;
		}
	}
}
