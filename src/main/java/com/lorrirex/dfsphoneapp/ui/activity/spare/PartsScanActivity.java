/*
 * Returns the code decoded by the inherited capture screen in a map under "PARTCODE", stored as
 * the "intentextra_nametag" extra with result code 301, then closes the screen.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare;

import android.content.Intent;

import com.zxing.client.android.CaptureActivity;

import java.util.HashMap;

public class PartsScanActivity extends CaptureActivity {

	@Override
	protected void showResult(String codeString) {
		Intent intent = new Intent();
		HashMap<String,String> params = new HashMap<>() ;
		params.put("PARTCODE",codeString);
		intent.putExtra("intentextra_nametag", params);
		setResult(301, intent);
		finish();
	}


}
