/*
 * Reads the "content" extra, shows it as text and renders it as a CODE 128 bitmap. initDatas runs
 * before initViews here because the views need content. An encoding failure is only logged and
 * leaves the image empty.
 */
package com.lorrirex.dfsphoneapp.ui.activity.fastcollection;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;

/**
 * 显示 extra "content" 的条码(CODE 128)和文字
 */
public class CreateBarCodeActivity extends DfsAppBaseFragmentActivity {
	private static final String TAG = "CreateBarCodeActivity";

	private ImageView iv_bar_code;
	private TextView tv_bar_code;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_bar_code);
		initDatas();
		initViews();
		initEvents();
	}

	@Override
	protected void initDatas() {
		content = getIntent().getStringExtra("content");
	}

	@Override
	protected void initViews() {
		initTopBarForLeft(getResources().getString(R.string.title_bar_code));
		iv_bar_code = (ImageView) findViewById(R.id.iv_bar_code);
		tv_bar_code = (TextView) findViewById(R.id.tv_bar_code);
		tv_bar_code.setText(content);
		try {
			// Asks for a bitmap mScreenWidth wide and a third of that tall; for example, 1080
			// gives 1080 by 360.
			iv_bar_code.setImageBitmap(createBarCode(content, mScreenWidth, mScreenWidth / 3));
		} catch (WriterException e) {
			Logger.e(TAG, e);
		}
	}

	@Override
	protected void initEvents() {
	}

	/**
	 * 生成条码图片
	 */
	private Bitmap createBarCode(String content, int width, int height) throws WriterException {
		// The writer may return a matrix larger than requested when the content needs more
		// modules, so w and h are read back from it.
		BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height);
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Row-major fill: pixel (x, y) sits at y * w + x, matching the stride w passed to
				// setPixels.
				pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
