/*
 * Lets the user edit the remark of one pick order and write it back to the local table. initDatas
 * reads the order's row map from the intent and shows its "REMARK" value. The OK button calls
 * setRemark, which closes the screen only when saveNoteWithRemark reports success.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.stockout;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.PickOrderHalper;
import com.lorrirex.dfsphoneapp.model.db.PickOrderBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.sql.SQLException;
import java.util.HashMap;

public class RemarkActivity extends DfsAppBaseFragmentActivity {

	@InjectView(R.id.et_note)
	EditText et_note;

	// db 操作类
	private PickOrderHalper pickOrderHalper = null;
	private Dao<PickOrderBean, Integer> pickOrderDao = null;

	/**
	 * The order row passed in through the intent; it stays null when the extra is missing or
	 * empty, which saveNoteWithRemark then reports with a toast.
	 */
	private HashMap<String, String> map;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_stock_note);
		ButterKnife.inject(this);

		try {
			pickOrderHalper = PickOrderHalper.getHelper(this);
			pickOrderDao = pickOrderHalper.getDao();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		initViews();
		initDatas();
		initEvents();
	}

	@Override
	protected void initViews() {
		String title = getResources().getString(R.string.stock_title_note);// 备注
		initTopBarForLeft(title);
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initDatas() {
		// The extra is expected as a String-to-String map with the same keys that
		// PickListActivity's setData builds.
		HashMap<String, String> params = (HashMap<String, String>) getIntent().getExtras().getSerializable("intentextra_nametag");
		if (params != null && !params.isEmpty()) {
			map = params;
			et_note.setText(map.get("REMARK"));//设置拣货单的备注
		}
	}

	/**
	 * 设置备注
	 */
	@OnClick(R.id.bt_note_ok)
	void setRemark() {
		if (saveNoteWithRemark()) {
			finish();
		}
	}

	/**
	 * Returns true only when the raw update ran without throwing. The updated row count is not
	 * checked, so true does not mean a row matched. Any exception, including one thrown by the
	 * update, shows the save-failure toast and returns false, which keeps the screen open.
	 */
	private boolean saveNoteWithRemark(){
		boolean bool = false;
		try {
			if (pickOrderHalper != null && pickOrderDao != null) {
				if (map != null && !map.isEmpty()) {
					// The map is changed before the update, so it holds the new remark even if the
					// write then fails.
					map.put("REMARK", et_note.getText().toString());//备注信息
					// 更新语句
					String sql = "UPDATE t_table_pick_order SET relate_order_id = ?,relate_order_code = ?,cust_name = ?,pick_type = ?,update_control_id = ?," +
							"remark = ?,bill_type = ?,state = ? WHERE relate_order_id = ? AND relate_order_code = ?";
					// 更新拣货单表
					pickOrderDao.updateRaw(sql,
							map.get("RELATE_ORDER_ID"),map.get("RELATE_ORDER_CODE"),map.get("CUST_NAME"),
							map.get("PICK_TYPE"),map.get("UPDATE_CONTROL_ID"),map.get("REMARK"),
							map.get("BILL_TYPE"),map.get("STATE"), map.get("RELATE_ORDER_ID"),map.get("RELATE_ORDER_CODE"));
					bool = true;
				} else {
					ToastUtils.showShort("搜索单据错误,无单据");
				}
			} else {
				ToastUtils.showShort("未初始化数据库");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showShort(R.string.save_data_loss);
		}
		return bool;
	}
}
