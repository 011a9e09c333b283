/*
 * Shows the document types a user may pick, read from the locally cached lookup table, and starts
 * receiving either by type or by one scanned or typed note code. onCreate opens the receive-order
 * DAO before initViews, whose setData turns lookup rows into maps for the list adapter. A tapped
 * row opens ReceiveNoteSelectionActivity. A note code goes to downLoadNoteData, which queries the
 * note, may ask before overwriting local rows, and downloads its detail; startReceive then sets
 * matching local rows to state "1" and opens ReceiveAllListActivity. Both child screens use
 * request code 501, and a 502 result closes this screen as well.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.receive;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.NoteScanQueryTask;
import com.lorrirex.dfsphoneapp.asynctask.ReceiveNoteDetailQueryTask;
import com.lorrirex.dfsphoneapp.dao.ReceiveOrderHalper;
import com.lorrirex.dfsphoneapp.dao.ValueQueryHalper;
import com.lorrirex.dfsphoneapp.listener.OnLoadDataFinishListener;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderBean;
import com.lorrirex.dfsphoneapp.model.db.ValueQueryBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.NoteScanActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewStockTypeAdapter;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ChoseStockTypeActivity extends DfsAppBaseFragmentActivity {
	// 声明类
	@InjectView(R.id.et_bill_search)
	FastDeleteEditText et_bill_search;
	@InjectView(R.id.tv_receive_scanhistroy)
	TextView tv_receive_scanhistroy;
	@InjectView(R.id.zlv_chosestocktype_list)
	ZrcListView zlv_chosestocktype_list;

	private View lvStockType_footer;

	// 声明对象
	private ListViewStockTypeAdapter adapter;
	// 参数配置表
	private ValueQueryHalper valueQueryHalper = null;
	private Dao<ValueQueryBean, Integer> valueQueryDao = null;
	// DB
	private ReceiveOrderHalper receiveOrderHalper = null;
	/**
	 * Stays null if opening the helper fails in onCreate; startReceive and saveSelectNoteAsDeading
	 * check for null and show a toast instead of querying.
	 */
	private Dao<ReceiveOrderBean, Integer> receiveOrderDao = null;

	// 参数配置
	private List<ValueQueryBean> list = new ArrayList<ValueQueryBean>();

	// 事件
	@OnClick(R.id.btn_note_scan)
	void scanNote(View view) {
		Intent intent = new Intent();
		intent.setClass(ChoseStockTypeActivity.this, NoteScanActivity.class);
		// The scanner's answer comes back through onActivityResult, which matches on result code
		// 301 rather than on this request code 300.
		startActivityForResult(intent, 300);
	}

	// 事件
	@OnClick(R.id.tv_receive_scanhistroy)
	void ScanHistory(View view) {
		Intent intent = new Intent(this, ScanHistoryAcitvity.class);
		intent.putExtra("bill_big_type", "1");
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chosestocktype);
		// Injection must run right after setContentView and before initViews, because initViews
		// uses the injected list and text views.
		ButterKnife.inject(this);
		// The DAO is opened before initViews and initEvents so that any later download callback
		// can use it; a failure here is only logged.
		try {
			receiveOrderHalper = ReceiveOrderHalper
					.getHelper(ChoseStockTypeActivity.this);
			receiveOrderDao = receiveOrderHalper.getDao();
		} catch (Exception e) {

			e.printStackTrace();
		}
		initViews();
		initDatas();
		initEvents();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen started with 501 returns 502 to close this screen too, so the user goes
		// straight back past the type list.
		if (requestCode == 501 && 502 == resultCode) {
			finish();
		}

		// The scan result is a serialized HashMap under "intentextra_nametag"; only its "NOTECODE"
		// entry is read, and an empty code shows no dialog.
		if (resultCode == 301 && data != null) {
			HashMap<String, ?> map = (HashMap<String, ?>) data.getExtras()
					.getSerializable("intentextra_nametag");
			final String noteCode = (String) map.get("NOTECODE");
			if (!TextUtils.isEmpty(noteCode)) {
				et_bill_search.setText(noteCode);
				// 根据返回的数据 下载单据
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ChoseStockTypeActivity.this);
				builder.setTitle(R.string.note_scan);
				builder.setMessage("下载单据： " + noteCode + " ?");
				builder.setNegativeButton(R.string.query_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.setPositiveButton(R.string.download_list,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The download starts only after the user confirms; cancel just
								// closes the dialog and leaves the code in the search box.
								downLoadNoteData(noteCode);
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
	}

	@Override
	protected void initViews() {
		String title = getResources().getString(R.string.warehousing_type);
		initTopBarForLeft(title);
		SimpleHeader header = new SimpleHeader(mContext);
		header.setTextColor(getResources().getColor(
				R.color.unselected_tabtext));
		header.setCircleColor(getResources().getColor(
				R.color.unselected_tabtext));
		zlv_chosestocktype_list.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(mContext);
		footer.setCircleColor(getResources().getColor(
				R.color.unselected_tabtext));
		zlv_chosestocktype_list.setFootable(footer);
		zlv_chosestocktype_list.setItemAnimForTopIn(R.anim.topitem_in);
		zlv_chosestocktype_list.setItemAnimForBottomIn(R.anim.bottomitem_in);

		lvStockType_footer = getLayoutInflater().inflate(
				R.layout.view_listview_footer, null);
		// historyList is filled by setData before the adapter is built, so the list shows the
		// lookup rows as soon as it appears.
		ArrayList<HashMap<String, String>> historyList = new ArrayList<HashMap<String, String>>();
		// 读取配置表数据
		setData(historyList);
		adapter = new ListViewStockTypeAdapter(mContext, historyList);
		zlv_chosestocktype_list.setAdapter(adapter);
		// Only lookup rows are shown and nothing more can be paged in, so load-more is stopped at
		// once.
		zlv_chosestocktype_list.stopLoadMore();
		// 获取焦点
		tv_receive_scanhistroy.setFocusable(true);
		tv_receive_scanhistroy.setFocusableInTouchMode(true);
		tv_receive_scanhistroy.requestFocus();
	}

	// 根据用户类型获配置表数据
	private void setData(ArrayList<HashMap<String, String>> historyList) {
		// If the query throws, list keeps its previous contents and the exception is only logged,
		// so the screen still opens.
		valueQueryHalper = ValueQueryHalper.getHelper(ChoseStockTypeActivity.this);
		try {
			valueQueryDao = valueQueryHalper.getValueQueryDataDao();
			SharePreferenceUtils spUtil = mApplication.getSpUtil();
			String paUP = spUtil.getPaUP();// 是否PA用户
			String dlrType = spUtil.getDLRType();
			// 根据用户类型获取单据类型列表
			if ("0".equals(paUP)) {
				// The LIKE pattern wraps dlrType in percent signs, so a dealer type of "A" matches
				// an attribute5 of "A,B" as well as "A".
				list = valueQueryDao.queryBuilder().orderByRaw("order_no")
						.where().eq("lookup_type_code", "PA0020").and()
						.eq("cache_flag", "1").and().eq("attribute4", "1")
						.and().like("attribute5", "%" + dlrType + "%").query();
			} else if ("1".equals(paUP)) {
				// BP 用户
				list = valueQueryDao.queryBuilder().orderByRaw("order_no")
						.where().eq("lookup_type_code", "PAD0005").and()
						.eq("cache_flag", "1").and().eq("attribute4", "1")
						.query();
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		// 将数据放入集合
		for (int i = 0; i < list.size(); i++) {
			ValueQueryBean bean = list.get(i);
			HashMap<String, String> WarehousingType = new HashMap<String, String>();
			WarehousingType.put("CODE", bean.getCode());
			WarehousingType.put("NAME", bean.getName());
			WarehousingType.put("LOOKUP_TYPE_CODE", bean.getLookupTypeCode());
			WarehousingType.put("ORDER_NO", bean.getOrderNo());
			WarehousingType.put("ATTRIBUTE1", bean.getAttribute1());
			WarehousingType.put("ATTRIBUTE2", bean.getAttribute2());
			WarehousingType.put("ATTRIBUTE3", bean.getAttribute3());
			WarehousingType.put("ATTRIBUTE4", bean.getAttribute4());
			WarehousingType.put("ATTRIBUTE5", bean.getAttribute5());
			WarehousingType.put("DLR_ID", bean.getDlrId());
			WarehousingType.put("CACHE_FLAG", bean.getCacheFlag());
			WarehousingType.put("LAST_CACHE_DATE", bean.getLastCacheDate());
			WarehousingType.put("LAST_UPDATED_DATE", bean.getLastUpdatedDate());
			WarehousingType.put("TODONO", "0");
			historyList.add(WarehousingType);
		}
	}

	@Override
	protected void initEvents() {
		// 刷新
		zlv_chosestocktype_list
				.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {
						// Pulling to refresh reports success at once without querying again, so
						// the list never changes after initViews.
						zlv_chosestocktype_list.setRefreshSuccess();
					}
				});

		// 选择库存类型
		zlv_chosestocktype_list
				.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onItemClick(ZrcListView parent, View view,
							int position, long id) {
						HashMap<String, String> params = (HashMap<String, String>) parent
								.getItemAtPosition(position);
						// A click on a null or empty map shows a "no data" toast instead of
						// opening the selection screen.
						if (params != null && !params.isEmpty()) {
							Intent intent = new Intent();
							intent.putExtra("intentextra_nametag", params);
							intent.setClass(mContext,
									ReceiveNoteSelectionActivity.class);
							// Request code 501 lets a 502 result from the selection screen close
							// this one as well.
							startAnimActivityforResult(intent, 501);
						} else {
							ToastUtils.showShort("无数据");
						}
					}
				});

		// 手动输入单号 搜索
		et_bill_search.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 回车键只在按下时处理一次
				if (KeyEvent.KEYCODE_ENTER == keyCode
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// The keyboard is hidden before downloading so the loading dialog is not
					// covered.
					hideSoftInputView();
					final String billCode = et_bill_search.getText()
							.toString();
					final String msg = "";
					if (TextUtils.isEmpty(msg)) {
						// 下载单据
						downLoadNoteData(billCode);
					} else {
						ToastUtils.showShort(msg);
					}
				}
				// Returning false lets the edit text still handle the key itself.
				return false;
			}
		});

	}

	private void getFixHostory() {

	}

	@Override
	protected void initDatas() {

	}

	// 下载数据(单据)
	private void downLoadNoteData(final String noteCode) {
		// Each outcome of the query task closes this dialog; when the task succeeds but returns no
		// rows, nothing else happens after that.
		showLoadingDialog(R.string.loading);
		/*接口扫码查询*/
		NoteScanQueryTask task = new NoteScanQueryTask(this, this, mApplication, "1",
				noteCode, new OnLoadDataFinishListener() {
					@Override
					public void onLoadDataSuccess(Object... param) {
						dismissLoadingDialog();
						// Only the first row of a non-empty ArrayList result is used; anything
						// else is ignored, and an exception in the block is only logged.
						if (param != null
								&& param[0] != null
								&& param[0] instanceof ArrayList<?>) {
							try {
								ArrayList<HashMap<String, String>> resultList = (ArrayList<HashMap<String, String>>) param[0];
								if (resultList != null && resultList.size() > 0) {
									HashMap<String, String> resultData = resultList
											.get(0);
									final String relateOrderId;
									// A missing RELATE_ORDER_ID, UPDATE_CONTROL_ID or BILL_TYPE
									// becomes an empty string, so the local query and the detail
									// task never receive null.
									if (resultData.get("RELATE_ORDER_ID") == null) {
										relateOrderId = "";
									} else {
										relateOrderId = resultData.get(
												"RELATE_ORDER_ID").toString();
									}
									final String updateControlId;
									if (resultData.get("UPDATE_CONTROL_ID") == null) {
										updateControlId = "";
									} else {
										updateControlId = resultData.get(
												"UPDATE_CONTROL_ID").toString();
									}
									final String billTyep;
									if (resultData.get("BILL_TYPE") == null) {
										billTyep = "";
									} else {
										billTyep = resultData.get("BILL_TYPE")
												.toString();
									}
									boolean isDataExist = false;
									// Any local receive-order row with the same relate_order_id
									// counts as an earlier download and triggers the overwrite
									// prompt.
									List<ReceiveOrderBean> query = receiveOrderDao
											.queryBuilder().where()
											.eq("relate_order_id", relateOrderId)
											.query();
									if (query.size() != 0) {
										isDataExist = true;
									}
									// Both branches run the same detail download and then
									// startReceive; the only difference is that an existing order
									// first needs the user's confirmation.
									if (isDataExist) {

										// 数据存在提示用户是否覆盖
										AlertDialog.Builder builder = new AlertDialog.Builder(
												ChoseStockTypeActivity.this);
										builder.setTitle(R.string.note_exist);
										builder.setMessage(R.string.note_exist_and_cover);
										builder.setNegativeButton(
												R.string.query_cancel,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												});

										builder.setPositiveButton(
												R.string.download_list,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														showLoadingDialog(R.string.loading);
														// The detail task takes the bill type, order id and
														// update control id from the scan query; on success
														// startReceive reads the rows it saved, and on
														// failure only the dialog is closed.
														ReceiveNoteDetailQueryTask task = new ReceiveNoteDetailQueryTask(
																ChoseStockTypeActivity.this,
																ChoseStockTypeActivity.this,
																mApplication,
																billTyep,
																relateOrderId,
																updateControlId,
																new OnLoadDataFinishListener() {

																	@Override
																	public void onLoadDataSuccess(
																			Object... param) {
																		dismissLoadingDialog();
																		startReceive(
																				relateOrderId,
																				billTyep);
																	}

																	@Override
																	public void onLoadDataFailed(
																			Object... param) {
																		dismissLoadingDialog();
																	}
																});
														task.execute();
													}
												});
										builder.create().show();
									} else {
										// With no local copy, the detail download starts without
										// asking the user.
										showLoadingDialog(R.string.loading);
										ReceiveNoteDetailQueryTask task = new ReceiveNoteDetailQueryTask(
												ChoseStockTypeActivity.this,
												ChoseStockTypeActivity.this,
												mApplication, billTyep,
												relateOrderId, updateControlId,
												new OnLoadDataFinishListener() {

													@Override
													public void onLoadDataSuccess(
															Object... param) {
														dismissLoadingDialog();
														startReceive(
																relateOrderId,
																billTyep);
													}

													@Override
													public void onLoadDataFailed(
															Object... param) {
														dismissLoadingDialog();
													}
												});
										task.execute();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onLoadDataFailed(Object... param) {
						dismissLoadingDialog();
					}
				});
		task.execute();
	}

	// 数据下载成功后开始执行Receive业务
	private void startReceive(String relateOrderId, String billTyep) {
		try {
			// Guards against the DAO having failed to open in onCreate.
			if (receiveOrderHalper == null || receiveOrderDao == null) {
				ToastUtils.showShort("未初始化数据库");
				return;
			}
			ArrayList<HashMap<String, String>> selectNoteList = new ArrayList<HashMap<String, String>>();
			// ORMLite joins the chained or()/and() clauses from left to right, so this keeps rows
			// in state "0" or "1" that match both the bill type and the order id; reordering the
			// calls changes which rows match.
			List<ReceiveOrderBean> receiveOrderlist = receiveOrderDao.queryBuilder().where().eq("state", "0").or().eq("state", "1").
					and().eq("bill_type", billTyep).and().eq("relate_order_id", relateOrderId).query();
					
			for (int i = 0; i < receiveOrderlist.size(); i++) {
				ReceiveOrderBean bean = receiveOrderlist.get(i);
				HashMap<String, String> receiverOrder = new HashMap<String, String>();
				receiverOrder.put("RELATE_ORDER_ID", bean.getRelateOrderId());
				receiverOrder
						.put("RELATE_ORDER_CODE", bean.getRelateOrderCode());
				receiverOrder
						.put("SOURCE_ORDER_CODE", bean.getSourceOrderCode());
				receiverOrder.put("SUPPLIER_ID", bean.getSupplierId());
				receiverOrder.put("SUPPLIER_NAME", bean.getSupplierName());
				receiverOrder.put("BILL_TYPE", bean.getBillType());
				receiverOrder.put("TAXRATE", bean.getTextrate());
				receiverOrder.put("REMARK", bean.getRemark());
				receiverOrder.put("UPDATE_CONTROL_ID",
						bean.getUpdateControlId());
				receiverOrder.put("STATE", bean.getState());
				selectNoteList.add(receiverOrder);
			}
			// With no matching local rows, nothing is opened and no message is shown.
			if (selectNoteList != null && !selectNoteList.isEmpty()) {
				// The rows must be saved as state "1" before the list screen opens; if saving
				// fails, receiving does not start.
				if (!saveSelectNoteAsDeading(selectNoteList)) {
					return;
				}
				// 立即开始执行receive业务
				Intent intent = new Intent();
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("SELECT_NOTE", selectNoteList);
				intent.putExtra("intentextra_nametag", params);
				intent.setClass(mContext, ReceiveAllListActivity.class);
				// Request code 501 again, so a 502 result from the receive list also closes this
				// screen.
				startAnimActivityforResult(intent,501);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// **更新单据为“领取中”*** */
	private boolean saveSelectNoteAsDeading(
			ArrayList<HashMap<String, String>> selectNoteList) {
		// Returns false with a toast when the DAO is missing or the list is empty, so the caller
		// stops without opening the next screen.
		if (receiveOrderHalper == null || receiveOrderDao == null) {
			ToastUtils.showShort("未初始化数据库");
			return false;
		}
		if (selectNoteList == null || selectNoteList.size() == 0) {
			ToastUtils.showShort("搜索单据错误,无单据");
			return false;
		}
		try {
			for (int i = 0; i < selectNoteList.size(); i++) {
				HashMap<String, String> map = selectNoteList.get(i);
				// The caller's map objects are changed in place, so the list passed on to
				// ReceiveAllListActivity also carries STATE "1".
				map.put("STATE", "1");
				// Rows are matched on relate_order_id plus relate_order_code; every other column
				// is written back with the value it was read with, so in effect only state
				// changes.
				receiveOrderDao
						.updateRaw(
								"UPDATE t_table_receive_order SET relate_order_id = ?,relate_order_code = ?,source_order_code = ?,supplier_id = ?,supplier_name = ?,bill_type = ?,taxrate = ?,remark = ?,state = ? WHERE relate_order_id = ? AND relate_order_code = ?",
								map.get("RELATE_ORDER_ID"),
								map.get("RELATE_ORDER_CODE"),
								map.get("SOURCE_ORDER_CODE"),
								map.get("SUPPLIER_ID"),
								map.get("SUPPLIER_NAME"),
								map.get("BILL_TYPE"), map.get("TAXRATE"),
								map.get("REMARK"), map.get("STATE"),
								map.get("RELATE_ORDER_ID"),
								map.get("RELATE_ORDER_CODE"));
			}
		} catch (Exception e) {
			// An exception stops the loop after the rows already written, shows a save-failure
			// toast and returns false, so the receive screen is not opened.
			e.printStackTrace();
			ToastUtils.showShort(R.string.save_data_loss);
			return false;
		}
		return true;
	}
}
