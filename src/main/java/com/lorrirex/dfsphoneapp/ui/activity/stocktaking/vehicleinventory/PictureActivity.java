/*
 * Pages through the "IMAGES" list starting at "POSITION", with a "current/total" label that a page
 * listener keeps in step. Data is read before the views because the adapter and the label both use
 * images. Each page is a new ImageView filled by Glide.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.view.PhotoViewPage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车辆盘点照片浏览: extra "IMAGES" 为照片列表(每项 LOCAL 本地 uri / ONLINE 网络地址),
 * "POSITION" 为首先显示的一张
 */
public class PictureActivity extends DfsAppBaseFragmentActivity {

	private PhotoViewPage vp_picture;
	private TextView tv_picture_index;
	private ArrayList<HashMap<String, String>> images;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture);
		initDatas();
		initViews();
		initEvents();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initDatas() {
		// A missing IMAGES extra leaves images null, and the first images.size() call then throws
		// NullPointerException.
		images = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("IMAGES");
		position = getIntent().getIntExtra("POSITION", 0);
	}

	@Override
	protected void initViews() {
		vp_picture = (PhotoViewPage) findViewById(R.id.vp_picture);
		tv_picture_index = (TextView) findViewById(R.id.tv_picture_index);
		vp_picture.setAdapter(new PicturePagerAdapter());
		vp_picture.setCurrentItem(position);
		// The page listener is only added in initEvents, so setCurrentItem cannot update the
		// label, and it is set here once.
		showIndex(position);
	}

	@Override
	protected void initEvents() {
		vp_picture.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
	}

	/**
	 * 显示 "当前/总数"
	 */
	private void showIndex(int position) {
		// Pages are zero-based, so position 2 of 5 images reads "3/5".
		tv_picture_index.setText((position + 1) + "/" + images.size());
	}

	private class PicturePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ImageView itself, so identity comparison matches views to
			// pages.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(PictureActivity.this);
			HashMap<String, String> image = images.get(position);
			// 未上传的照片显示本地文件, 已上传的显示网络地址
			String uri = StringUtils.isEmpty(image.get("LOCAL")) ? image.get("ONLINE") : image.get("LOCAL");
			// If both keys are empty, the page stays blank but still fills its slot, keeping pages
			// aligned with the list.
			if (!StringUtils.isEmpty(uri)) {
				Glide.with(PictureActivity.this).load(uri).into(imageView);
			}
			// The pager only gets the returned object, so the view must be added to the container
			// here; destroyItem removes the same view.
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
