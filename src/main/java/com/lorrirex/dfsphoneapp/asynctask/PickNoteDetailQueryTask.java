/*
 * Fetches one pick note's header and detail rows from the server in the background. On the UI
 * thread it upserts them into two local ORMLite tables and tells a listener whether the load
 * worked. onPreExecute registers the task with a GetPickNoteDataActivity host and opens both DAOs.
 * doInBackground sends a request built from shared preferences and the constructor arguments.
 * onPostExecute checks return_type, then the error code, then the business code, writes ORDER_INFO
 * and then DETAIL_INFO, and finally unregisters the task with the host. The DAOs are opened in
 * onPreExecute and used only in onPostExecute, so that order of calls is needed.
 */
package com.lorrirex.dfsphoneapp.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.dao.Dao;
import com.litesuits.async.SimpleTask;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.DfsPhoneAppHttpClient;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.dao.PickOrderDetailHalper;
import com.lorrirex.dfsphoneapp.dao.PickOrderHalper;
import com.lorrirex.dfsphoneapp.listener.OnLoadDataFinishListener;
import com.lorrirex.dfsphoneapp.model.ServiceConfigBean;
import com.lorrirex.dfsphoneapp.model.db.PickOrderBean;
import com.lorrirex.dfsphoneapp.model.db.PickOrderDetailBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.pick.GetPickNoteDataActivity;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The result type is the raw map returned by DfsPhoneAppHttpClient.verifySend, read through its
 * return_type and return_data keys.
 */
public class PickNoteDetailQueryTask extends SimpleTask<HashMap> {
	private static final String TAG = "PickNoteDetailQueryTask";
	private DfsApplication application;
	private Context context;
	private DfsAppBaseFragmentActivity activity;
	/**
	 * Sent unchanged as the RELATE_ORDER_ID, UPDATE_CONTROL_ID and BILL_TYPE request parameters.
	 */
	private String relateOrderId,updateControlId,billType;
	private OnLoadDataFinishListener onLoadDataFinishListener;

	/* ==========数据库表操作========== */
	//表pickorder
	private PickOrderHalper pickOrderHalper = null;
	/**
	 * Opened in onPreExecute and used by the batch upsert of header rows in onPostExecute.
	 */
	private Dao<PickOrderBean, Integer> pickOrderDao = null;
	//表pickorderdetial
	private PickOrderDetailHalper pickOrderDetailHalper = null;
	/**
	 * Opened in onPreExecute and used by the batch upsert of detail rows in onPostExecute.
	 */
	private Dao<PickOrderDetailBean, Integer> pickOrderDetailDao = null;
	

	public PickNoteDetailQueryTask(Context context,
			DfsAppBaseFragmentActivity activity,
			DfsApplication application,
			String billType,
			String relateOrderId,
			String updateControlId,
			OnLoadDataFinishListener onLoadDataFinishListener) {
		this.context = context;
		this.activity = activity;
		this.application = application;
		this.billType = billType;
		this.relateOrderId = relateOrderId;
		this.updateControlId = updateControlId;
		this.onLoadDataFinishListener = onLoadDataFinishListener;
	}

	@Override
	protected void onPreExecute() {
		// The addTask below is paired with the minusTask at the end of onPostExecute, so the host
		// can count running downloads.
		super.onPreExecute();
		// 登记任务开始
		if (context != null
				&& context instanceof GetPickNoteDataActivity) {
			((GetPickNoteDataActivity) context).addTask();
		}
		Logger.d(TAG, "获取拣货单详情");

		// 初始化数据DAO
		try {
			// pickOrderHalper数据库
			this.pickOrderHalper = PickOrderHalper.getHelper(context);
			this.pickOrderDao = pickOrderHalper.getDao();
			// pickOrderDetailHalper数据库
			this.pickOrderDetailHalper = PickOrderDetailHalper
					.getHelper(context);
			this.pickOrderDetailDao = pickOrderDetailHalper.getDao();
		} catch (SQLException e) {
			// If opening a DAO throws, the DAO fields stay null; a later write in onPostExecute
			// then fails inside its try, and the listener gets onLoadDataFailed.
			e.printStackTrace();
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	protected HashMap doInBackground() {
		// Starts empty so that the catch below can still hand back a map carrying return_type 3.
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			// 接口配置
			ServiceConfigBean serviceConfigBean = new ServiceConfigBean("2001",
					Constants.FUNCTIONCODE_OUTSTORERELDATAQUERY);

			// PA_UP, DLR_ID and PICK_TYPE come from the saved preferences; the other three keys
			// come from the constructor.
			HashMap<String, Object> send_params = new HashMap<String, Object>();
			SharePreferenceUtils spUtil = application.getSpUtil();
			send_params.put("PA_UP", spUtil.getPaUP());
			send_params.put("DLR_ID", spUtil.getDlrId());
			send_params.put("BILL_TYPE", billType);
			send_params.put("PICK_TYPE", spUtil.getPAPickSet());
			send_params.put("RELATE_ORDER_ID", relateOrderId);
			send_params.put("UPDATE_CONTROL_ID", updateControlId);

			DfsPhoneAppHttpClient hc = new DfsPhoneAppHttpClient(context,
					application);
			// The client's own map replaces the local one; onPostExecute reads only its
			// return_type and return_data entries.
			result = hc.verifySend(send_params, serviceConfigBean);

		} catch (Exception e) {
			e.printStackTrace();
			// Marks any failure while building or sending the request as return_type 3, which
			// onPostExecute reports as a network data error.
			result.put("return_type", 3);
		}
		return result;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(HashMap result) {
		super.onPostExecute(result);

		// Code 0 means no network connection and 3 means bad returned data; any other value is
		// treated as a reply whose return_data holds a DataResult.
		int return_type = StringUtils.toInt(result.get("return_type"));
		if (return_type == 0) {
			Logger.e(TAG, "请打开网络连接后重试！");
			ToastUtils.showShort("请打开网络连接后重试！");
			if(onLoadDataFinishListener != null) {
				onLoadDataFinishListener.onLoadDataFailed();
			}
		} else if (3 == return_type) {
			Logger.e(TAG, "获取网络数据错误！");
			ToastUtils.showShort("获取网络数据错误！");
			if(onLoadDataFinishListener != null) {
				onLoadDataFinishListener.onLoadDataFailed();
			}
		} else {
			DataResult dataResult = (DataResult) result.get("return_data");
			// Two checks must pass before anything is saved: the transport error code must equal
			// "0000", and then the business error code must match BUSINESSSUCCESS_CODE.
			if (!"0000".equalsIgnoreCase(dataResult.getErrorCode())) {
				Logger.e(TAG, "获取拣货单明细信息失败：" + dataResult.toString());
				ToastUtils.showShort(dataResult.toString());
				if(onLoadDataFinishListener != null) {
					onLoadDataFinishListener.onLoadDataFailed();
				}
			} else {
				// 业务错误码说明获取数据成功，否则获取数据不成功
				if (Constants.BUSINESSSUCCESS_CODE.equalsIgnoreCase(dataResult.getBusinessErrorCode())) {
					try {
						// 储存数据
						if (!"\"\"".equals(dataResult.getResult())) {
							Logger.d(TAG, dataResult.getResult());
							ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
							// The parsed map is expected to hold ORDER_INFO and DETAIL_INFO, each
							// a list of string-to-string maps; any other shape skips that section.
							final HashMap resultDate = mapper.readValue(
									dataResult.getResult(), HashMap.class);
							// 拣货单信息存入数据库
							Object orderInfoObject = resultDate.get("ORDER_INFO");
							if (orderInfoObject != null
									&& orderInfoObject instanceof ArrayList) {
							
								final ArrayList<HashMap<String, String>> orderInfolist = (ArrayList<HashMap<String, String>>) orderInfoObject;
								// callBatchTasks runs every insert and update in the loop below as
								// one ORMLite batch. An empty header list writes nothing, but
								// success can still follow from the detail rows.
								if (orderInfolist.size() > 0) {

									//批量存入数据库pickorder表
									pickOrderDao.callBatchTasks(new Callable<Void>() {
												public Void call()	throws Exception {
													long startTime = System.currentTimeMillis();
													//保存拣货单信息
													for (HashMap<String, String> map : orderInfolist) {
														// 填入数据库bean
														PickOrderBean entity = new PickOrderBean();
														// 拣货单号
														entity.setRelateOrderId(map.get("RELATE_ORDER_ID"));
														// 关联单号
														entity.setRelateOrderCode(map.get("RELATE_ORDER_CODE"));
														// 领用单位名称
														entity.setCustName(map.get("CUST_NAME"));
														// 单据类型
														entity.setPickType(map.get("PICK_TYPE"));
														// 更新控制ID
														entity.setUpdateControlId(map.get("UPDATE_CONTROL_ID"));
														// 备注信息
														entity.setRemark(map.get("REMARK"));
														// 账单类型
														entity.setBillType(map.get("BILL_TYPE"));
														// 数据状态置为0
														entity.setState("0");

														// 在储存前先对数据库进行查询，查询拣货单ID和单号；如果存在，更新数据;如果不存在，直接插入数据
														Map<String, Object> fieldValues = new HashMap<String, Object>();
														// Header rows are matched on the pair
														// (relate_order_id, relate_order_code). No match
														// means insert; a match means the raw UPDATE
														// overwrites every column and resets state to "0".
														// If the list holds the same pair twice, the first
														// entry is inserted and the second overwrites it.
														fieldValues.put("relate_order_id", entity.getRelateOrderId());
														fieldValues.put("relate_order_code", entity.getRelateOrderCode());
														if (pickOrderDao.queryForFieldValues(fieldValues).size() == 0) {
															// 插入数据
															pickOrderDao.create(entity);
														} else {
															// 执行更新
															pickOrderDao.updateRaw("UPDATE t_table_pick_order SET " 
																	+ "relate_order_id = ?," + "relate_order_code = ?,"+ "cust_name = ?," 
																	+ "pick_type = ?,"+ "update_control_id = ?," 
																	+ "remark = ?,"+ "bill_type = ?," + "state = ? " 
																	+ "WHERE relate_order_id = ? " + "AND relate_order_code = ? ",
																	entity.getRelateOrderId(), //更新内容
																	entity.getRelateOrderCode(),
																	entity.getCustName(), 
																	entity.getPickType(),
																	entity.getUpdateControlId(),
																	entity.getRemark(),
																	entity.getBillType(), 
																	entity.getState(), 
																	entity.getRelateOrderId(), //匹配内容
																	entity.getRelateOrderCode());
														}
													}
													return null;
												}
											});
								}
							}


							// 拣货单明细信息存入数据库
							Object orderDetailInfoObject = resultDate.get("DETAIL_INFO");
							// Set only after the detail rows are written, so every path that does
							// not reach that point falls through to onLoadDataFailed below.
							boolean detailSaved = false;
							if (orderDetailInfoObject != null && orderDetailInfoObject instanceof ArrayList) {
								final ArrayList<HashMap<String, String>> orderDetailInfolist = (ArrayList<HashMap<String, String>>) orderDetailInfoObject;
								// Success is reported only when DETAIL_INFO holds at least one
								// row. If DETAIL_INFO is missing, not a list, or empty, the
								// listener gets onLoadDataFailed.
								if (orderDetailInfolist.size() > 0) {
									// 批量存入数据库pickorderdetial表
									pickOrderDetailDao.callBatchTasks(new Callable<Void>() {
										public Void call() throws Exception {
											long startTime = System.currentTimeMillis();
											//保存拣货单明细信息
											for (HashMap<String, String> map : orderDetailInfolist) {
												// 填入数据库bean
												PickOrderDetailBean entity = new PickOrderDetailBean();
												entity.setRelateOrderId(map.get("RELATE_ORDER_ID"));
												entity.setRelateOrderDId(map.get("RELATE_ORDER_D_ID"));
												entity.setPartId(map.get("PART_ID"));
												entity.setPartNo(map.get("PART_NO"));
												entity.setPartName(map.get("PART_NAME"));
												entity.setWareHouseId(map.get("WAREHOUSE_ID"));
												entity.setWareHouseName(map.get("WAREHOUSE_NAME"));
												entity.setPlaceId(map.get("PLACE_ID"));
												entity.setPlaceCode(map.get("PLACE_CODE"));
												entity.setCanOutStoreQty(map.get("CAN_OUT_STORE_QTY"));
												entity.setOutStoreQty(map.get("OUT_STORE_QTY"));
												entity.setUnit(map.get("UNIT"));
												entity.setRemark(map.get("REMARK"));
												// 没有库位编码时库存状态置为1，否则置为0
												entity.setWareHouseState(TextUtils.isEmpty(map.get("PLACE_CODE")) ? "1" : "0");

												// 在储存前先对数据库进行查询，查询拣货单明细ID和配件ID；如果存在，更新数据;如果不存在，直接插入数据
												Map<String, Object> fieldValues = new HashMap<String, Object>();
												// Detail rows are matched on the pair
												// (relate_order_d_id, part_id). For example, a row
												// with D_ID A and part P that is already stored is
												// overwritten by the raw UPDATE; a new part under A
												// is inserted.
												fieldValues.put("relate_order_d_id", entity.getRelateOrderDId());
												fieldValues.put("part_id", entity.getPartId());
												if (pickOrderDetailDao.queryForFieldValues(fieldValues).size() == 0) {
													// 插入数据
													pickOrderDetailDao.create(entity);
												} else {
													// 执行更新
													pickOrderDetailDao.updateRaw("UPDATE t_table_pick_orderdetial SET "
																	+ "relate_order_id = ?,"
																	+ "relate_order_d_id = ?,"
																	+ "part_id = ?,"
																	+ "part_no = ?,"
																	+ "part_name = ?,"
																	+ "warehouse_id = ?,"
																	+ "warehouse_name = ?,"
																	+ "place_id = ?,"
																	+ "place_code = ?,"
																	+ "can_out_store_qty = ?,"
																	+ "out_store_qty = ?,"
																	+ "unit = ?,"
																	+ "remark = ?,"
																	+ "warehousestate = ? "
																	+ "WHERE relate_order_d_id = ? "
																	+ "AND part_id = ?",
																	entity.getRelateOrderId(),
																	entity.getRelateOrderDId(),
																	entity.getPartId(),
																	entity.getPartNo(),
																	entity.getPartName(),
																	entity.getWareHouseId(),
																	entity.getWareHouseName(),
																	entity.getPlaceId(),
																	entity.getPlaceCode(),
																	entity.getCanOutStoreQty(),
																	entity.getOutStoreQty(),
																	entity.getUnit(),
																	entity.getRemark(),
																	entity.getWareHouseState(),
																	entity.getRelateOrderDId(),
																	entity.getPartId());
												}
											}
											return null;
										}
									});

									// 提示下载成功
									ToastUtils.showShort(R.string.downloadfinish);
									// 通知加载成功
									if(onLoadDataFinishListener != null) {
										// The listener receives the whole parsed map, with
										// ORDER_INFO as well as DETAIL_INFO, and only after both
										// batches have finished.
										onLoadDataFinishListener.onLoadDataSuccess(resultDate);
									}
									detailSaved = true;
								}
							}
							// Also covers the case where the header rows were saved but the detail
							// list is missing or empty: the headers stay written, yet the listener
							// gets a failure.
							if (!detailSaved && onLoadDataFinishListener != null) {
								onLoadDataFinishListener.onLoadDataFailed();
							}

						} else {
							ToastUtils.showShort("数据为空");
							// 加载数据失败后执行的操作
							if(onLoadDataFinishListener != null) {
								onLoadDataFinishListener.onLoadDataFailed();
							}
						}
					} catch (Exception e) {
						// A JSON parse error or any database error lands here; it is logged and
						// the listener is told, but no toast is shown.
						Logger.e(TAG, e);
						// 加载数据失败后执行的操作
						if(onLoadDataFinishListener != null) {
							onLoadDataFinishListener.onLoadDataFailed();
						}
					}

				} else {// 获取明细失败
					Logger.e(TAG, "获取拣货单明细信息失败：" + dataResult.toString());
					ToastUtils.showShort(dataResult.toString());
					if(onLoadDataFinishListener != null) {
						onLoadDataFinishListener.onLoadDataFailed();
					}
				}
			}
		}

		// Decrements the count registered in onPreExecute, after the listener has already been
		// called.
		if (context != null
				&& context instanceof GetPickNoteDataActivity) {
			((GetPickNoteDataActivity) context).minusTask();
		}
	}
}
