/*
 * Handles a decoded scan: a payload containing ";;" is passed under the "result" key to
 * ResultActivity, and anything else shows an illegal-code toast and closes the scanner.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.assetinventory;

import android.os.Bundle;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.zxing.client.android.CaptureActivity;

public class ScanAssetActivity extends CaptureActivity {

	@Override
	protected void showResult(String result) {
		if (result.contains(";;")) {
			Bundle b = new Bundle();
			b.putString("result", result);
			gotoActivityWithData(b, ResultActivity.class, false);
		} else {
			ToastUtils.showShort(R.string.illegal_qrcode);
			finish();
		}
	}
}
