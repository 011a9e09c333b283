/*
 * Shows the part lines of the pick notes passed to this screen. A line can be opened on the pick
 * page by tapping it, searching, or scanning a part code. The user can also upload every note's
 * outbound quantities. The notes arrive under "SELECT_NOTE" in the launch intent and are kept in
 * selectNoteList, which every list query, upload and forwarded intent reads. Stock-out first fills
 * empDepartmentData, either from a department/employee picker or from a user ID and password
 * check. It then queues one upload task per note on an ordered executor. After the last task, the
 * collected results go to MakeStockOutBillActivity and this screen finishes with result 502.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.stockout;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.litesuits.async.TaskExecutor;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.StockOutBillUploadTask;
import com.lorrirex.dfsphoneapp.asynctask.StockOutVerifyTask;
import com.lorrirex.dfsphoneapp.dao.PickOrderDetailHalper;
import com.lorrirex.dfsphoneapp.dao.PickOrderHalper;
import com.lorrirex.dfsphoneapp.listener.OnLoadDataFinishListener;
import com.lorrirex.dfsphoneapp.model.db.PickOrderBean;
import com.lorrirex.dfsphoneapp.model.db.PickOrderDetailBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsScanActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsSearchActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.pick.PickMainPageActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewStockOutDetialAdapter;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;
import com.lorrirex.dfsphoneapp.view.dialog.PartSelectDialog;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class StockOutDetialActivity extends DfsAppBaseFragmentActivity {
	@InjectView(R.id.tv_stockout_receivenum)
	TextView tv_stockout_receivenum;
	@InjectView(R.id.zlv_stockoutdetial_list)
	ZrcListView zlv_stockoutdetial_list;

	private ProgressDialog progressDialog;
	private ListViewStockOutDetialAdapter adapter;
	private View lvStockType_footer;

	/**
	 * Sent with every upload task. Set either from the first user map returned by the password
	 * check, or from the picker result as the department map merged with the employee map.
	 */
	HashMap<String, String> empDepartmentData = new HashMap<String, String>();
	/**
	 * Filled by each successful upload callback and cleared at the start of every upload run, so
	 * results from an earlier run never mix in.
	 */
	private ArrayList<HashMap<String, String>> returnOrderInfo = new ArrayList<HashMap<String, String>>();// 拣货单信息在view层使用
	private ArrayList<HashMap<String, String>> returnDetialInfo = new ArrayList<HashMap<String, String>>();// 拣货单信息在view层使用

	/**
	 * Counts finished upload tasks, whether they succeeded or failed; it is compared with the note
	 * count to know when the run is over.
	 */
	private int uploadIndex = 0;
	/**
	 * The helpers and DAOs are set in onCreate and stay null if getting a DAO throws; the list,
	 * search and upload methods check the detail pair and show a toast instead of querying.
	 */
	private PickOrderDetailHalper pickOrderDetailHalper = null;
	private Dao<PickOrderDetailBean, Integer> pickOrderDetailDao = null;
	private PickOrderHalper pickOrderHalper = null;
	private Dao<PickOrderBean, Integer> pickOrderDao = null;

	/**
	 * Each note map is read here for RELATE_ORDER_ID, RELATE_ORDER_CODE and BILL_TYPE; the field
	 * stays null when the launch intent carries no ArrayList under "SELECT_NOTE".
	 */
	private ArrayList<HashMap<String, String>> selectNoteList;

	/**
	 * Request code for the part search; its result is accepted only with result code 16534.
	 */
	private final int REQUSET_CODE = 0x1002;

	@OnClick(R.id.tv_parts_search)
	void searchPart() {
		// The search screen receives the notes so it can search within them, and the chosen line
		// comes back in onActivityResult.
		Intent intent = new Intent(mContext, PartsSearchActivity.class);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("search_type", "pick_search");
		params.put("SELECT_NOTE", selectNoteList);
		intent.putExtra("intentextra_nametag", params);

		startActivityForResult(intent, REQUSET_CODE);
	}

	@OnClick(R.id.btn_parts_scan)
	void scanPart() {
		Intent intent = new Intent();
		intent.setClass(this, PartsScanActivity.class);
		// The scan result is recognised in onActivityResult by result code 301 alone; this request
		// code is not checked there.
		startActivityForResult(intent, 300);
	}

	@OnClick(R.id.btn_stockout_and_sign)
	void stockOutAndSign() {
		SharePreferenceUtils spUtil = mApplication.getSpUtil();
		String paOutSet = spUtil.getPaOutSet();
		// A missing setting is handled like "1", the user ID and password check.
		if (TextUtils.isEmpty(paOutSet)) {
			paOutSet = "1";
		}
		// 出库设置项paOutSet为‘0’时，单据类型为1或2需先选择部门人员，否则直接上传
		if ("0".equals(paOutSet)) {
			// When the note list is null or empty, nothing happens and no upload starts.
			if (selectNoteList != null && selectNoteList.size() > 0) {
				for (int i = 0; i < selectNoteList.size(); i++) {
					String billType = selectNoteList.get(i).get("BILL_TYPE");
					if ("1".equals(billType) || "2".equals(billType)) {
						// The first note of type 1 or 2 sends the user to the picker and stops the
						// loop; the picker answers with result code 502, and onActivityResult then
						// uploads.
						startAnimActivityforResult(ChoseDepartmenActivity.class, 501);
						return;
					}
				}
				// No note needed a picker, so the upload runs with empDepartmentData as it
				// currently stands.
				upLoadData();
			}
			// 出库设置项为‘1’全部单据签收
		} else if ("1".equals(paOutSet)) {
			// Any setting other than "0" or "1" makes the button do nothing.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.verify_receive);
			View view = LayoutInflater.from(mContext).inflate(R.layout.view_stockout_verify, null);
			builder.setView(view);
			final FastDeleteEditText et_stockout_userid = (FastDeleteEditText) view.findViewById(R.id.et_stockout_userid);
			final FastDeleteEditText et_stockout_password = (FastDeleteEditText) view.findViewById(R.id.et_stockout_password);
			builder.setNegativeButton(R.string.query_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setPositiveButton(R.string.sign_receive, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, int which) {
					try {
						// 通过反射将mShowing置为false，使点击按钮后对话框不自动关闭
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, false);
					} catch (Exception e) {
						e.printStackTrace();
					}

					String userId = et_stockout_userid.getText().toString();
					String password = et_stockout_password.getText().toString();
					// On a missing field a toast is shown, and because mShowing is false the
					// dialog stays open for another try.
					if (TextUtils.isEmpty(userId)) {
						ToastUtils.showShort(R.string.please_input_user_id);
					} else if (TextUtils.isEmpty(password)) {
						ToastUtils.showShort(R.string.no_password);
					} else {
						showLoadingDialog(R.string.connecting);
						// The check runs in the background; both callbacks first put mShowing back
						// so that later dismiss calls take effect.
						new StockOutVerifyTask(StockOutDetialActivity.this, StockOutDetialActivity.this, mApplication,
								userId, password, new OnLoadDataFinishListener() {
									@Override
									public void onLoadDataSuccess(Object... param) {
										hideSoftInputView();
										dismissLoadingDialog();
										try {
											// 恢复mShowing，允许对话框关闭
											Field field = dialog.getClass().getSuperclass()
													.getDeclaredField("mShowing");
											field.setAccessible(true);
											// This must happen before dismiss at the success path,
											// since a dismiss while the flag is false leaves the
											// dialog on screen.
											field.set(dialog, true);
										} catch (Exception e) {
											e.printStackTrace();
										}

										Object object = param[0];
										// param[0] is expected to be a list of user maps; only the
										// first one is kept as the sign-off data.
										if (object != null && object instanceof ArrayList<?>) {
											ArrayList<HashMap<String, String>> userInfoList = (ArrayList<HashMap<String, String>>) object;
											if (userInfoList.size() > 0) {
												empDepartmentData.clear();// 清空数据，避免上次填写过参数
												empDepartmentData = userInfoList.get(0);
												dialog.dismiss();
												upLoadData();
											} else {
												// An empty user list leaves the dialog open, now
												// closable, so the user can correct the input.
												ToastUtils.showShort(R.string.picking_person_error);
											}
										}
									}

									@Override
									public void onLoadDataFailed(Object... param) {
										// No message is shown here; restoring the flag only lets
										// the dialog close again through its buttons.
										dismissLoadingDialog();
										try {
											// 恢复mShowing，允许对话框关闭
											Field field = dialog.getClass().getSuperclass()
													.getDeclaredField("mShowing");
											field.setAccessible(true);
											field.set(dialog, true);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).execute();
					}
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stockoutdetial);
		// Views must be injected before initViews uses them, and the DAOs must exist before
		// onResume loads the list.
		ButterKnife.inject(this);
		try {
			pickOrderDetailHalper = PickOrderDetailHalper.getHelper(this);
			pickOrderDetailDao = pickOrderDetailHalper.getDao();
			pickOrderHalper = PickOrderHalper.getHelper(this);
			pickOrderDao = pickOrderHalper.getDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		initViews();
		// initDatas sets selectNoteList, which onResume needs right after onCreate.
		initDatas();
		initEvents();
	}

	@Override
	protected void initViews() {
		String title = getResources().getString(R.string.stock_out_detial);
		initTopBarForLeft(title);

		SimpleHeader header = new SimpleHeader(mContext);
		header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
		header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_stockoutdetial_list.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(mContext);
		footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_stockoutdetial_list.setFootable(footer);

		zlv_stockoutdetial_list.setItemAnimForTopIn(R.anim.topitem_in);
		zlv_stockoutdetial_list.setItemAnimForBottomIn(R.anim.bottomitem_in);

		lvStockType_footer = getLayoutInflater().inflate(R.layout.view_listview_footer, null);

		// The adapter starts empty; initStockOutPartList replaces its list on every resume.
		ArrayList<HashMap<String, String>> historyList = new ArrayList<HashMap<String, String>>();
		adapter = new ListViewStockOutDetialAdapter(mContext, historyList);
		zlv_stockoutdetial_list.setAdapter(adapter);
		zlv_stockoutdetial_list.stopLoadMore();

		tv_stockout_receivenum.setFocusable(true);
		tv_stockout_receivenum.setFocusableInTouchMode(true);
		tv_stockout_receivenum.requestFocus();
	}

	@Override
	protected void initEvents() {
		zlv_stockoutdetial_list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// A pull-to-refresh ends at once without reloading; the data is only rebuilt in
				// onResume.
				zlv_stockoutdetial_list.setRefreshSuccess();
			}
		});
		zlv_stockoutdetial_list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// Each item is one detail map built by initStockOutPartList, so it already carries
				// the note code and quantities.
				HashMap<String, String> partDetialParams = (HashMap<String, String>) parent.getItemAtPosition(position);
				if (partDetialParams != null && !partDetialParams.isEmpty()) {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("SELECT_NOTE", selectNoteList);
					params.put("PART_DETIAL", partDetialParams);

					Intent intent = new Intent();
					intent.putExtra("intentextra_nametag", params);
					intent.setClass(mContext, PickMainPageActivity.class);
					startAnimActivity(intent);
				} else {
					ToastUtils.showShort("无数据");
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		Bundle extras = getIntent().getExtras();
		// The launch intent must carry extras with a map under "intentextra_nametag"; a missing
		// note entry only leaves selectNoteList null.
		HashMap<String, Object> params = (HashMap<String, Object>) extras.getSerializable("intentextra_nametag");
		Object selectNoteObject = params.get("SELECT_NOTE");
		if (selectNoteObject != null && selectNoteObject instanceof ArrayList) {
			selectNoteList = (ArrayList<HashMap<String, String>>) selectNoteObject;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rebuilt every time the screen comes to the front, so the list and total reflect the
		// current detail table after returning from screens opened here.
		initStockOutPartList();
	}

	/**
	 * 加载页面列表数据
	 */
	protected void initStockOutPartList() {
		if (pickOrderDetailHalper != null && pickOrderDetailDao != null) {
			if (selectNoteList == null || selectNoteList.size() == 0) {
				ToastUtils.showShort("搜索单据错误,无单据");
				return;
			}
			try {
				float canOutQty = 0;
				float outQty = 0;

				ArrayList<HashMap<String, String>> partResultList = new ArrayList<HashMap<String, String>>();

				for (int i = 0; i < selectNoteList.size(); i++) {
					String relateOrderId = selectNoteList.get(i).get("RELATE_ORDER_ID");
					String relateOrderCode = selectNoteList.get(i).get("RELATE_ORDER_CODE");

					// Notes without an ID add no rows.
					if (!TextUtils.isEmpty(relateOrderId)) {
						List<PickOrderDetailBean> detailBeanList = new ArrayList<PickOrderDetailBean>();

						detailBeanList = pickOrderDetailDao.queryBuilder().where().eq("relate_order_id", relateOrderId)
								.query();
						for (int j = 0; j < detailBeanList.size(); j++) {
							PickOrderDetailBean detailBean = detailBeanList.get(j);
							// Quantities are stored as strings; one that does not parse jumps to
							// the catch, leaving the previous list and total on screen.
							float canOutQtyPares = Float.parseFloat(detailBean.getCanOutStoreQty());
							canOutQty = canOutQty + canOutQtyPares;
							float outQtyPares = Float.parseFloat(detailBean.getOutStoreQty());
							outQty = outQty + outQtyPares;

							HashMap<String, String> partDetialMap = new HashMap<String, String>();
							partDetialMap.put("RELATE_ORDER_ID", detailBean.getRelateOrderId());
							partDetialMap.put("RELATE_ORDER_D_ID", detailBean.getRelateOrderDId());
							partDetialMap.put("PART_ID", detailBean.getPartId());
							partDetialMap.put("PART_NO", detailBean.getPartNo());
							partDetialMap.put("PART_NAME", detailBean.getPartName());
							partDetialMap.put("WAREHOUSE_ID", detailBean.getWareHouseId());
							partDetialMap.put("WAREHOUSE_NAME", detailBean.getWareHouseName());
							partDetialMap.put("PLACE_ID", detailBean.getPlaceId());
							partDetialMap.put("PLACE_CODE", detailBean.getPlaceCode());
							partDetialMap.put("CAN_OUT_STORE_QTY", detailBean.getCanOutStoreQty());
							partDetialMap.put("OUT_STORE_QTY", detailBean.getOutStoreQty());
							partDetialMap.put("UNIT", detailBean.getUnit());
							partDetialMap.put("REMARK", detailBean.getRemark());

							partDetialMap.put("RELATE_ORDER_CODE", relateOrderCode);

							partResultList.add(partDetialMap);
						}

					}
				}
				// 将数据写入显示列表中
				adapter.setList(partResultList);
				// 显示出库数量合计
				tv_stockout_receivenum.setText(outQty + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.showShort("未初始化数据库");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择部门人员返回
		if (data != null && 502 == resultCode) {
			Bundle extras = data.getExtras();
			HashMap<String, Object> params = (HashMap<String, Object>) extras.getSerializable("intentextra_nametag");
			Object empInfoObject = params.get("EMP_INFO");
			Object departMentInfoObject = params.get("DEPARTMENT_INFO");
			if (departMentInfoObject != null && departMentInfoObject instanceof HashMap<?, ?>) {
				HashMap<String, String> departMentInfoParams = (HashMap<String, String>) departMentInfoObject;
				empDepartmentData.clear();
				empDepartmentData.putAll(departMentInfoParams);
			}
			if (empInfoObject != null && empInfoObject instanceof HashMap<?, ?>) {
				HashMap<String, String> empInfoParams = (HashMap<String, String>) empInfoObject;
				empDepartmentData.putAll(empInfoParams);
				upLoadData();
			} else {
				ToastUtils.showShort(R.string.picking_person_error);
			}
		}

		// 列表零件查询
		if (requestCode == REQUSET_CODE && resultCode == 16534) {
			HashMap<String, String> partDetialParams = (HashMap<String, String>) data
					.getSerializableExtra("result_key");

			if (partDetialParams != null && !partDetialParams.isEmpty()) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("SELECT_NOTE", selectNoteList);
				params.put("PART_DETIAL", partDetialParams);

				Intent intent = new Intent();
				intent.putExtra("intentextra_nametag", params);
				intent.setClass(mContext, PickMainPageActivity.class);
				startAnimActivity(intent);
			} else {
				ToastUtils.showShort("无数据");
			}
		}

		// 扫一扫备件条码
		if (301 == resultCode && data != null) {
			Bundle extras = data.getExtras();
			HashMap<String, String> params = (HashMap<String, String>) extras.getSerializable("intentextra_nametag");
			String noteCode = params.get("PARTCODE");
			if (!TextUtils.isEmpty(noteCode)) {
				findNoteWithPartNo(noteCode);
			}
		}
	}

	/**
	 * 通过零件号查找单据，没有就是无此备件，有一个就直接进入拣货单据，多个就弹窗显示出来
	 */
	protected void findNoteWithPartNo(String partNo) {
		if (pickOrderDetailHalper != null && pickOrderDetailDao != null) {
			if (selectNoteList == null || selectNoteList.size() == 0) {
				ToastUtils.showShort("搜索单据错误,无单据");
				return;
			}
			try {
				final ArrayList<HashMap<String, String>> partResultList = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < selectNoteList.size(); i++) {
					String relateOrderId = selectNoteList.get(i).get("RELATE_ORDER_ID");
					String relateOrderCode = selectNoteList.get(i).get("RELATE_ORDER_CODE");

					if (!TextUtils.isEmpty(relateOrderId)) {
						List<PickOrderDetailBean> detailBeanList = new ArrayList<PickOrderDetailBean>();

						detailBeanList = pickOrderDetailDao.queryBuilder().where().eq("relate_order_id", relateOrderId)
								.and().eq("part_no", new SelectArg(partNo)).query();
						for (int j = 0; j < detailBeanList.size(); j++) {
							PickOrderDetailBean detailBean = detailBeanList.get(j);
							HashMap<String, String> partDetialMap = new HashMap<String, String>();
							partDetialMap.put("RELATE_ORDER_ID", detailBean.getRelateOrderId());
							partDetialMap.put("RELATE_ORDER_D_ID", detailBean.getRelateOrderDId());
							partDetialMap.put("PART_ID", detailBean.getPartId());
							partDetialMap.put("PART_NO", detailBean.getPartNo());
							partDetialMap.put("PART_NAME", detailBean.getPartName());
							partDetialMap.put("WAREHOUSE_ID", detailBean.getWareHouseId());
							partDetialMap.put("WAREHOUSE_NAME", detailBean.getWareHouseName());
							partDetialMap.put("PLACE_ID", detailBean.getPlaceId());
							partDetialMap.put("PLACE_CODE", detailBean.getPlaceCode());
							partDetialMap.put("CAN_OUT_STORE_QTY", detailBean.getCanOutStoreQty());
							partDetialMap.put("OUT_STORE_QTY", detailBean.getOutStoreQty());
							partDetialMap.put("UNIT", detailBean.getUnit());
							partDetialMap.put("REMARK", detailBean.getRemark());
							partDetialMap.put("RELATE_ORDER_CODE", relateOrderCode);
							partResultList.add(partDetialMap);
						}
					}
				}

				if (partResultList.size() == 0) {
					ToastUtils.showShort("无该备件");
					return;
				} else if (1 == partResultList.size()) {
					HashMap<String, String> partDetialParams = partResultList.get(0);
					if (partDetialParams != null && !partDetialParams.isEmpty()) {
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("SELECT_NOTE", selectNoteList);
						params.put("PART_DETIAL", partDetialParams);

						Intent intent = new Intent();
						intent.putExtra("intentextra_nametag", params);
						intent.setClass(mContext, PickMainPageActivity.class);
						startAnimActivity(intent);
					}
				} else if (1 < partResultList.size()) {
					final PartSelectDialog partSelectDialog = new PartSelectDialog(this,
							android.R.style.Theme_Holo_Light_Dialog_NoActionBar, partNo, partResultList);
					partSelectDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
							// The dialog is built from partResultList, so the clicked position
							// indexes the same list.
							HashMap<String, String> partDetialParams = partResultList.get(position);
							if (partDetialParams != null && !partDetialParams.isEmpty()) {
								HashMap<String, Object> params = new HashMap<String, Object>();
								params.put("SELECT_NOTE", selectNoteList);
								params.put("PART_DETIAL", partDetialParams);

								Intent intent = new Intent();
								intent.putExtra("intentextra_nametag", params);
								intent.setClass(mContext, PickMainPageActivity.class);
								startAnimActivity(intent);

								partSelectDialog.dismiss();
							}
						}
					});
					partSelectDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.showShort("未初始化数据库");
		}
	}

	/**
	 * 将签收的备件出库数量上传到服务器上
	 */
	private void upLoadData() {
		if (pickOrderDetailHalper != null && pickOrderDetailDao != null) {
			if (selectNoteList == null || selectNoteList.size() == 0) {
				ToastUtils.showShort("搜索单据错误,无单据");
				return;
			}
			try {
				progressDialog = new ProgressDialog(mContext);
				progressDialog.setTitle(R.string.validatececeivesuccess);
				progressDialog.setMessage(getResources().getString(R.string.makestorkoutbill));
				progressDialog.setCancelable(false);
				// Progress is counted in notes: one step per finished upload task.
				progressDialog.setMax(selectNoteList.size());
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.show();

				// Counters and result lists are reset, so a second press starts a fresh run.
				uploadIndex = 0;
				returnOrderInfo.clear();
				returnDetialInfo.clear();

				// The ordered executor runs the tasks one after another in the order they are put.
				TaskExecutor.OrderedTaskExecutor newOrderedExecutor = TaskExecutor.newOrderedExecutor();
				for (int i = 0; i < selectNoteList.size(); i++) {
					final String relateOrderId = selectNoteList.get(i).get("RELATE_ORDER_ID");
					String relateOrderCode = selectNoteList.get(i).get("RELATE_ORDER_CODE");

					// A note without an ID still gets a task, with an empty detail list.
					ArrayList<HashMap<String, String>> partDetialList = new ArrayList<HashMap<String, String>>();
					if (!TextUtils.isEmpty(relateOrderId)) {
						List<PickOrderDetailBean> detailBeanList = new ArrayList<PickOrderDetailBean>();

						detailBeanList = pickOrderDetailDao.queryBuilder().where().eq("relate_order_id", relateOrderId)
								.query();
						for (int j = 0; j < detailBeanList.size(); j++) {
							PickOrderDetailBean detailBean = detailBeanList.get(j);
							HashMap<String, String> partDetialMap = new HashMap<String, String>();
							partDetialMap.put("RELATE_ORDER_ID", detailBean.getRelateOrderId());
							partDetialMap.put("RELATE_ORDER_D_ID", detailBean.getRelateOrderDId());
							partDetialMap.put("PART_ID", detailBean.getPartId());
							partDetialMap.put("PART_NO", detailBean.getPartNo());
							partDetialMap.put("WAREHOUSE_ID", detailBean.getWareHouseId());
							partDetialMap.put("PLACE_ID", detailBean.getPlaceId());
							partDetialMap.put("OUT_STORE_QTY", detailBean.getOutStoreQty());
							partDetialList.add(partDetialMap);
						}

					}

					HashMap<String, String> map = selectNoteList.get(i);

					// Each task receives its note map, the trimmed detail lines, and the same
					// empDepartmentData map object shared by all tasks.
					StockOutBillUploadTask task = new StockOutBillUploadTask(this, this, mApplication,
							selectNoteList.get(i), partDetialList, empDepartmentData, new OnLoadDataFinishListener() {
								@Override
								public void onLoadDataSuccess(Object... param) {
									// param[0] holds the created order results and param[1] the
									// detail results; both are appended to the run's totals.
									ArrayList<HashMap<String, String>> orderInfo = (ArrayList<HashMap<String, String>>) param[0];
									ArrayList<HashMap<String, String>> detialInfo = (ArrayList<HashMap<String, String>>) param[1];

									returnOrderInfo.addAll(orderInfo);
									returnDetialInfo.addAll(detialInfo);

									// Only the note whose upload succeeded loses its local rows;
									// failed notes stay in the tables.
									deleteDataBaseData(relateOrderId);
									addOrColseProgressDialog();
								}

								@Override
								public void onLoadDataFailed(Object... param) {
									StockOutBillUploadTask task = (StockOutBillUploadTask) param[0];
									// A failure still advances the counter, so the progress dialog
									// can close even if every task fails.
									addOrColseProgressDialog();
								}
							});
					newOrderedExecutor.put(task);
				}
				newOrderedExecutor.start();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.showShort("未初始化数据库");
		}
	}

	/**
	 * 拣货单据制单成功后删除数据库单据数据
	 */
	protected void deleteDataBaseData(String relateOrderId) {
		try {
			if (!TextUtils.isEmpty(relateOrderId)) {

				List<PickOrderDetailBean> detialList = pickOrderDetailDao.queryBuilder().where()
						.eq("relate_order_id", relateOrderId).query();
				if (detialList != null && detialList.size() > 0) {
					pickOrderDetailDao.delete(detialList);
				}
				List<PickOrderBean> noteList = pickOrderDao.queryBuilder().where().eq("relate_order_id", relateOrderId)
						.query();
				if (noteList != null && noteList.size() > 0) {
					pickOrderDao.delete(noteList);
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();
			ToastUtils.showShort(R.string.databasedeletefailed);
		}
	}

	/**
	 * Called once per finished task. With 3 notes, the first two calls set progress to 1 and 2;
	 * the third reaches 3, sets the bar full, closes the dialog and moves on. The progressDialog
	 * null check also makes sure the final step runs only once.
	 */
	private void addOrColseProgressDialog() {
		uploadIndex++;
		if (uploadIndex >= selectNoteList.size()) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.setProgress(uploadIndex);
				progressDialog.dismiss();
				progressDialog = null;

				startAndFinishActivity();
			}
		} else {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.setProgress(uploadIndex);
			}
		}

	}

	/**
	 * 跳转到出库签收单据界面
	 */
	private void startAndFinishActivity() {
		// If no order or detail result came back, for example when every upload failed, the screen
		// simply stays open after the dialog closes.
		if (returnOrderInfo != null && returnOrderInfo.size() > 0 && returnDetialInfo != null
				&& returnDetialInfo.size() > 0) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("ORDER_INFO", returnOrderInfo);
			params.put("DETIAL_INFO", returnDetialInfo);
			Intent intent = new Intent();
			intent.putExtra("intentextra_nametag", params);
			intent.setClass(mContext, MakeStockOutBillActivity.class);
			startAnimActivity(intent);
			Intent closeIntent = new Intent();
			// Result 502 tells the screen that opened this one that the stock-out was made, and
			// finish removes this screen from the stack.
			setResult(502, closeIntent);
			finish();
		}
	}

}
