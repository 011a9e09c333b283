/*
 * Scanner screen that, after a code is decoded, hands the scanned text back to the caller as
 * WAREHOUSECODE inside a map under intentextra_nametag with result code 302, then closes.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare;

import android.content.Intent;

import com.zxing.client.android.CaptureActivity;

import java.util.HashMap;

/**
 * 扫描二维码界面
 *
 */
public class WareHousePlaceScanActivity extends CaptureActivity {

	private String selectReceipt;

	@Override
	protected void showResult(String codeString) {

		//将扫描到的仓库码传递到调用Activity
		Intent intent = new Intent();
		HashMap<String, String> params = new HashMap<>();
		params.put("WAREHOUSECODE", codeString);
		intent.putExtra("intentextra_nametag", params);
		setResult(302, intent);
		//finished itself
		finish();

	}
}
