/*
 * Shows a VIN read from a photo, lets the user correct it, and returns the result to the caller.
 * initDatas reads IMAGE, VIN, MODIFIED_VIN and POSITION from the starting intent, fills the fields
 * and loads the photo with Glide. The confirm listener set in initEvents sends the edited VIN and
 * the same POSITION back with RESULT_OK.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

/**
 * VIN码拍照识别结果展示修改提交
 */
public class VinPictrueActivity extends DfsAppBaseFragmentActivity {

	@InjectView(R.id.tv_confirm)
	TextView tv_confirm;

	@InjectView(R.id.tv_vin)
	TextView tv_vin;

	@InjectView(R.id.et_vin)
	EditText et_vin;

	@InjectView(R.id.iv_vin)
	ImageView iv_vin;

	String vin = "";

	String modifiedVin = "";

	/**
	 * Row index from the caller, sent back unchanged. It is -1 when the intent has no POSITION.
	 */
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vin_pictrue);
		ButterKnife.inject(this);

		initViews();
		initEvents();
		initDatas();
	}

	@Override
	protected void initViews() {
		initTopBarForLeft("VIN码识别结果");
	}

	@Override
	protected void initEvents() {
		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				modifiedVin = et_vin.getText().toString().trim();
				// An empty or all-blank entry keeps the screen open and shows a toast instead of
				// returning a result.
				if (!StringUtils.isEmpty(modifiedVin)) {
					Intent data = new Intent();
					data.putExtra("VIN", modifiedVin);
					data.putExtra("POSITION", position);
					setResult(RESULT_OK, data);
					finish();
				} else {
					ToastUtils.showLong("修改VIN码不能为空");
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		Intent intent = getIntent();
		String imgAbsolutePath = intent.getStringExtra("IMAGE");
		vin = intent.getStringExtra("VIN");
		modifiedVin = intent.getStringExtra("MODIFIED_VIN");
		position = intent.getIntExtra("POSITION", -1);

		// Prefers an earlier correction over the recognised VIN, so the editor reopens with the
		// user's last edit.
		et_vin.setText(StringUtils.isEmpty(modifiedVin) ? vin : modifiedVin);
		// The label always shows the recognised value, or the "not recognised" text when none was
		// passed, even after a correction.
		tv_vin.setText(StringUtils.isEmpty(vin) ? "未识别" : vin);
		if (!StringUtils.isEmpty(imgAbsolutePath)) {
			Glide.with(this).load(imgAbsolutePath).into(iv_vin);
		}

		et_vin.requestFocus();
		// Puts the cursor after the trimmed text.
		et_vin.setSelection(et_vin.getText().toString().trim().length());
	}
}
