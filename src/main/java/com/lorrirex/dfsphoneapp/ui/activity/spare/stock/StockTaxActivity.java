/*
 * Lets the user edit the tax rate of one receive order. It pre-fills the field from the launching
 * intent, turns the entered percentage into a fraction, writes it to the order's local database
 * row and returns it to the caller. onCreate runs initViews before initEvents because initEvents
 * reads the intent extras into widgets that initViews has just found. Confirming goes through
 * sendResult, while the header back button and the hardware back key both go through sendNoResult.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.ReceiveOrderHalper;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.util.ToastSingletonUtils;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;
import com.lorrirex.dfsphoneapp.view.HeaderLayout;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StockTaxActivity extends DfsAppBaseFragmentActivity {
	private Button bt_tax_ok;
	private FastDeleteEditText et_tax;
	private TextView tv_tax_order;
	private String relateOrderID = null;
	private String tax = null;
	private ReceiveOrderHalper receiveOrderHalper = null;
	private Dao<ReceiveOrderBean, Integer> receiveOrderDao = null;
	/**
	 * Sent back unchanged as the "num" extra of the success result.
	 */
	private String position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_tax);
		initViews();
		initDatas();
		initEvents();
	}

	@Override
	protected void initViews() {
		initTopBarForCustomLeft(getResources().getString(R.string.stock_title_tax), new HeaderLayout.onLeftImageButtonClickListener() {

			@Override
			public void onClick() {
				sendNoResult();
			}
		});
		et_tax = (FastDeleteEditText) findViewById(R.id.et_tax);
		tv_tax_order = (TextView) findViewById(R.id.tv_tax_order);
		bt_tax_ok = (Button) findViewById(R.id.bt_tax_ok);
		try {
			receiveOrderHalper = ReceiveOrderHalper.getHelper(this);
			receiveOrderDao = receiveOrderHalper.getDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initEvents() {
		// The phone input type brings up a numeric keypad for typing the percentage.
		et_tax.setInputType(InputType.TYPE_CLASS_PHONE);
		Intent intent = getIntent();
		relateOrderID = intent.getStringExtra("orderID");
		tv_tax_order.setText(intent.getStringExtra("orderCode"));
		tax = intent.getStringExtra("tax");
		et_tax.setText(tax);
		// Puts the cursor after the pre-filled text.
		et_tax.setSelection(et_tax.getText().toString().length());
		position = intent.getStringExtra("num");
		bt_tax_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendResult();
			}

		});
		// Show the soft keyboard once the layout is ready
		final Timer timer = new Timer();
		// Runs once, 500 ms later, on the timer's own thread; cancelling inside run ends the timer
		// after that single run.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) et_tax.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_tax, 0);
				timer.cancel();
			}
		}, 500);

	}

	@Override
	protected void initDatas() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with the cancel result; false is returned for every key,
		// and the superclass is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendNoResult();
		}
		return false;
	}

	/**
	 * Reads the field as a percentage and divides it by 100. "13" gives 0.13. "-5" gives -0.05 and
	 * is rejected with a toast, and text that Double.parseDouble cannot read, such as "abc", is
	 * rejected too. An empty field counts as zero. A rejection returns without saving or closing.
	 */
	private void sendResult() {
		Double textrate;
		if (et_tax.getText().toString().equals("")) {
			textrate = 0.0;
		} else {
			try {
				textrate = Double.parseDouble(et_tax.getText().toString()) / 100;
			} catch (Exception e) {
				ToastSingletonUtils.showShort("输入类型不合法");
				return;
			}
			if (textrate < 0) {
				ToastSingletonUtils.showShort("税率必须大于0");
				return;
			}
		}

		// Updates the first row whose relate_order_id equals the intent's orderID. An empty field
		// is stored as "0.00", not "0.0". A SQLException shows a save-failed toast and keeps the
		// screen open.
		try {
			HashMap<String, Object> conditions = new HashMap<String, Object>();
			conditions.put("relate_order_id", relateOrderID);
			List<ReceiveOrderBean> orderList = receiveOrderDao.queryForFieldValues(conditions);
			orderList.get(0).setTextrate(et_tax.getText().toString().isEmpty() ? "0.00" : String.valueOf(textrate));
			receiveOrderDao.update(orderList.get(0));
		} catch (SQLException e) {
			e.printStackTrace();
			ToastSingletonUtils.showShort("保存失败");
			return;
		}

		// Returns the same string that was stored, plus the row number, with result code 0;
		// sendNoResult uses -1 instead.
		Intent intent = new Intent();
		if (et_tax.getText().toString().equals("")) {
			intent.putExtra("data", "0.00");
		} else {
			intent.putExtra("data", String.valueOf(textrate));
		}
		intent.putExtra("num", position);
		StockTaxActivity.this.setResult(0, intent);
		StockTaxActivity.this.finish();
	}

	// 返回时的处理
	private void sendNoResult() {
		Intent intent = new Intent();
		StockTaxActivity.this.setResult(-1, intent);
		StockTaxActivity.this.finish();
	}

}
