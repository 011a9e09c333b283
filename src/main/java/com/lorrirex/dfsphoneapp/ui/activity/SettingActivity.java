/*
 * Sets the layout, then binds the about-us row so that a click opens AboutUsActivity through the
 * base class's animated start; initDatas has nothing to load.
 */
package com.lorrirex.dfsphoneapp.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.personsetting.AboutUsActivity;

/**
 * 设置(主页面左上角按钮进入), 各设置页面的入口
 */
public class SettingActivity extends DfsAppBaseFragmentActivity {

	private View tv_setting_aboutus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, since findViewById searches it and initEvents
		// attaches its listener to the view found there.
		setContentView(R.layout.activity_setting);
		initViews();
		initEvents();
		initDatas();
	}

	@Override
	protected void initViews() {
		initTopBarForLeft(getResources().getString(R.string.title_setting));
		tv_setting_aboutus = findViewById(R.id.tv_setting_aboutus);
	}

	@Override
	protected void initEvents() {
		// 关于我们
		tv_setting_aboutus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAnimActivity(AboutUsActivity.class);
			}
		});
	}

	@Override
	protected void initDatas() {
	}
}
