/*
 * Gives a text view a clear icon at its right end, shown while it is enabled, focused and
 * non-empty, and a touch released over the icon empties the text. Each constructor loads and sizes
 * the icon. The focus listener and text watcher then toggle it through the right compound-drawable
 * slot, which the touch handler reads to know the icon is visible.
 */
package com.lorrirex.dfsphoneapp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorrirex.dfsphoneapp.R;

public class FastDeleteTextView extends TextView {
	private Drawable ClearIcon;

	public FastDeleteTextView(Context Context) {
		super(Context);
		AddClearIcon();
	}

	public FastDeleteTextView(Context Context, AttributeSet Attrs) {
		super(Context, Attrs);
		AddClearIcon();
	}

	public FastDeleteTextView(Context Context, AttributeSet Attrs,
			int DefStyle) {
		super(Context, Attrs, DefStyle);
		AddClearIcon();
	}

	private void AddClearIcon() {
		ClearIcon = getResources().getDrawable(R.drawable.icon_delete);
		// Bounds are required because setCompoundDrawables uses them as given, and without them
		// the icon has no size.
		ClearIcon.setBounds(0, 0, ClearIcon.getIntrinsicWidth(),
				ClearIcon.getIntrinsicHeight());

		SetClearIconView(false);

		setOnFocusChangeListener(new FastDeleteFocusChange());
		addTextChangedListener(new FastDeleteTextChanged());
	}

	public class FastDeleteFocusChange implements OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (isEnabled() && hasFocus) {
				SetClearIconView(0 < getText().length());
			} else {
				SetClearIconView(false);
			}
		}
	}

	public class FastDeleteTextChanged implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (isEnabled() && hasFocus()) {
				// Focus is checked here, so text changed while unfocused leaves the icon hidden.
				SetClearIconView(0 < s.length());
			} else {
				SetClearIconView(false);
			}
		}
	}

	private void SetClearIconView(boolean isVisible) {
		Drawable rightIcon = isVisible ? ClearIcon : null;
		// Re-reading slots 0, 1 and 3 keeps the left, top and bottom drawables.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], rightIcon,
				getCompoundDrawables()[3]);
	}

	/**
	 * Action 1 is ACTION_UP. With a width of 300, right padding of 10 and a 40-wide icon, x must
	 * lie strictly between 250 and 290.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch released over the clear icon empties the text and is consumed
		if (isEnabled() && null != getCompoundDrawables()[2]
				&& 1 == event.getAction()
				&& event.getX() > getWidth() - getPaddingRight()
						- ClearIcon.getIntrinsicWidth()
				&& event.getX() < getWidth() - getPaddingRight()) {

			// Clearing fires onTextChanged with empty text, which hides the icon.
			setText("");
			// Returning true keeps TextView from also handling this release, so it is not treated
			// as a click.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
