/*
 * Offers three entries on one screen, and the activity itself listens for their clicks. Two
 * entries open FastInputActivity with an integer "mode" extra (100 for showroom, 200 for car
 * show), and the third opens HistoryActivity.
 */
package com.lorrirex.dfsphoneapp.ui.activity.fastcollection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;

public class FastCollectionActivity extends DfsAppBaseFragmentActivity
		implements View.OnClickListener {
	// 展厅模式
	@InjectView(R.id.ll_display_hall_mode)
	View ll_display_hall_mode;
	// 车展模式
	@InjectView(R.id.ll_car_exhibition_mode)
	View ll_car_exhibition_mode;
	// 历史记录
	@InjectView(R.id.ll_history_record)
	View ll_history_record;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fast_collection);
		// Injection must come before initViews, which sets listeners on the injected views and
		// would throw a NullPointerException on null fields.
		ButterKnife.inject(FastCollectionActivity.this);
		initViews();// 初始化组件
		initEvents();// 初始化监听器
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void initViews() {
		initTopBarForLeft(getResources().getString(R.string.fast_collection));

		ll_display_hall_mode.setOnClickListener(this);
		ll_car_exhibition_mode.setOnClickListener(this);
		ll_history_record.setOnClickListener(this);

	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initDatas() {

	}

	@Override
	public void onClick(View v) {
		// Both input modes share FastInputActivity and differ only in the mode value. Any other id
		// falls through to default and does nothing.
		switch (v.getId()) {
		case R.id.ll_display_hall_mode:// 展厅模式
			Intent intent1 = new Intent(this, FastInputActivity.class);
			intent1.putExtra("mode", 100);
			startAnimActivity(intent1);

			break;
		case R.id.ll_car_exhibition_mode:// 车展模式
			Intent intent2 = new Intent(this, FastInputActivity.class);
			intent2.putExtra("mode", 200);
			startAnimActivity(intent2);

			break;
		case R.id.ll_history_record:// 历史记录
			startAnimActivity(HistoryActivity.class);
			break;
		default:
			break;
		}

	}

}
