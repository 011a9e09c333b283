/*
 * Returns the decoded scan text to the caller under the "result" extra with RESULT_OK, then
 * closes.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.query;

import android.content.Intent;

import com.zxing.client.android.CaptureActivity;

public class QueryScanActivity extends CaptureActivity {
	   @Override
	protected void showResult(String codeString) {
			Intent intent=new Intent();
			intent.putExtra("result", codeString);
			setResult(RESULT_OK, intent);
			finish();
		}
}
