/*
 * Lists pick orders stored in the local ORMLite database and lets the user open, delete or sign
 * out the ones they select. onCreate obtains the pick-order and pick-order-detail DAOs, then
 * builds the list with an empty adapter. Each onResume calls setData, which reloads every order in
 * state "2" and adds the summed out-store quantity of its detail rows. The row maps built there
 * are what item clicks, stockOutAndSign and deleteNote read back, through the "RELATE_ORDER_ID"
 * key and the adapter's selection. StockOutDetialActivity is started with request code 501, and a
 * 502 result closes this screen too.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.stockout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.PickOrderDetailHalper;
import com.lorrirex.dfsphoneapp.dao.PickOrderHalper;
import com.lorrirex.dfsphoneapp.model.db.PickOrderBean;
import com.lorrirex.dfsphoneapp.model.db.PickOrderDetailBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewPickListAdapter;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**** 出库单 出库签收 ****/
public class PickListActivity extends DfsAppBaseFragmentActivity {

	/**
	 * Filled by ButterKnife.inject in onCreate; null before that call and after the injector's
	 * reset.
	 */
	@InjectView(R.id.zlv_picklist_list)
	ZrcListView zlv_picklist_list;

	private View lvStockType_footer;

	// db 操作类
	private PickOrderDetailHalper pickOrderDetailHalper = null;
	/**
	 * Both DAOs stay null if getHelper or getDao throws, because the exception is only printed and
	 * onCreate carries on.
	 */
	private Dao<PickOrderDetailBean, Integer> pickOrderDetailDao = null;

	private PickOrderHalper pickOrderHalper = null;
	private Dao<PickOrderBean, Integer> pickOrderDao = null;

	/**
	 * Created in initViews with an empty list and refilled by setData; it also holds the user's
	 * row selection that deleteNote and stockOutAndSign read.
	 */
	private ListViewPickListAdapter adapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_picklist);
		// Must follow setContentView, since the injector finds the list and buttons inside the
		// layout that call installs.
		ButterKnife.inject(this);

		// The DAOs are set up here, before onResume, because setData runs from onResume and
		// queries them.
		try {
			pickOrderDetailHalper = PickOrderDetailHalper.getHelper(this);
			pickOrderDetailDao = pickOrderDetailHalper.getDao();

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
		String title = getResources().getString(R.string.picklist);// 拣货单
		initTopBarForLeft(title);

		// Header and footer share the unselected-tab colour so the pull indicators match the tab
		// bar text.
		SimpleHeader header = new SimpleHeader(mContext);
		header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
		header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_picklist_list.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(mContext);
		footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_picklist_list.setFootable(footer);

		// 设置列表项出现动画
		zlv_picklist_list.setItemAnimForTopIn(R.anim.topitem_in);
		zlv_picklist_list.setItemAnimForBottomIn(R.anim.bottomitem_in);

		lvStockType_footer = getLayoutInflater().inflate(R.layout.view_listview_footer, null);

		// The adapter starts empty; real rows only arrive when onResume calls setData.
		ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
		adapter = new ListViewPickListAdapter(mContext, dataList);
		zlv_picklist_list.setAdapter(adapter);
		zlv_picklist_list.stopLoadMore();
	}

	@Override
	protected void initEvents() {
		// Pull-to-refresh is ended at once without reloading, so data is only refreshed by
		// onResume or after a delete.
		zlv_picklist_list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			public void onStart() {
				zlv_picklist_list.setRefreshSuccess();
			}
		});

		// 点击事件
		zlv_picklist_list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// The item is one of the row maps built in setData.
				HashMap<String, String> noteParams = (HashMap<String, String>) parent.getItemAtPosition(position);
				if (noteParams != null && !noteParams.isEmpty()) { // 如果不为空
					Intent intent = new Intent();
					HashMap<String, Object> params = new HashMap<>();
					// One row is wrapped in a single-element list so the detail screen gets the
					// same "SELECT_NOTE" shape that stockOutAndSign sends for several selected
					// rows.
					ArrayList<HashMap<String, String>> noteList = new ArrayList<>();
					noteList.add(noteParams);
					params.put("SELECT_NOTE", noteList); // 所选的拣货单
					intent.putExtra("intentextra_nametag", params);
					intent.setClass(mContext, StockOutDetialActivity.class);
					// Request code 501 is the one onActivityResult checks before finishing this
					// screen.
					startAnimActivityforResult(intent,501);
				} else {
					ToastUtils.showShort("无数据");
				}
			}
		});
	}

	@Override
	protected void initDatas() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume makes the list reflect database changes made while another
		// screen was on top, such as the detail or remark screens.
		setData();
	}

	/**
	 * 将数据写入
	 */
	private void setData() {
		try {
			ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

			// Only orders whose state column equals "2" are listed.
			List<PickOrderBean> list = pickOrderDao.queryBuilder() // 查询表
					.where()
					.eq("state", "2")
					.query();
			for (int i = 0; i < list.size(); i++) {
				PickOrderBean bean = list.get(i); // 出库单
				String relateOrderId = bean.getRelateOrderId();
				// Detail rows belong to an order through the shared relate_order_id value.
				List<PickOrderDetailBean> detailList = pickOrderDetailDao.queryBuilder() // 查询表
						.where()
						.eq("relate_order_id", relateOrderId)
						.query();
				// The total is a float sum of the detail rows' quantity strings. For example, "2"
				// and "1.5" give 3.5, which is stored as "3.5". An order with no detail rows gets
				// "0.0".
				float outStoreQty = 0.0f;
				for (int j = 0; j < detailList.size(); j++) { // 计算出库总数量
					PickOrderDetailBean detailBean = detailList.get(j); // 出库单配件
					String outStoreQtyString = detailBean.getOutStoreQty();
					float outStore = Float.parseFloat(outStoreQtyString);
					outStoreQty = outStoreQty + outStore;
				}
				// These keys are read back elsewhere: "RELATE_ORDER_ID" by deleteNote, and the
				// whole map by the detail screen through "SELECT_NOTE".
				HashMap<String, String> receiverOrder = new HashMap<String, String>();
				receiverOrder.put("RELATE_ORDER_ID", bean.getRelateOrderId());
				receiverOrder.put("RELATE_ORDER_CODE", bean.getRelateOrderCode());
				receiverOrder.put("CUST_NAME", bean.getCustName());
				receiverOrder.put("PICK_TYPE", bean.getPickType());
				receiverOrder.put("UPDATE_CONTROL_ID", bean.getUpdateControlId());
				receiverOrder.put("REMARK", bean.getRemark());
				receiverOrder.put("BILL_TYPE", bean.getBillType());
				receiverOrder.put("STATE", bean.getState());
				receiverOrder.put("OUTSTORE", outStoreQty + "");
				dataList.add(receiverOrder);
			}
			// The adapter's list is replaced outright, so orders removed from the database
			// disappear from the screen.
			adapter.setList(dataList); // 设置新数据
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除单据
	 * 1. 删除拣货单和拣货单配件
	 */
	@OnClick(R.id.btn_stockout_delete)
	void deleteNote() {
		// Nothing is deleted without a selection; with one, the rows are removed only after the
		// user confirms in the dialog.
		final ArrayList<HashMap<String, String>> selectedItemsArray = adapter.getSelectedItemsArray();
		if (selectedItemsArray == null || selectedItemsArray.size() == 0) {
			ToastUtils.showShort(R.string.pleaseselectnote);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
					.setTitle(R.string.deletepicknote)// 删除交货单
					.setMessage(R.string.areyuesuretodeletepicknotedata) // 是否确认删除？
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() { // 确认
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								// Rows with an empty "RELATE_ORDER_ID" are skipped. An
								// SQLException ends the loop, leaving orders deleted so far
								// deleted, with no success toast and no reload.
								for (int i = 0; i < selectedItemsArray.size(); i++) {

									String relateOrderId = selectedItemsArray.get(i).get("RELATE_ORDER_ID");
									if (!TextUtils.isEmpty(relateOrderId)) {

										// 1.删除拣货单明细
										List<PickOrderDetailBean> detialList = pickOrderDetailDao.queryBuilder().where()
												.eq("relate_order_id", relateOrderId).query();
										// Details go before their order, so no detail row is left
										// whose relate_order_id has no matching order.
										if (detialList != null && detialList.size() > 0)
											pickOrderDetailDao.delete(detialList);

										// 2.删除拣货单
										List<PickOrderBean> noteList = pickOrderDao.queryBuilder().where()
												.eq("relate_order_id", relateOrderId).query();
										if (noteList != null && noteList.size() > 0)
											pickOrderDao.delete(noteList);
									}
								}
								ToastUtils.showShort(R.string.deletesuccess);// 删除成功
								ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
								// removeAllSelect runs before setData reloads, so no selection
								// remains for rows that were just deleted.
								adapter.removeAllSelect();
								setData();
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					}).setNegativeButton(R.string.no, null);
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}

	/**
	 * 单击库存签收
	 */
	@OnClick(R.id.btn_stockout_and_sign)
	void stockOutAndSign() {
		ArrayList<HashMap<String, String>> selectedItemsArray = adapter.getSelectedItemsArray();
		if (selectedItemsArray == null || selectedItemsArray.size() == 0)
			ToastUtils.showShort("请选择单据");
		else {
			Intent intent = new Intent();
			HashMap<String, Object> params = new HashMap<String, Object>();
			// The adapter's selected list is sent as-is, one map per chosen order, under the same
			// key the item click uses.
			params.put("SELECT_NOTE", selectedItemsArray);
			intent.putExtra("intentextra_nametag", params);
			intent.setClass(mContext, StockOutDetialActivity.class);
			startAnimActivityforResult(intent,501);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request or result code returns to this list, where onResume reloads it.
		if(requestCode == 501 && 502 == resultCode){
			finish();
		}
	}
}
