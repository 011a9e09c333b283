/*
 * Shows the detail rows of one pending inbound order, read from the local ORMLite database, and
 * lets the user open a row, search, scan a part code or submit. initDatas reads the order id, code
 * and item index from the launching intent's "intentextra_nametag" map. setData then rebuilds
 * dataList from the detail rows whose relate_order_id matches and sums IN_QTY and CAN_IN_QTY into
 * the two totals, which initEvents writes to the screen. onResume repeats this, so changes made in
 * the detail screen appear on return. Submitting builds a request list from order headers whose
 * state is "2" and hands it to StockTask along with a progress dialog.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.stock;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.StockTask;
import com.lorrirex.dfsphoneapp.dao.ReceiveOrderDetailHalper;
import com.lorrirex.dfsphoneapp.dao.ReceiveOrderHalper;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderBean;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderDetailBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsScanActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsSearchActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.receive.ReceiveMainPageActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.spare.stock.StockDetailAdapter;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 待入库--入库单详情界面
 */
public class StockDetailActivity extends DfsAppBaseFragmentActivity implements
		View.OnClickListener {

	/** 搜索 **/
	private TextView tv_stock_search;
	/** 扫码 **/
	private ImageButton btn_note_scan;
	/** 实际入库量 **/
	private TextView tv_stock_detail_real_num;
	/** 应入库量 **/
	private TextView tv_stock_detail_should_num;
	/** 提交入库按钮 **/
	private Button bt_stock_detail;
	/** 显示入库单详情的分页列表 **/
	private ZrcListView lv_stock_detail_zrclist;

	/** 显示待入库单的详情列表 **/
	private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	/** 待发送网络请求的数据 **/
	private ArrayList<HashMap<String, Object>> sendDataList = new ArrayList<HashMap<String, Object>>();
	/** 创建数据库连接--收货主单 **/
	private ReceiveOrderHalper receiveOrderHalper = null;
	/**
	 * DAO for order header rows; only getStockArrayListItem reads it, selecting headers with state
	 * "2".
	 */
	private Dao<ReceiveOrderBean, Integer> receiveOrderDao = null;

	/** 创建数据库连接--收货明细 **/
	private ReceiveOrderDetailHalper receiveOrderDetailHalper = null;
	/**
	 * DAO for detail rows; setData and getStockArrayListItem both filter it on relate_order_id.
	 */
	private Dao<ReceiveOrderDetailBean, Integer> receiveOrderDetailDao = null;
	/** 要提交入库的item值 **/
	private int item = 0;
	/** 待入库单的订单ID **/
	private String orderID = null;
	/**
	 * Copied into every row map as RELATE_ORDER_CODE, since detail beans are not read for it here.
	 */
	private String orderCode = null;
	/** 实际入库量 **/
	private float realInNum = 0;
	/** 应入库量 **/
	private float shouldInNum = 0;

	/** 待入库单详情列表的自定义适配器 **/
	private StockDetailAdapter stockDetailAdapter;

	/** 记录选择的item值 **/
	private int selectItem = -1;

	/** 搜索工件号或名称,或扫码获取工件号的请求参数 **/
	private final int SEARCH_REQUST = 0x1001;
	/**
	 * Has the same value as SEARCH_REQUST, so onActivityResult treats any result code 0x012d as a
	 * scan and needs result code 0x4096 for a search.
	 */
	private final int SCAN_REQUST = 0x1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_detail);
		// The DAOs must exist before initDatas, because setData queries receiveOrderDetailDao; a
		// SQLException is only printed and the DAOs stay null.
		try {
			receiveOrderDetailHalper = ReceiveOrderDetailHalper
					.getHelper(StockDetailActivity.this);
			receiveOrderDetailDao = receiveOrderDetailHalper.getDao();
			receiveOrderHalper = ReceiveOrderHalper.getHelper(this);
			receiveOrderDao = receiveOrderHalper.getDao();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		initViews();
		initDatas();
		// Must run before the first onResume, which calls notifyDataSetChanged on the adapter
		// created here.
		initZrcListView();
		initEvents();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initDatas clears and refills the same dataList instance the adapter holds, so notifying
		// the adapter is enough to redraw; initEvents rewrites the totals and replaces the
		// listeners.
		initDatas();
		stockDetailAdapter.notifyDataSetChanged();
		initEvents();
	}

	@Override
	protected void initViews() {
		initTopBarForLeft(getResources().getString(R.string.stock_detail_titile));
		tv_stock_search = (TextView) findViewById(R.id.tv_stock_search);
		btn_note_scan = (ImageButton) findViewById(R.id.btn_note_scan);
		tv_stock_detail_real_num = (TextView) findViewById(R.id.tv_stock_detail_real_num);
		tv_stock_detail_should_num = (TextView) findViewById(R.id.tv_stock_detail_should_num);
		bt_stock_detail = (Button) findViewById(R.id.bt_stock_detail);
		lv_stock_detail_zrclist = (ZrcListView) findViewById(R.id.lv_stock_detail_zrc);
	}

	@Override
	protected void initEvents() {
		// Two decimals in the default locale, for example realInNum 3.5 shows as "3.50".
		tv_stock_detail_real_num.setText(String.format("%.2f", realInNum));
		tv_stock_detail_should_num.setText(String.format("%.2f", shouldInNum));

		tv_stock_search.setOnClickListener(this);
		btn_note_scan.setOnClickListener(this);
		bt_stock_detail.setOnClickListener(this);

		lv_stock_detail_zrclist
				.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {
						// Pull-to-refresh reports success at once without reloading; rows are
						// reloaded only in onResume.
						lv_stock_detail_zrclist.setRefreshSuccess(); // 刷新成功
					}
				});

		lv_stock_detail_zrclist.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				HashMap<String, Object> partDetialParams = (HashMap<String, Object>)parent.getItemAtPosition(position);
				// The trailing placeholder row from setData has no PART_NO key, so tapping it
				// shows the no-data toast.
				if(partDetialParams != null && partDetialParams.containsKey("PART_NO")) {
					try {
						receiveOrderDetailDao
								.queryBuilder()
								.where()
								.eq("relate_order_id", orderID)
								.query();
					} catch (SQLException e) {
						e.printStackTrace();
					}
					// 传递到收货单详情界面
					HashMap<String, Object> params = new HashMap<String, Object>();
					// The receiving screen gets the whole row list plus the tapped row, both under
					// "intentextra_nametag".
					params.put("SELECT_NOTE", dataList);
					params.put("PART_DETIAL", partDetialParams);
					Intent intent = new Intent();
					intent.putExtra("intentextra_nametag", params);
					intent.setClass(mContext, ReceiveMainPageActivity.class);
					startAnimActivity(intent);
				} else {
					ToastUtils
							.showShort(getResources().getString(R.string.stock_no_data));
				}

			}
		});
	}

	@Override
	protected void initDatas() {
		// Totals are reset first because setData only adds to them; without this each onResume
		// would double them.
		realInNum = 0;
		shouldInNum = 0;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		@SuppressWarnings("unchecked")
		HashMap<String, Object> orderHashMap = (HashMap<String, Object>) bundle
				.getSerializable("intentextra_nametag");
		// The launching intent must carry this map with RELATE_ORDER_ID, RELATE_ORDER_CODE and
		// ITEM, where ITEM is a decimal string or parseInt throws NumberFormatException.
		orderID = (String) orderHashMap.get("RELATE_ORDER_ID");
		orderCode = (String) orderHashMap.get("RELATE_ORDER_CODE");
		item = Integer.parseInt((String) orderHashMap.get("ITEM"));
		setData();
	}

	private void setData() {
		try {
			List<ReceiveOrderDetailBean> listDetail = receiveOrderDetailDao
					.queryBuilder()
					.where()
					.eq("relate_order_id", orderID)
					.query();
			// Clears rather than replaces, keeping the list instance the adapter references.
			dataList.clear();
			for(int i = 0; i < listDetail.size(); i++) {
				 ReceiveOrderDetailBean beanDetail = listDetail.get(i);
				// 实例化界面所用的map对象
				HashMap<String, Object> partDetialParams = new HashMap<String, Object>();
				partDetialParams.put("RELATE_ORDER_CODE", orderCode);
				partDetialParams.put("RELATE_ORDER_ID", beanDetail.getRelateOrderId());
				partDetialParams.put("RELATE_ORDER_D_ID", beanDetail.getRelateOrderDId());
				partDetialParams.put("PART_ID", beanDetail.getPartId());
				partDetialParams.put("PART_NO", beanDetail.getPartNo());
				partDetialParams.put("PART_NAME", beanDetail.getPartName());
				partDetialParams.put("WAREHOUSE_ID", beanDetail.getWareHouseId());
				partDetialParams.put("WAREHOUSE_NAME", beanDetail.getWareHouseName());
				partDetialParams.put("PLACE_ID", beanDetail.getPlaceId());
				partDetialParams.put("PLACE_CODE", beanDetail.getPlaceCode());
				partDetialParams.put("CAN_IN_QTY", beanDetail.getCanInQty());
				partDetialParams.put("IN_QTY", beanDetail.getInQty());
				partDetialParams.put("BADNESS_QTY", beanDetail.getBadnessQty());
				partDetialParams.put("BADNESS_RESON", beanDetail.getBadnessReson());
				partDetialParams.put("LOCK_QTY", beanDetail.getLockQty());
				partDetialParams.put("LOCK_RESON", beanDetail.getLockReson());
				partDetialParams.put("IN_PRICE", beanDetail.getInPrice());
				partDetialParams.put("UNIT", beanDetail.getUnit());
				partDetialParams.put("REMARK", beanDetail.getRemark());
				dataList.add(partDetialParams);
				// Quantities are stored as strings; rows with IN_QTY "2" and "1.5" give realInNum
				// 3.5. A null or non-numeric value throws an exception that the SQLException
				// handler does not catch.
				realInNum += Float.parseFloat(beanDetail.getInQty());
				shouldInNum += Float.parseFloat(beanDetail.getCanInQty());
			}
			// 列表末尾的占位项
			HashMap<String, Object> partDetialParams = new HashMap<String, Object>();
			// Appended even when the order has no detail rows, so the list always shows at least
			// this one row; it holds only the string "null" and no PART_NO.
			partDetialParams.put("RELATE_ORDER_ID", "null");
			dataList.add(partDetialParams);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化分页列表--入库单详情列表
	 */
	private void initZrcListView() {
		// 设置下拉刷新样式
		SimpleHeader header = new SimpleHeader(mContext);
		header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
		header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		lv_stock_detail_zrclist.setHeadable(header);

		// 设置加载更多样式
		SimpleFooter footer = new SimpleFooter(mContext);
		footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		lv_stock_detail_zrclist.setFootable(footer);

		// 设置列表项出场动画
				lv_stock_detail_zrclist.setItemAnimForTopIn(R.anim.topitem_in);
		lv_stock_detail_zrclist.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// The adapter works on dataList by reference, which is why setData mutates it in place.
		stockDetailAdapter = new StockDetailAdapter(getApplicationContext(), dataList);
		lv_stock_detail_zrclist.setAdapter(stockDetailAdapter);
		// No load-more listener is set; every row comes from setData at once.
		lv_stock_detail_zrclist.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A confirmation dialog comes first; only its positive button builds the payload and
		// starts the upload.
		case R.id.bt_stock_detail: // 提交入库
			/** 提交入库的对话弹框 **/
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(getResources()
					.getString(R.string.stock_upload_or_not));
			builder.setPositiveButton(getResources()
					.getString(R.string.stock_sure),
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();
							ProgressDialog progressDialog = new ProgressDialog(
									mContext);
							progressDialog.setMessage(getResources().getString(
									R.string.stock_upload));
							progressDialog
									.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							// 获取要传给服务器的待入库单的信息
							StockTask stockTask = new StockTask(
									StockDetailActivity.this.mContext,
									StockDetailActivity.this.mApplication,
									getStockArrayListItem(item), progressDialog);
							stockTask.execute();
							// This button only dismisses the progress dialog; it does not call
							// anything on stockTask.
							progressDialog.setButton(getResources()
									.getString(R.string.stock_cancel),
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int arg1) {
											dialog.dismiss();
										}
									});
							// The dialog is handed to StockTask before it is shown, so the task
							// can drive it while it is on screen.
							progressDialog.show();
						}
					});
			builder.setNegativeButton(getResources().getString(
					R.string.stock_cancel),
					new android.content.DialogInterface.OnClickListener() { // 取消
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		case R.id.btn_note_scan: // 扫码
			/** 跳转到扫码界面，扫描工件号 **/
			Intent intentScan = new Intent(StockDetailActivity.this,
					PartsScanActivity.class);
			// The scanned code comes back through onActivityResult.
			startAnimActivityforResult(intentScan, SCAN_REQUST);
			break;
		case R.id.tv_stock_search: // 搜索
			// The search screen receives a SELECT_NOTE list holding one map with only this order's
			// RELATE_ORDER_ID, plus search_type "receive_search".
			HashMap<String, Object> senddata = new HashMap<String, Object>();
			senddata.put("RELATE_ORDER_ID", orderID);

			ArrayList<HashMap<String, Object>> selectNoteList = new ArrayList<HashMap<String, Object>>();
			selectNoteList.add(senddata);

			HashMap<String, Object> recepitycodes = new HashMap<String, Object>();
			recepitycodes.put("SELECT_NOTE", selectNoteList);
			recepitycodes.put("search_type", "receive_search");
			/** 跳转到搜索界面，在入库单详情列表中搜索 **/
			Intent intent = new Intent(mContext, PartsSearchActivity.class);
			intent.putExtra("intentextra_nametag", recepitycodes);
			startAnimActivityforResult(intent, SEARCH_REQUST);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result with code 0x012d and non-null data is handled as a scan, whatever the request
		// code; an empty or missing PARTCODE is ignored.
		if (resultCode == 0x012d && data != null) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> params = (HashMap<String, Object>) data.getExtras()
					.getSerializable("intentextra_nametag");
			String partCode = (String) params.get("PARTCODE");
			if (!TextUtils.isEmpty(partCode)) {
				showScanResultDialog(partCode);
			}
		} else if(SEARCH_REQUST == requestCode && 0x4096 == resultCode) {
			if(data.hasExtra("result_key")) {
				HashMap<String, Object> partDetialParams = new HashMap<String, Object>();
				partDetialParams = (HashMap<String, Object>)data.getSerializableExtra("result_key");
				// 传递到收货单详情界面
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("SELECT_NOTE", dataList);
				params.put("PART_DETIAL", partDetialParams);
				Intent intent = new Intent();
				intent.putExtra("intentextra_nametag", params);
				intent.setClass(mContext, ReceiveMainPageActivity.class);
				startAnimActivity(intent);
			}
		}
	}

	/**
	 * 扫描成功后弹出的对话框,并显示扫描结果
	 * 
	 * @param partCode
	 */
	private void showScanResultDialog(final String partCode) {
		// Leaves selectItem at the index of the first row whose PART_NO equals partCode, or -1
		// when none matches; for rows with PART_NO A and B and code B, selectItem is 1. The
		// placeholder row never matches.
		for (int i = 0; i < dataList.size(); i++) {
			if (dataList.get(i).get("PART_NO") != null
					&& dataList.get(i).get("PART_NO").equals(partCode)) {
				selectItem = i;
				break;
			}
			selectItem = -1;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// Found: the dialog offers to open that row or to scan again. Not found: it offers to
		// close or to scan again.
		if (0 <= selectItem) {
			builder.setTitle(getResources().getString(R.string.stock_scan_result));
			builder.setMessage(getResources().getString(
					R.string.stock_order_code)
					+ partCode);
			builder.setPositiveButton(getResources().getString(
					R.string.stock_ok_continue),
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();
							// Rechecks the row at selectItem, because selectItem is a shared field
							// and onResume may have rebuilt dataList before the button is pressed.
							if (dataList.get(selectItem).get("PART_NO") != null
									&& dataList.get(selectItem).get("PART_NO").equals(partCode)) {
								// Reads the same map through the adapter, which is backed by
								// dataList.
								HashMap<String, Object> partDetialParams = stockDetailAdapter.getItem(selectItem);
								if(partDetialParams != null && !partDetialParams.isEmpty()) {
									try {
										receiveOrderDetailDao
												.queryBuilder()
												.where()
												.eq("relate_order_id", orderID)
												.query();
									} catch (SQLException e) {
										e.printStackTrace();
									}
									// 传递到收货单详情界面
									HashMap<String, Object> params = new HashMap<String, Object>();
									params.put("SELECT_NOTE", dataList);
									params.put("PART_DETIAL", partDetialParams);
									Intent intent = new Intent();
									intent.putExtra("intentextra_nametag", params);
									intent.setClass(mContext, ReceiveMainPageActivity.class);
									startAnimActivity(intent);
								} else {
									ToastUtils.showShort(getResources()
											.getString(R.string.stock_no_data));
								}
							}
						}
					});
			builder.setNegativeButton(getResources().getString(
					R.string.stock_scan_again),
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();
							Intent intentScan = new Intent(
									StockDetailActivity.this.mContext,
									PartsScanActivity.class);
							// Starts the scanner without the animated helper but with the same
							// request code, so the next scan again ends up in onActivityResult and
							// this dialog.
							startActivityForResult(intentScan, SCAN_REQUST);
						}
					});
		} else {
			// No row carries the scanned part code.
			builder.setTitle(getResources().getString(R.string.stock_scan_error));
			builder.setMessage(getResources().getString(R.string.stock_no_order));
			builder.setPositiveButton(
					getResources().getString(R.string.stock_sure),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();
						}
					});
			builder.setNegativeButton(getResources().getString(
					R.string.stock_scan_again),
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();
							Intent intentScan = new Intent(
									StockDetailActivity.this.mContext,
									PartsScanActivity.class);
							startActivityForResult(intentScan, SCAN_REQUST);
						}
					});
		}
		builder.create().show();
	}

	/**
	 * 获取待入库单在待发送网络请求的数据
	 * 
	 * @param item 要提交的单据位置,小于0时提交全部
	 * @return
	 */
	private ArrayList<HashMap<String, Object>> getStockArrayListItem(int item) {
		// Reads headers with state "2". If item >= 0, only the header at that index of the query
		// result is converted (item 1 gives i = 1, size = 2, one pass); a negative item converts
		// all of them. A non-negative item must be below the number of such headers, or get throws
		// IndexOutOfBoundsException.
		ArrayList<HashMap<String, Object>> stockArrayList = new ArrayList<HashMap<String, Object>>();
		try {
			List<ReceiveOrderBean> orderBeans = receiveOrderDao.queryBuilder().where().eq("state", "2").query();
			int i = 0, size = 0;
			if (item >= 0) {
				i = item;
				size = i + 1;
			} else {
				size = orderBeans.size();
			}
			for (; i < size; i++) {
				ReceiveOrderBean orderBean = orderBeans.get(i);
				// 实例化界面所用的map对象
				HashMap<String, Object> orderHashMap = new HashMap<String, Object>();
				orderHashMap.put("supplier_id", orderBean.getSupplierId());
				orderHashMap.put("bill_type", orderBean.getBillType());
				orderHashMap.put("taxrate", orderBean.getTextrate());
				orderHashMap.put("remark", orderBean.getRemark());
				orderHashMap.put("relate_order_id", orderBean.getRelateOrderId());
				orderHashMap.put("relate_order_code", orderBean.getRelateOrderCode());
				orderHashMap.put("update_control_id", orderBean.getUpdateControlId());

				// Each header's detail rows are fetched by its own relate_order_id and nested
				// under DLR_IN_STORE_D.
				List<ReceiveOrderDetailBean> orderDetailBeans = receiveOrderDetailDao
						.queryBuilder().where()
						.eq("relate_order_id", orderBeans.get(i).getRelateOrderId())
						.query();

				ArrayList<HashMap<String, Object>> stockDetailArrayList = new ArrayList<HashMap<String, Object>>();
				for (int j = 0; j < orderDetailBeans.size(); j++) {
					ReceiveOrderDetailBean orderDetailBean = orderDetailBeans.get(j);
					HashMap<String, Object> orderDetailHashMap = new HashMap<String, Object>();
					// Unlike the on-screen rows, this leaves out the warehouse and place names,
					// CAN_IN_QTY, IN_PRICE and UNIT.
					orderDetailHashMap.put("RELATE_ORDER_D_ID", orderDetailBean.getRelateOrderDId());
					orderDetailHashMap.put("PART_ID", orderDetailBean.getPartId());
					orderDetailHashMap.put("PART_NO", orderDetailBean.getPartNo());
					orderDetailHashMap.put("PART_NAME", orderDetailBean.getPartName());
					orderDetailHashMap.put("WAREHOUSE_ID", orderDetailBean.getWareHouseId());
					orderDetailHashMap.put("PLACE_ID", orderDetailBean.getPlaceId());
					orderDetailHashMap.put("IN_QTY", orderDetailBean.getInQty());
					orderDetailHashMap.put("BADNESS_QTY", orderDetailBean.getBadnessQty());
					orderDetailHashMap.put("BADNESS_RESON", orderDetailBean.getBadnessReson());
					orderDetailHashMap.put("LOCK_QTY", orderDetailBean.getLockQty());
					orderDetailHashMap.put("LOCK_RESON", orderDetailBean.getLockReson());
					orderDetailHashMap.put("REMARK", orderDetailBean.getRemark());
					stockDetailArrayList.add(orderDetailHashMap);
				}
				orderHashMap.put("DLR_IN_STORE_D", stockDetailArrayList);
				stockArrayList.add(orderHashMap);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// After a SQLException this returns whatever orders were built before it, possibly none.
		return stockArrayList;
	}

}
