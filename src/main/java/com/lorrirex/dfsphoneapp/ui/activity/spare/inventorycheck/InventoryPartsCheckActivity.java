/*
 * Lets the user edit one part line of an inventory check receipt held in a local ORMLite database:
 * counted quantity, bad quantity, remark and warehouse place. A part row is chosen from the launch
 * intent, a search screen or a scan, and ViewChanged loads the matching row into partData and
 * fills the fields. Every edit goes through DataChanged, which clears NumNoChange and shows the
 * Save button. DataSaved writes partData back, sets the receipt's state to doing, and hides Save
 * again. Leaving or rescanning while NumNoChange is false first opens SaveDataDialog, which saves
 * or discards before going on.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.inventorycheck;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.PartsInventoryReceiptPartsQueryHelper;
import com.lorrirex.dfsphoneapp.dao.PartsInventoryReceiptQueryHelper;
import com.lorrirex.dfsphoneapp.dao.ValueQueryHalper;
import com.lorrirex.dfsphoneapp.model.db.PartsInventoryReceiptPartsQueryBean;
import com.lorrirex.dfsphoneapp.model.db.PartsInventoryReceiptQueryBean;
import com.lorrirex.dfsphoneapp.model.db.ValueQueryBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.ChoseWareHouseActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsScanActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsSearchActivity;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InventoryPartsCheckActivity extends DfsAppBaseFragmentActivity {

	private final String TAG = "InventoryPartsCheckFragment";

	@InjectView(R.id.ll_inventory_warehouse)
	LinearLayout ll_inventory_warehouse;
	@InjectView(R.id.tv_inventory_warehouse)
	TextView tv_inventory_warehouse;
	/**
	 * True when nothing is waiting to be saved. Scan, the back key and the top bar's back button
	 * read it to decide whether to ask before going on.
	 */
	private boolean NumNoChange = true;


	/**
	 * Request codes for startAnimActivityforResult. onActivityResult acts on a result only when
	 * both the request code and the expected result code match.
	 */
	private final int BAD_REASON_REQUSET = 4098;
	private final int SEARCH_REQUST = 4099;
	private final int SCAN_REQUST = 4100;
	private final int WAREHOUSE_REQUST = 4101;



	@InjectView(R.id.et_inventory_partschecknum)
	FastDeleteEditText et_inventory_partschecknum;
	@InjectView(R.id.tv_parts_search)
	TextView tv_parts_search;
	@InjectView(R.id.btn_inventory_partsnumrefresh)
	ImageButton btn_inventory_partsnumrefresh;

	// 保存
	@InjectView(R.id.btn_inventory_save)
	Button btn_inventory_save;

	// 数据
	@InjectView(R.id.tv_inventory_partscode)
	TextView tv_inventory_partscode;
	@InjectView(R.id.tv_inventory_partsnum)
	TextView tv_inventory_partsnum;
	@InjectView(R.id.tv_inventory_partsname)
	TextView tv_inventory_partsname;
	@InjectView(R.id.btn_inventory_checkbadnumadd)
	ImageButton btn_inventory_checkbadnumadd;
	@InjectView(R.id.btn_inventory_checkbadnumless)
	ImageButton btn_inventory_checkbadnumless;
	@InjectView(R.id.btn_inventory_add)
	ImageButton btn_inventory_add;

	@InjectView(R.id.btn_inventory_less)
	ImageButton btn_inventory_less;
	@InjectView(R.id.btn_inventory_checkbadnumphoto)
	ImageButton btn_inventory_checkbadnumphoto;
	@InjectView(R.id.et_inventory_remark)
	FastDeleteEditText et_inventory_remark;
	@InjectView(R.id.et_inventory_checkbadnum)
	FastDeleteEditText et_inventory_checkbadnum;

	// 拿到的数据
	private PartsInventoryReceiptPartsQueryBean partData;

	/**
	 * State name written to the receipt row on each save. It is filled by getDoing.
	 */
	private String doing;

	/**
	 * 数据库字段
	 */
	private PartsInventoryReceiptPartsQueryHelper helper = null;
	private Dao<PartsInventoryReceiptPartsQueryBean, Integer> QueryDao = null;

	private PartsInventoryReceiptQueryHelper ReceiptQueryHelper = null;
	private Dao<PartsInventoryReceiptQueryBean, Integer> ReceiptQueryDao = null;

	/**
	 * Set by ViewChanged from the part's warehouse place type. While false, tapping the warehouse
	 * row opens the warehouse chooser.
	 */
	private boolean haveWarehouse = true;

	@OnClick(R.id.btn_parts_scan)
	void Scan(View v) {
		// With unsaved edits, the scanner opens only after the user saves or discards in
		// SaveDataDialog.
		if (NumNoChange == true) {
			Intent intent = new Intent(mContext, PartsScanActivity.class);
			startAnimActivityforResult(intent, SCAN_REQUST);
		} else {
			SaveDataDialog(new onPartsCheckFinish() {

				@Override
				public void PartCheckFinish() {
					Intent intent = new Intent(mContext, PartsScanActivity.class);
					startAnimActivityforResult(intent, SCAN_REQUST);

				}
			});
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inventory_partscheck);
		ButterKnife.inject(this);
		initDatas();
		initViews();
		initEvents();
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		HashMap<String, Object> item = new HashMap<String, Object>();
		// 不良原因
		if (BAD_REASON_REQUSET == requestCode && RESULT_OK == resultCode) {
			HashMap<String, Object> rtnMap = new HashMap<String, Object>();
			ArrayList<HashMap<String, String>> rtnlist = new ArrayList<HashMap<String, String>>();
			String remark = "";
			String badreason = "";
			if (data.getExtras().containsKey("intentextra_nametag")) {
				rtnMap = (HashMap<String, Object>) data.getSerializableExtra("intentextra_nametag");
				if (rtnMap.containsKey("BADREASON_LIST")) {
					rtnlist = (ArrayList<HashMap<String, String>>) rtnMap.get("BADREASON_LIST");
				}
				if (rtnMap.containsKey("BADREASON_REMARK")) {
					remark = rtnMap.get("BADREASON_REMARK").toString();
				}
			}
			// The reason names are joined with no separator and the remark is added at the end, so
			// names "A" and "B" with remark "x" give "ABx". The map has no check_store_id or
			// part_no, so DataChanged only flags the screen as changed.
			for (int i = 0; i < rtnlist.size(); i++) {
				badreason += rtnlist.get(i).get("NAME");
			}
			badreason += remark;
			item.put("badreason",badreason);
			DataChanged(item);

		} 
		// 搜索
		else if (SEARCH_REQUST == requestCode && 16534 == resultCode) {
			if (data.hasExtra("result_key")) {
				item = (HashMap<String, Object>) data.getSerializableExtra("result_key");
				// The search screen returns upper-case keys, and they are copied to the lower-case
				// keys that ViewChanged looks for. DataSaved(false) then clears the change flag
				// that loading the row set.
				item.put("check_store_id", item.get("CHECK_STORE_ID"));
				item.put("part_no", item.get("PART_NO"));
				DataChanged(item);
				DataSaved(false);
			}
		} 
		else if (SCAN_REQUST == requestCode && 301 == resultCode) {
			// 先检查在配置单里
			String codeString = (String) ((HashMap<String, Object>) data.getSerializableExtra("intentextra_nametag")).get("PARTCODE") ;
			// CodeDeal checks whether the scanned code belongs to the current receipt before
			// loading it.
			CodeDeal(codeString);
		}
		else if(WAREHOUSE_REQUST == requestCode && 8199 == resultCode){
			// The text shown is "warehouse name/place code". The name is left out when WAREHOUSE
			// is missing. A place whose PLACE_ID is "0" is not shown and clears the stored place,
			// which leaves "name/".
			if(data != null){
				HashMap<String, Object> rtnMap = (HashMap<String, Object>) data.getExtras().getSerializable("intentextra_nametag");
				StringBuffer stringBuffer = new StringBuffer();
				Object warehouse = rtnMap.get("WAREHOUSE");
				if(warehouse!=null && warehouse instanceof HashMap<?, ?>){
					HashMap<String, String> warehouseHash = (HashMap<String, String>) warehouse;
					stringBuffer.append(warehouseHash.get("WAREHOUSE_NAME"));
					// The choice is only kept in partData. It reaches the database on the next
					// DataSaved(true).
					partData.setWarehouseId(warehouseHash.get("WAREHOUSE_ID"));
					partData.setWarehouseName(warehouseHash.get("WAREHOUSE_NAME"));
				}
				stringBuffer.append("/");
				Object place = rtnMap.get("WAREHOUSEPLACE");
				if(place!=null && place instanceof HashMap<?, ?>){
					HashMap<String, String> placeHash = (HashMap<String, String>) place;
					if(!"0".equals(placeHash.get("PLACE_ID"))){
						stringBuffer.append(placeHash.get("PLACE_CODE"));
						partData.setPlaceId(placeHash.get("PLACE_ID"));
						partData.setPlaceCode(placeHash.get("PLACE_CODE"));
					}else{
						partData.setPlaceId(null);
						partData.setPlaceCode(null);
					}
				}
				tv_inventory_warehouse.setText(stringBuffer.toString());
			}
		}
	}

	@Override
	protected void initDatas() {
		// 拿到的数据
		partData = new PartsInventoryReceiptPartsQueryBean();

		HashMap<String, Object> initData = new HashMap<String, Object>();
		Intent intent = getIntent();
		initData = (HashMap<String, Object>) intent.getSerializableExtra("data");

		// 取得数据库
		try {
			helper = PartsInventoryReceiptPartsQueryHelper.getHelper(mContext);
			QueryDao = helper.getValueQueryDataDao();
			ReceiptQueryHelper = PartsInventoryReceiptQueryHelper.getHelper(mContext);
			ReceiptQueryDao = ReceiptQueryHelper.getValueQueryDataDao();
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.v(TAG, e.toString());
		}

		// 取得状态
		getDoing();
		// 刷新界面
		DataChanged(initData);
		// Filling the fields fires the text watchers, which mark the screen changed. Calling
		// DataSaved(false) resets that, so a freshly opened screen has nothing to save.
		DataSaved(false);

	}

	@Override
	protected void initViews() {
		initTopBarForCustomLeft(getResources().getString(R.string.inventory_input), new OnLeftButtonClickListener() {
			@Override
			public void onClick() {
				if (NumNoChange == true) {
					finish();
				} else {
					SaveDataDialog(new onPartsCheckFinish() {

						@Override
						public void PartCheckFinish() {
							finish();
						}
					});
				}
			}

		});
	}

	@Override
	protected void initEvents() {

		tv_parts_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PartsSearchActivity.class);
				// getRecepitycodes wraps the current check_store_id for the search screen.
				intent.putExtra("intentextra_nametag", getRecepitycodes());
				startAnimActivityforResult(intent, SEARCH_REQUST);
			}
		});

		btn_inventory_partsnumrefresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtils.showShortSingleton("refresh have not be use");
			}
		});

		// One add/less listener class serves both the counted and the bad quantity fields, each
		// given the field it changes.
		btn_inventory_less.setOnClickListener(new MyLessLisener(et_inventory_partschecknum));
		btn_inventory_add.setOnClickListener(new MyAddLisener(et_inventory_partschecknum));
		et_inventory_partschecknum.addTextChangedListener(new MyTextChange(et_inventory_partschecknum));


		// 报废数量
		btn_inventory_checkbadnumadd.setOnClickListener(new MyAddLisener(et_inventory_checkbadnum));
		btn_inventory_checkbadnumless.setOnClickListener(new MyLessLisener(et_inventory_checkbadnum));
		et_inventory_checkbadnum.addTextChangedListener(new MyTextChange(et_inventory_checkbadnum));

		// 拍照
		btn_inventory_checkbadnumphoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The camera is started with startAnimActivity, not for a result, so it sends
				// nothing back to onActivityResult.
				Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startAnimActivity(takePictureIntent);
			}
		});
		
		ll_inventory_warehouse.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The chooser opens only for parts whose place type is not "1".
				if(!haveWarehouse){
					Intent intent = new Intent(mContext ,ChoseWareHouseActivity.class);
					startAnimActivityforResult(intent, WAREHOUSE_REQUST);
				}
			}
		});

		// Watchers made with no edit text only mark the screen as changed.
		tv_inventory_warehouse.addTextChangedListener(new MyTextChange());
		et_inventory_remark.addTextChangedListener(new MyTextChange());
		btn_inventory_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DataSaved(true);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键按下
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (NumNoChange == true) {
				finish();
			} else {
				SaveDataDialog(new onPartsCheckFinish() {
					@Override
					public void PartCheckFinish() {
						finish();
					}
				});
			}
		} 
		return false;
	}

	/**
	 * For check_store_id "C1" it returns {"SELECT_NOTE": [{"check_store_id": "C1"}],
	 * "search_type": "inventory_search"}.
	 */
	public HashMap<String, Object> getRecepitycodes() {
		HashMap<String, String> senddata = new HashMap<String, String>();
		senddata.put("check_store_id", partData.getCheckStoreId());
		ArrayList<HashMap<String, String>> selectNoteList = new ArrayList<HashMap<String, String>>();
		selectNoteList.add(senddata);
		HashMap<String, Object> recepitycodes = new HashMap<String, Object>();
		recepitycodes.put("SELECT_NOTE", selectNoteList);
		recepitycodes.put("search_type", "inventory_search");
		return recepitycodes;
	}

	/**
	 * 保存数据
	 */
	private boolean DataSaved(boolean sure) {
		// 如果是需要保存的
		if (sure == true) {
			if(et_inventory_partschecknum.getText().toString().isEmpty()){
				partData.setFactQty("0");
			}else{
				partData.setFactQty(et_inventory_partschecknum.getText().toString());
			}
			if(et_inventory_checkbadnum.getText().toString().isEmpty()){
				partData.setFactQtyBad("0");
			}else{
				partData.setFactQtyBad(et_inventory_checkbadnum.getText().toString());
			}
			partData.setBadnessReson("");
			partData.setRemark(et_inventory_remark.getText().toString());
			try {
				// 保存数据
				QueryDao.update(partData);
				/** 报检表里更改状态 */
				HashMap<String, Object> FieldValues = new HashMap<String, Object>();
				FieldValues.put("check_store_id", partData.getCheckStoreId());
				List<PartsInventoryReceiptQueryBean> ReceiptList = ReceiptQueryDao.queryForFieldValues(FieldValues);
				// The receipt row is found by the part's check_store_id. The first match gets the
				// doing state.
				PartsInventoryReceiptQueryBean bean = ReceiptList.get(0);
				bean.setState(doing);
				ReceiptQueryDao.update(bean);

				hideSoftInputView();
				ToastUtils.showShortSingleton(R.string.save_data_success);
			} catch (SQLException e) {
				e.printStackTrace();
				Logger.v(TAG, e.toString());
				ToastUtils.showShortSingleton(R.string.save_data_loss);
				return false;
			}
		}
		btn_inventory_save.setVisibility(View.GONE);
		NumNoChange = true;
		return true;
	}

	/**
	 * Discarding only hides Save and sets the flag. Fields and partData keep their edited values.
	 */
	private void DataThrow() {
		btn_inventory_save.setVisibility(View.GONE);
		NumNoChange = true;
	}

	/**
	 * 数据改变，显示界面及按钮
	 */
	private void DataChanged(HashMap<String, Object> data) {
		if (data != null) {
			ViewChanged(data);
		}
		NumNoChange = false;
		btn_inventory_save.setVisibility(View.VISIBLE);
	}

	/**
	 * It acts only when data has both check_store_id and part_no, and part numbers shorter than
	 * seven characters are rejected with a toast. The query matches part_no written both with and
	 * without a dash at index 5. If no row matches, the screen is left as it is. Setting the field
	 * texts fires the text watchers, so callers follow this with DataSaved(false).
	 */
	private void ViewChanged(HashMap<String, Object> data) {

		if (data.containsKey("check_store_id") && data.containsKey("part_no")) {
			List<PartsInventoryReceiptPartsQueryBean> List = new ArrayList<PartsInventoryReceiptPartsQueryBean>();
			try {
				// 通过扫描号 + 件号查询
				String checkStoreId = (String) data.get("check_store_id");
				String partNo = (String) data.get("part_no");
				if(partNo.length()<7){
					ToastUtils.showShort("非法编码");
					return;
				}
				// 零件号可能带下划线，也可能不带(分别做处理)
				// 获取第6个字符
				String partNoAtSixth = partNo.charAt(5) + "";
				// For "ABCDE12" this gives "ABCDE12" without the dash and "ABCDE-12" with it.
				// "ABCDE-12" yields the same pair.
				String numberWithoutLine = partNoAtSixth.equals("-") ? new StringBuffer(partNo).deleteCharAt(5).toString() : partNo;
				String numberWithLine = partNoAtSixth.equals("-") ? partNo : new StringBuffer(partNo).insert(5, "-").toString();
				Logger.v(TAG, "不带下划线：" + numberWithoutLine.toString());
				Logger.v(TAG, "带下划线：" + numberWithLine.toString());
				Where<PartsInventoryReceiptPartsQueryBean, Integer> where = QueryDao.queryBuilder().where();
				List = where.and(where.eq("check_store_id", checkStoreId),
						where.or(where.eq("part_no", numberWithLine), where.eq("part_no", numberWithoutLine))).query();
			} catch (SQLException e) {
				e.printStackTrace();
				Logger.v(TAG, e.toString());
			}
			if (!List.isEmpty()) {
				partData = List.get(0);
				tv_inventory_partscode.setText(partData.getPartNo());
				tv_inventory_partsname.setText(partData.getPartName());
				et_inventory_partschecknum.requestFocus();
				et_inventory_partschecknum.setText( partData.getFactQty());
				
				et_inventory_checkbadnum.requestFocus();
				et_inventory_checkbadnum.setText( partData.getFactQtyBad());
				// Place type "1" shows the stored "name/code" and keeps the chooser closed. Any
				// other value clears the text and lets the warehouse row open the chooser.
				if(partData.getWarehousePlaceType().equals("1")){
					haveWarehouse = true;
					tv_inventory_warehouse.setText( partData.getWarehouseName()+"/"+partData.getPlaceCode());
				}else{
					haveWarehouse = false;
					tv_inventory_warehouse.setText("");
				}
				et_inventory_remark.requestFocus();
				et_inventory_remark.setText(partData.getRemark());
				et_inventory_remark.clearFocus();
				// 拍照图标
				if (partData.getFactQtyBad().length() != 0 && Float.valueOf(partData.getFactQtyBad()) > 0) {
					btn_inventory_checkbadnumphoto.setVisibility(View.VISIBLE);
				} else {
					btn_inventory_checkbadnumphoto.setVisibility(View.GONE);
				}
			}

		}
	}

	/**
	 * Callback that SaveDataDialog runs after a successful save or a discard, to go on with what
	 * the user asked for.
	 */
	interface onPartsCheckFinish {
		void PartCheckFinish();

	}

	/**
	 * Adds one to the field: "2.5" becomes "3.5", a negative value becomes "0.0", and an empty
	 * field becomes "1.0". The cursor is moved to the end.
	 */
	class MyAddLisener implements OnClickListener {
		private FastDeleteEditText editText;

		public MyAddLisener(FastDeleteEditText editText) {
			this.editText = editText;
		}

		@Override
		public void onClick(View v) {
			editText.requestFocus();
			if (!editText.getText().toString().isEmpty()) {
				float partsnum = Float.valueOf(editText.getText().toString());
				if (partsnum >= 0) {
					partsnum += 1.0f;
				} else{
					partsnum = 0.0f;
				}
				String partsnumStr = partsnum + "";
				editText.setText(partsnumStr);
				editText.setSelection(partsnumStr.length());
			} else {
				editText.setText("1.0");
				editText.setSelection(3); // 1.0 有3位，所以光标起始为3
			}
		}
	}

	class MyLessLisener implements OnClickListener {

		private FastDeleteEditText editText;

		public MyLessLisener(FastDeleteEditText editText) {
			this.editText = editText;
		}

		@Override
		public void onClick(View v) {
			editText.requestFocus();
			if (!editText.getText().toString().isEmpty()) {
				float partsnum = Float.valueOf(editText.getText().toString());
				if (partsnum > 1) {
					partsnum -= 1.0f;
				}else{
					partsnum = 0.0f;
				}
				String partsnumStr = partsnum + "";
				editText.setText(partsnumStr);
				editText.setSelection(partsnumStr.length());
			} else {
				editText.setText("0");
				editText.setSelection("0".length());
			}
		}
	}

	/**
	 * Every change marks the screen changed. For the two quantity fields it also trims input to
	 * two decimals and drops a last character that makes the text unparsable. setText here fires
	 * this watcher again with the corrected text.
	 */
	class MyTextChange implements TextWatcher {
		FastDeleteEditText editText;

		public MyTextChange() {
		}

		public MyTextChange(FastDeleteEditText editText) {
			this.editText = editText;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			DataChanged(null);
			if (editText == null) {
				return;
			}
			if (editText.getId() == R.id.et_inventory_checkbadnum
					|| editText.getId() == R.id.et_inventory_partschecknum) {
				if (s.length() != 0) {
					String[] ss = s.toString().split("\\.");
					if (ss.length > 1) {
						if (ss[1].length() > 2) {
							// "3.456" splits into "3" and "456" and is rewritten as "3.45".
							String dot = ss[1].substring(0, 2);
							editText.setText(ss[0] + "." + dot);
							editText.setSelection((ss[0] + "." + dot).toString().length());
						}
					}
					try{
						Float.valueOf(s.toString());
					}catch(Exception e){
						// For example "3a" fails to parse and becomes "3".
						String settext =  s.subSequence(0, s.length()-1).toString();
						editText.setText(settext);
						editText.setSelection(settext.length());
					}
				}
			}

			if (editText.getId() == R.id.et_inventory_checkbadnum) {
				try{
					// Only the bad quantity field controls the photo button, which is visible
					// while its value is above zero.
					if (s.length() != 0 && Float.valueOf(s.toString()) > 0) {
						btn_inventory_checkbadnumphoto.setVisibility(View.VISIBLE);
					} else {
						btn_inventory_checkbadnumphoto.setVisibility(View.GONE);
					}
				}catch(Exception e){
					String settext =  s.subSequence(0, s.length()-1).toString();
					editText.setText(settext);
					editText.setSelection(settext.length());
				}
			}
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * "Save" runs partsCheckFinish only if DataSaved(true) succeeds, so a failed save keeps the
	 * user on this screen. "Give up" discards the change flag and always continues. Cancelling the
	 * dialog runs neither.
	 */
	private void SaveDataDialog(final onPartsCheckFinish partsCheckFinish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle(R.string.inventory_save_hint_title).setMessage(R.string.inventory_save_hint_message).setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (DataSaved(true)) {
							if (partsCheckFinish != null) {
								partsCheckFinish.PartCheckFinish();
							}
						}
					}
				}).setNegativeButton(R.string.give_up, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DataThrow();
						if (partsCheckFinish != null) {
							partsCheckFinish.PartCheckFinish();
						}
					}
				});
		builder.create().show();
	}

	/**
	 * Uses the same dash handling as ViewChanged, but with partData's check_store_id. It returns
	 * the receipt row in a one-item list when the code is a part of that receipt, and an empty
	 * list otherwise, including for codes shorter than seven characters.
	 */
	private ArrayList<PartsInventoryReceiptQueryBean> CheckReceipt(String partscode) {

		ArrayList<PartsInventoryReceiptQueryBean> ReceiptList = new ArrayList<PartsInventoryReceiptQueryBean>();
		try {

			// 通过扫描号 + 件号查询
			if(partscode.length()<7){
				ToastUtils.showShort("非法编码");
				return ReceiptList;
			}
			// 零件号可能带下划线，也可能不带(分别做处理)
			// 获取第6个字符
			String partNoAtSixth = partscode.charAt(5) + "";
			String numberWithoutLine = partNoAtSixth.equals("-") ? new StringBuffer(partscode).deleteCharAt(5).toString() : partscode;
			String numberWithLine = partNoAtSixth.equals("-") ? partscode : new StringBuffer(partscode).insert(5, "-").toString();
			Logger.v(TAG, "不带下划线：" + numberWithoutLine.toString());
			Logger.v(TAG, "带下划线：" + numberWithLine.toString());
			Where<PartsInventoryReceiptPartsQueryBean, Integer> where = QueryDao.queryBuilder().where();
			List<PartsInventoryReceiptPartsQueryBean> List = where.and(where.eq("check_store_id", partData.getCheckStoreId()),
					where.or(where.eq("part_no", numberWithoutLine), where.eq("part_no", numberWithLine))).query();
			if (List.size() > 0) {
				ReceiptList.add(ReceiptQueryDao.queryForEq("check_store_id", partData.getCheckStoreId()).get(0));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ReceiptList;
	}

	/**
	 * A match shows a dialog that either loads the part, marking it as unchanged, or scans again.
	 * No match shows an error dialog that can start a new scan. Both dialogs can't be cancelled,
	 * so the user must press a button.
	 */
	private void CodeDeal(final String codeString) {

		final ArrayList<PartsInventoryReceiptQueryBean> list = CheckReceipt(codeString);

		if (list.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
					.setTitle(R.string.scan_result).setMessage(getResources().getString(R.string.parts_code) + codeString)
					.setPositiveButton(R.string.btn_coscan, new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		    				HashMap<String, Object> senddata = new HashMap<String, Object>();
		    				senddata.put("check_store_id", list.get(0).getCheckStoreId());
		    				senddata.put("part_no", codeString);
		    				DataChanged(senddata);
		    				DataSaved(false);
		                }
		        }).setNegativeButton(R.string.btn_rescan, new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		    				Intent intent = new Intent(mContext, PartsScanActivity.class);
		    				startAnimActivityforResult(intent, SCAN_REQUST);
		                }
		        });
			builder.setCancelable(false);
			builder.create().show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
			.setTitle(R.string.scan_error).setMessage(R.string.scan_error_message)
			.setPositiveButton(R.string.yes, null).setNegativeButton(R.string.scan_again, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	Intent intent = new Intent(mContext, PartsScanActivity.class);
                	startAnimActivityforResult(intent, SCAN_REQUST);
                }
        });
			builder.setCancelable(false);
			builder.create().show();
		}
	}

	/**
	 * Starts from the check_list_doing string resource, then takes the name of the value row with
	 * lookup_type_code "PAD0050" and code "2". Any exception, including an empty result from
	 * get(0), leaves the resource text in place.
	 */
	private void getDoing() {
		doing = getResources().getString(R.string.check_list_doing);

		try {
			ValueQueryHalper helper = ValueQueryHalper.getHelper(this);
			Dao<ValueQueryBean, Integer> ValueDao = helper.getValueQueryDataDao();
			HashMap<String, Object> FieldValues = new HashMap<String, Object>();
			FieldValues.put("lookup_type_code", "PAD0050");
			FieldValues.put("code", "2");
			List<ValueQueryBean> states = ValueDao.queryForFieldValues(FieldValues);
			doing = states.get(0).getName();
		} catch (Exception e) {
			Logger.v(TAG, e.toString());
		}

	}

	private void setWarehouseType(){
		
	}
	


}
