/*
 * A LazyViewPager whose touch handling swallows exceptions from the superclass: they are logged
 * under TAG and the event is reported as not handled by returning false.
 */
package com.lorrirex.dfsphoneapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorrirex.common.log.Logger;

public class PhotoViewPage extends LazyViewPager {
	private final String TAG = "PhotoViewPage";

	public PhotoViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean handled = false;

		try {
			handled = super.onInterceptTouchEvent(event);
		} catch (Exception e) {
			Logger.e(TAG, e.toString());
		}

		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;

		try {
			handled = super.onTouchEvent(event);
		} catch (IllegalArgumentException e) {
			Logger.e(TAG, e.toString());
		}

		return handled;
	}

}
