/*
 * Reports a press on the right-hand compound drawable of a text field to a registered listener. A
 * hit only counts on ACTION_DOWN while a listener is set and the view is enabled, and other
 * touches reach EditText unchanged.
 */
package com.lorrirex.dfsphoneapp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class DrawableRightClickEditText extends EditText {

	public DrawableRightClickEditText(Context context) {
		super(context);
	}

	public DrawableRightClickEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableRightClickEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface OnDrawableRightClickListener {
		public void onDrawableRightClick(View view);
	}

	public OnDrawableRightClickListener onDrawableRightClickListener;

	public void setOnDrawableRightClickListener(
			OnDrawableRightClickListener onDrawableRightClickListener) {
		this.onDrawableRightClickListener = onDrawableRightClickListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (onDrawableRightClickListener != null && isEnabled()) {
				Drawable drawRight = getCompoundDrawables()[2];
				// Slot 2 is the right drawable. The zone ignores padding, so a width of 300 and a
				// 40-wide drawable accept x from 260.
				if (null != drawRight
						&& event.getX() >= (getWidth() - drawRight
								.getBounds().width())) {
					onDrawableRightClickListener
							.onDrawableRightClick(DrawableRightClickEditText.this);
					// Returning false skips EditText's own handling and declines the rest of this
					// gesture.
					return false;
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
