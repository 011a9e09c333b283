/*
 * A ViewPager subclass that adds no behaviour and offers only the XML inflation constructor.
 */
package com.lorrirex.dfsphoneapp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 图片浏览用的 ViewPager(PhotoViewPage 的父类)
 */
public class LazyViewPager extends ViewPager {

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
