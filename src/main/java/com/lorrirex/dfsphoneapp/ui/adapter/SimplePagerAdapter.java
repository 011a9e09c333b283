/*
 * Serves fragments from the given list by position; the titles argument is accepted but never
 * stored. The list is held by reference, so changes the caller makes to it show in getCount.
 */
package com.lorrirex.dfsphoneapp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 以 Fragment 列表为页面的 ViewPager 适配器; 页面没有标题栏, titles 不用
 */
public class SimplePagerAdapter extends FragmentPagerAdapter {

	private List<? extends Fragment> fragments;

	public SimplePagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
