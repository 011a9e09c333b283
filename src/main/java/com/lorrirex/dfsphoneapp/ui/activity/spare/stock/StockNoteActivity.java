/*
 * Edits the remark of one pending inbound order. initEvents reads the order id, the current note
 * and a "num" position from the intent, and shows the placeholder note text as an empty field.
 * Confirming writes the text into the remark of the first order header with that relate_order_id,
 * then returns result 1 with the note (or the placeholder if empty) and the same "num". The back
 * key and the left title button return result -1 without saving.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.ReceiveOrderHalper;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.view.HeaderLayout;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 待入库-用户自定义备注
 */
public class StockNoteActivity extends DfsAppBaseFragmentActivity {

	/** 用户输入备注的输入栏 **/
	private EditText et_note;
	/** 备注的确定按钮 **/
	private Button bt_note_ok;

	/**
	 * Taken from the "num" extra and echoed back unchanged, so the caller knows which row the note
	 * belongs to.
	 */
	private String position;
	/** 入库单的订单ID **/
	private String orderID = null;
	/** 创建数据库连接--收货主单 **/
	private ReceiveOrderHalper receiveOrderHalper = null;
	private Dao<ReceiveOrderBean, Integer> receiveOrderDao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_note);
		// initEvents only needs receiveOrderDao later, when confirm calls sendResult, so the DAO
		// can be opened after it.
		initViews();
		initDatas();
		initEvents();
	}

	@Override
	protected void initViews() {
		initTopBarForCustomLeft(getResources().getString(
				R.string.stock_title_note),
				new HeaderLayout.onLeftImageButtonClickListener() {

					@Override
					public void onClick() {
						sendNoResult();
					}
				});
		et_note = (EditText) findViewById(R.id.et_note);
		bt_note_ok = (Button) findViewById(R.id.bt_note_ok);
	}

	@Override
	protected void initEvents() {

		Intent intent = getIntent();
		orderID = intent.getStringExtra("orderID");
		// The caller must pass a "note" extra. If it equals the placeholder text, the field starts
		// empty instead of showing the placeholder.
		if (intent.getStringExtra("note").equals(
				getResources().getString(R.string.stock_item_note))) {
			et_note.setText("");
		} else {
			et_note.setText(intent.getStringExtra("note"));
		}
		// 将光标移至文件尾
		et_note.setSelection(et_note.getText().toString().length());
		position = intent.getStringExtra("num");

		bt_note_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendResult();
			}
		});
		// 0.5秒后弹出软键盘
		Timer timer = new Timer();
		// Runs once after 500 ms on the Timer's own thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) et_note
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_note, 0);
			}

		}, 500);
	}
	
	@Override
	protected void initDatas() {
		try {
			receiveOrderHalper = ReceiveOrderHalper
					.getHelper(StockNoteActivity.this);
			receiveOrderDao = receiveOrderHalper.getDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Key code 4 is the Android back key. The method returns false for every key, including
		// back.
		case 4:// 覆写返回按钮，回收到主页面
			sendNoResult();
			break;
		default:
			break;
		}
		return false;
	}

	// 点击确定回调函数
	private void sendResult() {

		// 将备注保存到本地数据库
		try {
			// 条件： relate_order_id 是当前入库单的订单ID
			HashMap<String, Object> values = new HashMap<String, Object>();
			values.put("relate_order_id", orderID);

			// At least one header must match orderID, or get(0) throws IndexOutOfBoundsException,
			// which is not caught here.
			List<ReceiveOrderBean> list = receiveOrderDao
					.queryForFieldValues(values);

			list.get(0)
					.setRemark(
							et_note.getText().toString().isEmpty() ? "" : et_note
									.getText().toString());
			receiveOrderDao.update(list.get(0));

		} catch (SQLException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		// An empty note is returned as the placeholder text, which the next edit then turns back
		// into an empty field.
		if (et_note.getText().toString().equals("")) {
			intent.putExtra("data", getResources().getString((R.string.stock_item_note)));
		} else {
			intent.putExtra("data", et_note.getText().toString());
		}
		intent.putExtra("num", position);
		// Result code 1 marks a saved note; sendNoResult uses -1.
		setResult(1, intent);
		finish();
	}

	// 点击返回回调函数
	private void sendNoResult() {

		Intent intent = new Intent();
		setResult(-1, intent);
		finish();
	}
}
