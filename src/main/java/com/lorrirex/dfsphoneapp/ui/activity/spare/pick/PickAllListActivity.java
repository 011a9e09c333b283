/*
 * Shows every part line of the pick orders passed in under SELECT_NOTE. The user opens a part for
 * picking by tapping it, searching for it or scanning its barcode, and finishes by marking the
 * orders done. onCreate reads the order list in initDatas before initViews opens the ORMLite DAOs,
 * and onResume rebuilds the list from the detail table each time the screen comes to the front.
 * Tap, search result and a single scan match all start PickMainPageActivity with the same extra
 * map holding SELECT_NOTE and PART_DETIAL. The finish button writes state "2" onto each selected
 * order row after the user confirms in a three-button dialog.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.pick;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.PickOrderDetailHalper;
import com.lorrirex.dfsphoneapp.dao.PickOrderHalper;
import com.lorrirex.dfsphoneapp.model.db.PickOrderBean;
import com.lorrirex.dfsphoneapp.model.db.PickOrderDetailBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsScanActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsSearchActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stockout.PickListActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewPickAllListAdapter;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.lorrirex.dfsphoneapp.view.dialog.PartSelectDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 拣货界面：零件列表 批量拣货
 */
public class PickAllListActivity extends DfsAppBaseFragmentActivity {
	private String TAG = "PickAllListActivity";
	@InjectView(R.id.zlv_pickall_list)
	ZrcListView zlv_pickall_list;
	@InjectView(R.id.tv_pick_receivenum)
	TextView tv_pick_receivenum;
	private ListViewPickAllListAdapter adapter;
	private View lvStockType_footer;
	/**
	 * 4096 + 2 = 4098. onActivityResult takes a part from the search page only when the request
	 * code equals this value.
	 */
	private final int REQUSET_CODE = 4096 + 2;
	 
	/** 从上级activity传过来的值 */
	private ArrayList<HashMap<String, String>> selectNoteList;
	
	/**
	 * Both helper/DAO pairs are set in initViews and stay null if opening them throws. The null
	 * checks at the top of each database method then show a toast and return.
	 */
	private PickOrderDetailHalper pickOrderDetailHalper = null;
	private Dao<PickOrderDetailBean, Integer> pickOrderDetailDao = null;
	
	private PickOrderHalper pickOrderHalper = null;
	private Dao<PickOrderBean, Integer> pickOrderDao = null;
	
	@OnClick(R.id.tv_parts_search)
	void searchPart()
	{
		// Hands the selected orders to the search page in pick mode. The chosen part comes back
		// through onActivityResult with result code 16534.
		Intent intent = new Intent(mContext, PartsSearchActivity.class);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("search_type", "pick_search");
		params.put("SELECT_NOTE", selectNoteList);
		intent.putExtra("intentextra_nametag", params);
		startActivityForResult(intent, REQUSET_CODE);
	}
	
	@OnClick(R.id.btn_parts_scan)
	void scanPart()
	{
		Intent intent = new Intent();
		intent.setClass(this, PartsScanActivity.class);
		// The request code 300 is not checked on return. onActivityResult handles any result code
		// 301 that carries data as a scan.
		startActivityForResult(intent, 300);
	}
	
	@OnClick(R.id.btn_pick_finish)
	void saveData()
	{
		AlertDialog.Builder oDialog = new AlertDialog.Builder(this);
		oDialog.setMessage(R.string.can_outstore_after_finish);
		oDialog.setNegativeButton(R.string.query_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// These defaults cover every pickSet value other than "1", including null. Both "2" and an
		// unset preference show the sign labels, and only "1" switches to the outstore labels.
		int midStr = R.string.not_sign;
		int rightStr = R.string.sign_rightnow;
		SharePreferenceUtils spUtil = mApplication.getSpUtil();
		String pickSet = spUtil.getPAPickSet();
		// 1 不见签立即出库 2 见签立即出库
		if("2".equals(pickSet)){
			midStr = R.string.not_sign;
			rightStr = R.string.sign_rightnow;
		}else if("1".equals(pickSet)){
			midStr = R.string.not_outstore;
			rightStr = R.string.outstore_rightnow;
		}
		// Both saving buttons leave the screen only when dataSaveToDb returns true. On failure it
		// has already shown a toast, and the user stays here.
		oDialog.setNeutralButton(midStr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(dataSaveToDb()){ 
					ToastUtils.showShort(R.string.pick_finish);
					finish();
				}
			}
		});
		oDialog.setPositiveButton(rightStr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Besides saving, this path opens PickListActivity and returns result code 502 to
				// the caller before finishing.
				if(dataSaveToDb()){
					startAnimActivity(PickListActivity.class);
					Intent close = new Intent();
					setResult(502,close);
					finish();
				}
			}
		});
		oDialog.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pickalllist);
		// Injection must follow setContentView so the ids resolve against the inflated layout.
		ButterKnife.inject(this);

		// initDatas runs first so selectNoteList is set. The list itself is filled in onResume,
		// which runs after onCreate, so the DAOs from initViews exist by then.
		initDatas();
		
		initViews();
		
		initEvents();
	}

	@Override
	protected void initViews() {
		String strPageTitle = getResources().getString(R.string.pickdetial);
		initTopBarForLeft(strPageTitle);
		// 下拉的header view
		SimpleHeader simpleHeader = new SimpleHeader(mContext);
		simpleHeader.setTextColor(getResources().getColor(R.color.unselected_tabtext));
		simpleHeader.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_pickall_list.setHeadable(simpleHeader);
		// 上拉的Footer view
		SimpleFooter simpleFooter = new SimpleFooter(mContext);
		simpleFooter.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_pickall_list.setFootable(simpleFooter);
		// 设置动画
		zlv_pickall_list.setItemAnimForTopIn(R.anim.topitem_in);
		zlv_pickall_list.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 获取上拉的Footer view
		lvStockType_footer = getLayoutInflater().inflate(R.layout.view_listview_footer, null);

		// The adapter starts with an empty list, and initPickPartList later swaps in the real rows
		// through setList.
		ArrayList<HashMap<String, String>> historyList = new ArrayList<HashMap<String, String>>();
		adapter = new ListViewPickAllListAdapter(mContext, historyList);
		zlv_pickall_list.setAdapter(adapter);
		zlv_pickall_list.stopLoadMore();
		
		// A failure here is only printed. The affected field stays null.
		try {
			pickOrderDetailHalper = PickOrderDetailHalper.getHelper(this);
			pickOrderDetailDao = pickOrderDetailHalper.getDao();
			pickOrderHalper = PickOrderHalper.getHelper(this);
			pickOrderDao = pickOrderHalper.getDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化拣货单详情列表，查询所选单据下的所有零件
	 */
	protected void initPickPartList(){
		if(null == pickOrderDetailHalper || null == pickOrderDetailDao){
			ToastUtils.showShort("未初始化数据库");
			return;
		}
		if(null == selectNoteList || 0 == selectNoteList.size()){
			ToastUtils.showShort("搜索单据错误,无单据");
			return;
		}
		try {
			// The totals add up across every selected order, not just one order.
			float canOutQty = 0;//可出库数量
			float outQty = 0;//已出库数量
			ArrayList<HashMap<String, String>> partResultList = new ArrayList<HashMap<String,String>>();
			for (int i = 0; i < selectNoteList.size(); i++) {
				String relate_order_id = selectNoteList.get(i).get("RELATE_ORDER_ID");//拣货单主单id
				String relate_order_code = selectNoteList.get(i).get("RELATE_ORDER_CODE");
				// An order with no id adds no rows and nothing to the totals.
				if(TextUtils.isEmpty(relate_order_id)){
					//跳过本次循环
					continue;
				}
				List<PickOrderDetailBean> detailBeanList = new ArrayList<PickOrderDetailBean>();
				detailBeanList = pickOrderDetailDao.queryBuilder().where().eq("relate_order_id", relate_order_id).query();
				for (int j = 0; j < detailBeanList.size(); j++) {
					PickOrderDetailBean detailBean = detailBeanList.get(j);
					// The quantities are stored as strings. A null or non-numeric value throws,
					// the catch below prints it, and neither the adapter nor the counter is
					// updated on that pass.
					float f_can_out_store_qty_pares = Float.parseFloat(detailBean.getCanOutStoreQty());
					canOutQty += f_can_out_store_qty_pares;
					float f_out_store_qty_pares = Float.parseFloat(detailBean.getOutStoreQty());
					outQty += f_out_store_qty_pares;
					
					// findNoteWithPartNo builds the same keys, so rows from the list and rows from
					// a scan carry identical maps.
					HashMap<String,String> partDetialMap = new HashMap<String, String>();
					partDetialMap.put("RELATE_ORDER_ID", detailBean.getRelateOrderId());//关联单据id
					partDetialMap.put("RELATE_ORDER_D_ID", detailBean.getRelateOrderDId());//关联单据详情id
					partDetialMap.put("PART_ID", detailBean.getPartId());//零件id
					partDetialMap.put("PART_NO", detailBean.getPartNo());//零件编号
					partDetialMap.put("PART_NAME", detailBean.getPartName());//零件名称
					partDetialMap.put("WAREHOUSE_ID", detailBean.getWareHouseId());//仓库id
					partDetialMap.put("WAREHOUSE_NAME", detailBean.getWareHouseName());//仓库名称
					partDetialMap.put("PLACE_ID", detailBean.getPlaceId());//货位id
					partDetialMap.put("PLACE_CODE", detailBean.getPlaceCode());//货位代码
					partDetialMap.put("CAN_OUT_STORE_QTY", detailBean.getCanOutStoreQty());//可出库数量
					partDetialMap.put("OUT_STORE_QTY", detailBean.getOutStoreQty());//已出库数量
					partDetialMap.put("UNIT", detailBean.getUnit());//计量单位
					partDetialMap.put("REMARK", detailBean.getRemark());//备注
					partDetialMap.put("WAREHOUSESTATE", detailBean.getWareHouseState());//仓库状态
					// The order code is taken from the selected note, not from the detail bean.
					partDetialMap.put("RELATE_ORDER_CODE", relate_order_code);//关联单号
					partResultList.add(partDetialMap);
				}
			}
			adapter.setList(partResultList);
			// This is float concatenation with picked first, so 3 picked of 10 shows as
			// "3.0/10.0".
			String str_can_out_store_qty = outQty + "/" + canOutQty;
			tv_pick_receivenum.setText(str_can_out_store_qty);// 格式 "已出库/可出库"
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void initEvents() {
		// 监听器
		zlv_pickall_list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// 下拉刷新会调用该函数
				zlv_pickall_list.setRefreshSuccess();
			}
		});
		
		// listview item点击
		zlv_pickall_list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> partDetialParams = (HashMap<String, String>) parent.getItemAtPosition(position);
				// An empty or missing row map shows a toast instead of opening the part page.
				if(null == partDetialParams || partDetialParams.isEmpty()){
					ToastUtils.showShort("无数据");
					return;
				}
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("SELECT_NOTE", selectNoteList);
				params.put("PART_DETIAL", partDetialParams);
				Intent intent = new Intent();
				intent.putExtra("intentextra_nametag", params);
				intent.setClass(mContext, PickMainPageActivity.class);
				startAnimActivity(intent);
			}
		});

	}

	@SuppressWarnings({ "unchecked"})
	@Override
	protected void initDatas() {
		// The caller's extras map is expected under "intentextra_nametag".
		HashMap<String, Object> params = (HashMap<String, Object>) getIntent().getExtras().getSerializable("intentextra_nametag");
		Object note_list = params.get("SELECT_NOTE");
		// If SELECT_NOTE is missing or is not an ArrayList, selectNoteList stays null. Every later
		// method then shows the no-order toast and returns.
		if (null != note_list && note_list instanceof ArrayList) {
			selectNoteList = (ArrayList<HashMap<String, String>>)note_list;
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从搜索零件页面回来
		if (requestCode == REQUSET_CODE && resultCode == 16534) {
			//内容为零件详情
			HashMap<String, String> partDetialParams = (HashMap<String, String>) data.getSerializableExtra("result_key");
			// This builds the same launch as tapping a list row, using the part map returned by
			// the search page.
			if(null == partDetialParams || partDetialParams.isEmpty()){
				ToastUtils.showShort("无数据");
				return;
			}
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("SELECT_NOTE",selectNoteList);
			params.put("PART_DETIAL", partDetialParams);
			Intent intent = new Intent();
			intent.putExtra("intentextra_nametag", params);
			intent.setClass(mContext, PickMainPageActivity.class);
			startAnimActivity(intent);
		}
		
		//返回条码扫描
		if(resultCode == 301 && data != null){
			// The scan result is read from the same "intentextra_nametag" extra key.
			HashMap<String,Object> scanResultMap = (HashMap<String, Object>)data.getExtras().getSerializable("intentextra_nametag");
			// A missing or empty PARTCODE ends here without any message.
			String partCode = (String) scanResultMap.get("PARTCODE");
			if(TextUtils.isEmpty(partCode)){
				return;
			}
			findNoteWithPartNo(partCode);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list and the counter reflect the detail table as it stands each time the screen
		// comes back, not only on first open.
		initPickPartList();
	}
	
	/**
	 * query the note data by partCode
	 * @param partCode	零件条码
	 */
	protected void findNoteWithPartNo(String partCode){
		// These guards match initPickPartList. Both need the detail DAO and a non-empty order
		// list.
		if(null == pickOrderDetailHalper || null == pickOrderDetailDao){
			ToastUtils.showShort("未初始化数据库");
			return;
		}
		if(null == selectNoteList || 0 == selectNoteList.size()){
			ToastUtils.showShort("搜索单据错误,无单据");
			return;
		}
		try {
			ArrayList<HashMap<String, String>> partResultList = new ArrayList<HashMap<String,String>>();
			// Each order is queried on its own. The same part in two selected orders therefore
			// yields two rows and leads to the picker dialog.
			for (int i = 0; i < selectNoteList.size(); i++) {
				String relate_order_id = selectNoteList.get(i).get("RELATE_ORDER_ID");//拣货单主单id
				String relate_order_code = selectNoteList.get(i).get("RELATE_ORDER_CODE");
				if(TextUtils.isEmpty(relate_order_id)){
					//跳过本次循环
					continue;
				}
				List<PickOrderDetailBean> detailBeanList = new ArrayList<PickOrderDetailBean>();
				// This length check is reached only after the first order with a non-empty id. A
				// code shorter than 7 characters stops the whole search. If every id is empty, the
				// check never runs and the result is the "无该备件" toast.
				if(partCode.length() < 7){//长度不足时，表明为非法编码
					ToastUtils.showShort("非法编码");
					return;
				}
				// Index 5 is the sixth character. Barcodes are matched in both forms, with and
				// without a dash at that spot.
				char sixIndexChar = partCode.charAt(5);
				StringBuffer partCodeWithoutLine = null;
				StringBuffer partCodeWithLine = null;
				// For example, "ABCDE-12345" gives "ABCDE12345" without the dash and itself with
				// it. For "ABCDE12345", insert(5, "-") gives "ABCDE-12345".
				if('-' == sixIndexChar){//该条码带有下换线
					//无下划线版
					partCodeWithoutLine = new StringBuffer(partCode).deleteCharAt(5);
					partCodeWithLine = new StringBuffer(partCode);
				}else{
					//带下划线版
					partCodeWithoutLine = new StringBuffer(partCode);
					partCodeWithLine = new StringBuffer(partCode).insert(5, "-");
				}
				Logger.v(TAG, "不带下划线：" + partCodeWithoutLine.toString());
				Logger.v(TAG, "带下划线：" + partCodeWithLine.toString());
				
				QueryBuilder<PickOrderDetailBean, Integer> qb = pickOrderDetailDao.queryBuilder();
				// The query reads relate_order_id = ? AND (part_no = A OR part_no = B), nesting
				// the eq clauses inside and/or so both spellings are limited to this order.
				Where<PickOrderDetailBean, Integer> where = qb.where();
				//匹配两种格式的零件条码，且限定在本单据内
				where.and(where.eq("relate_order_id", relate_order_id),
						where.or(where.eq("part_no", partCodeWithoutLine.toString()), where.eq("part_no", partCodeWithLine.toString())));
				detailBeanList = where.query();
				for (int j = 0; j < detailBeanList.size(); j++) {
					PickOrderDetailBean detailBean = detailBeanList.get(j);
					
					HashMap<String,String> partDetialMap = new HashMap<String, String>();
					partDetialMap.put("RELATE_ORDER_ID", detailBean.getRelateOrderId());//关联单据id
					partDetialMap.put("RELATE_ORDER_D_ID", detailBean.getRelateOrderDId());//关联单据详情id
					partDetialMap.put("PART_ID", detailBean.getPartId());//零件id
					partDetialMap.put("PART_NO", detailBean.getPartNo());//零件编号
					partDetialMap.put("PART_NAME", detailBean.getPartName());//零件名称
					partDetialMap.put("WAREHOUSE_ID", detailBean.getWareHouseId());//仓库id
					partDetialMap.put("WAREHOUSE_NAME", detailBean.getWareHouseName());//仓库名称
					partDetialMap.put("PLACE_ID", detailBean.getPlaceId());//货位id
					partDetialMap.put("PLACE_CODE", detailBean.getPlaceCode());//货位代码
					partDetialMap.put("CAN_OUT_STORE_QTY", detailBean.getCanOutStoreQty());//可出库数量
					partDetialMap.put("OUT_STORE_QTY", detailBean.getOutStoreQty());//已出库数量
					partDetialMap.put("UNIT", detailBean.getUnit());//计量单位
					partDetialMap.put("REMARK", detailBean.getRemark());//备注
					partDetialMap.put("WAREHOUSESTATE", detailBean.getWareHouseState());//仓库状态
					partDetialMap.put("RELATE_ORDER_CODE", relate_order_code);//关联单号
					partResultList.add(partDetialMap);
				}
			}
			
			// The result count decides the outcome. With none there is a toast, with exactly one
			// the part page opens at once, and with more the user picks from a dialog.
			if(0 == partResultList.size()){
				ToastUtils.showShort("无该备件");
				return;
			}else if(1 == partResultList.size()){//当且仅当查到有且仅有一个的时，跳转
				HashMap<String,String> partDetialParams = partResultList.get(0);
				if(null == partDetialParams || partDetialParams.isEmpty()){
					return;
				}
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("SELECT_NOTE", selectNoteList);
				params.put("PART_DETIAL", partDetialParams);
				Intent intent = new Intent();
				intent.putExtra("intentextra_nametag", params);
				intent.setClass(mContext, PickMainPageActivity.class);
				startAnimActivity(intent);
			}else{
				//当多于一个的时候，弹窗
				final PartSelectDialog partSelectDialog = new PartSelectDialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
						partCode, partResultList);
				partSelectDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						// The clicked position indexes partResultList directly. The dialog is
						// dismissed only after the part page has been started.
						HashMap<String,String> partDetialParams = partResultList.get(i);
						if(null == partDetialParams || partDetialParams.isEmpty()){
							return;
						}
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("SELECT_NOTE", selectNoteList);
						params.put("PART_DETIAL", partDetialParams);
						Intent intent = new Intent();
						intent.putExtra("intentextra_nametag", params);
						intent.setClass(mContext, PickMainPageActivity.class);
						startAnimActivity(intent);
						partSelectDialog.dismiss();
					}
				});
				//显示返回的零件对话框 带跳转
				partSelectDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * data save to sqlite
	 * @return true if all selected notes were updated
	 */
	private boolean dataSaveToDb(){
		// This method needs the order DAO, unlike the other two database methods, which use the
		// detail DAO.
		if(null == pickOrderHalper || null == pickOrderDao){
			ToastUtils.showShort("未初始化数据库");
			return false;
		}
		if(null == selectNoteList || 0 == selectNoteList.size()){
			ToastUtils.showShort("搜索单据错误,无单据");
			return false;
		}
		try {
			for (int i = 0; i < selectNoteList.size(); i++) {
				HashMap<String, String> map = selectNoteList.get(i);
				//update database
				//数据存储状态STATE
				map.put("STATE", "2");
				// Every column is written back from the note map, and the row is matched by its id
				// and code. The affected-row count is not checked, so a note with no matching row
				// still counts as success.
				pickOrderDao.updateRaw("UPDATE t_table_pick_order SET relate_order_id = ?,relate_order_code = ?,cust_name = ?,pick_type = ?,update_control_id = ?,remark = ?,bill_type = ?,state = ? WHERE relate_order_id = ? AND relate_order_code = ?",
						map.get("RELATE_ORDER_ID"),
						map.get("RELATE_ORDER_CODE"),
						map.get("CUST_NAME"),
						map.get("PICK_TYPE"),	
						map.get("UPDATE_CONTROL_ID"),	
						map.get("REMARK"),	
						map.get("BILL_TYPE"),	
						map.get("STATE"),
						map.get("RELATE_ORDER_ID"),
						map.get("RELATE_ORDER_CODE"));
			}
		} catch (Exception e) {
			// An exception on any note stops the loop. Notes before it remain updated while the
			// method returns false.
			e.printStackTrace();
			ToastUtils.showShort(R.string.save_data_loss);
			return false;
		}
		return true;
	}
	
};
