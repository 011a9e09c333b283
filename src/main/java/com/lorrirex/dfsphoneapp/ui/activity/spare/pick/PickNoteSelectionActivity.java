/*
 * Lists locally stored pick orders of one bill type and lets the user delete chosen orders, or
 * mark them as in progress and open them for picking. onCreate opens two ORMLite DAOs, and
 * initViews reads the bill type from the launching intent and sets up the pull-to-refresh list.
 * onResume calls setData to reload rows into dataList, the map list shared with the adapter.
 * startReceive writes state "1" for each selected order, then starts PickAllListActivity with
 * request code 501; a 502 result from it is passed back and this screen closes.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.pick;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewPickNoteSelectionAdapter;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.lorrirex.dfsphoneapp.view.HeaderLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 
 * 功能描述:领料单选择页
 */
public class PickNoteSelectionActivity extends DfsAppBaseFragmentActivity{
	@InjectView(R.id.ll_picknoteselection_container) LinearLayout ll_picknoteselection_container;
	@InjectView(R.id.btn_notelist_start) Button btn_notelist_start;
	@InjectView(R.id.btn_notelist_delete) Button btn_notelist_delete;
	@InjectView(R.id.tv_pickheader_notecode) TextView tv_pickheader_notecode;
	@InjectView(R.id.zlv_picknoteselection_list) ZrcListView zlv_picknoteselection_list;
	
	/**
	 * With no selected items this only shows a toast; otherwise rows are deleted only after the
	 * user confirms, and the negative button just dismisses the dialog.
	 */
	@OnClick(R.id.btn_notelist_delete) void deleteNote(){
		final ArrayList<HashMap<String, String>> selectedItemsArray = adapter.getSelectedItemsArray();
		if (selectedItemsArray != null && selectedItemsArray.size() != 0) {
			AlertDialog.Builder  dialog = new AlertDialog.Builder(mContext)
			.setTitle(R.string.deletepicknote)
			.setMessage(R.string.areyuesuretodeletepicknotedata)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// There is no transaction. An SQLException stops the loop, and rows already
					// deleted stay deleted. A failure toast is then shown and the list is reloaded.
					try {
						// Each selected map is matched by its RELATE_ORDER_ID; maps with a null or
						// empty id are skipped, so no rows are touched for them.
						for(int i = 0; i < selectedItemsArray.size(); i++) {
							String relateOrderId = selectedItemsArray.get(i).get("RELATE_ORDER_ID");
							if (!TextUtils.isEmpty(relateOrderId)) {
								// Detail rows for the id are deleted before the order rows that
								// share it.
								List<PickOrderDetailBean> detialList = pickOrderDetailDao.queryBuilder().where().eq("relate_order_id", relateOrderId).query();
								if (detialList != null && detialList.size() > 0){
									pickOrderDetailDao.delete(detialList);
								}
								List<PickOrderBean> noteList = pickOrderDao.queryBuilder().where().eq("relate_order_id", relateOrderId).query();
								if (noteList != null && noteList.size() > 0) {
									pickOrderDao.delete(noteList);
								}
							}
						}
						ToastUtils.showShort(R.string.deletesuccess);
						// setData refills dataList in place before the adapter gets it again, so
						// the list shows what is left in the table.
						setData();
						adapter.removeAllSelect();
						adapter.setList(dataList);
					} catch (SQLException e) {
						e.printStackTrace();
						ToastUtils.showShort("删除失败");
						setData();
						adapter.removeAllSelect();
						adapter.setList(dataList);
						
					}
				}
				});
			dialog.setNegativeButton(R.string.no, null);
			dialog.create().show();
		}else{
			ToastUtils.showShort(R.string.pleaseselectnote);
		}
	}
	/**
	 * Needs at least one selected row; if saving the state change fails, a toast has already been
	 * shown and nothing is started.
	 */
	@OnClick(R.id.btn_notelist_start) void startReceive(){
		ArrayList<HashMap<String, String>> selectedItemsArray = adapter.getSelectedItemsArray();
		if (selectedItemsArray != null && selectedItemsArray.size() != 0) {
			if (!saveSelectNoteAsDeading(selectedItemsArray)) return;
			Intent intent = new Intent();
			HashMap<String, Object> hashmap = new HashMap<String, Object>();
			// These are the same map objects saveSelectNoteAsDeading just changed, so each now
			// carries STATE "1".
			hashmap.put("SELECT_NOTE", selectedItemsArray);
			intent.putExtra("intentextra_nametag", hashmap);
			intent.setClass(mContext, PickAllListActivity.class);
			// Request code 501 is matched in onActivityResult.
			startAnimActivityforResult(intent,501);
		}else{
			ToastUtils.showShort(R.string.pleaseselectnote);
		}
	}

	/**
	 * The adapter's backing list; setData clears and refills this one instance rather than
	 * replacing it, so the field and the adapter keep pointing at the same list.
	 */
	private ArrayList<HashMap<String, String>> dataList;
	private ListViewPickNoteSelectionAdapter adapter;
	private View lv_footer;
	//单据种类
	private String billTypeCode;
	private PickOrderHalper pickOrderHalper = null;
	private Dao<PickOrderBean, Integer> pickOrderDao = null;
	private PickOrderDetailHalper pickOrderDetailHalper = null;
	private Dao<PickOrderDetailBean, Integer> pickOrderDetailDao = null;
	/**
	 * Beans from the last query; setData replaces it on each reload.
	 */
	private List<PickOrderBean> list;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 501:
			// A 502 result from PickAllListActivity is passed on with an empty intent and this
			// screen finishes, so its caller also sees 502; any other result leaves the screen
			// open.
			if (502 == resultCode) {
				Intent intent = new Intent();
				setResult(502, intent);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picknoteselection);
		// Views must be injected before initViews, which configures them.
		ButterKnife.inject(this);
		// The DAOs are set up before initViews and onResume use them. If setup fails, the screen
		// closes.
		try {
			pickOrderHalper = PickOrderHalper.getHelper(this);
			pickOrderDao = pickOrderHalper.getDao();
			pickOrderDetailHalper = PickOrderDetailHalper.getHelper(this);
			pickOrderDetailDao = pickOrderDetailHalper.getDao();
		} catch (SQLException e) {
			e.printStackTrace();
			ToastUtils.showShort("未初始化数据库");
			finish();
			return;
		}
		initViews();
		initDatas();
		initEvents();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initViews() {
		//---------------------------topbar
		Bundle extras = getIntent().getExtras();
		// NAME gives the top bar title and CODE the bill type filter; if the map is null or empty,
		// billTypeCode stays null and the top bar is not set up.
		HashMap<String, String> serializableExtra = (HashMap<String, String>)extras.getSerializable("intentextra_nametag");
		if (serializableExtra != null && !serializableExtra.isEmpty()) {
			String billTypeName = serializableExtra.get("NAME");
			billTypeCode = serializableExtra.get("CODE");
			initTopBarForBoth(billTypeName, R.drawable.selector_btn_red_round, getResources().getString(R.string.check_list_download), new RightClickListener());
		}
		
		SharePreferenceUtils spUtil = mApplication.getSpUtil();
		String paPickSet = spUtil.getPAPickSet();
		// A setting of "2" or "1" chooses the column header text; any other value keeps the
		// layout's default text.
		if ("2".equals(paPickSet)) {
			tv_pickheader_notecode.setText(R.string.pick_stockout_code);
		}else if("1".equals(paPickSet)){
			tv_pickheader_notecode.setText(R.string.pick_relate_code);
		}

		SimpleHeader header = new SimpleHeader(mContext);
		header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
		header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_picknoteselection_list.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(mContext);
		footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_picknoteselection_list.setFootable(footer);

		// 设置列表项出现动画
		zlv_picknoteselection_list.setItemAnimForTopIn(R.anim.topitem_in);
		zlv_picknoteselection_list.setItemAnimForBottomIn(R.anim.bottomitem_in);

		lv_footer = getLayoutInflater().inflate(R.layout.view_listview_footer, null);

		//添加数据
		dataList = new ArrayList<HashMap<String,String>>();

		//实例化适配器
		adapter = new ListViewPickNoteSelectionAdapter(mContext,dataList);
		//绑定适配器
		zlv_picknoteselection_list.setAdapter(adapter);
		zlv_picknoteselection_list.stopLoadMore();
	}

	/**
	 * 
	 * 功能描述：从数据库中获取数据
	 * 参数描述：
	 * 返回类型：void
	 */
	private void setData() {
		// Clears the old bean list and dataList, queries orders with state "0" or "1" together
		// with a bill_type condition on billTypeCode, and turns each bean into a string map under
		// the keys that the adapter and the delete and save paths read.
		try {
			if (list != null) {
				list.clear();
			}
			if (dataList != null) {
				dataList.clear();
			}
			// If the query throws, list keeps the cleared previous list, or null on the first
			// load, so no rows are shown.
			list = pickOrderDao.queryBuilder().where().eq("state", "0").or().eq("state", "1").and().eq("bill_type", billTypeCode).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// When nothing matches, the container is hidden but still takes up its space in the
		// layout.
		if (list == null || list.size() == 0) {
			ll_picknoteselection_container.setVisibility(View.INVISIBLE);
		}else{
			ll_picknoteselection_container.setVisibility(View.VISIBLE);
		}
		for (int i = 0; list != null && i < list.size(); i++) {
			PickOrderBean pickOrderBean = list.get(i);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("RELATE_ORDER_ID", pickOrderBean.getRelateOrderId());// 关联单据id
			map.put("RELATE_ORDER_CODE", pickOrderBean.getRelateOrderCode());// 关联单据号
			map.put("CUST_NAME", pickOrderBean.getCustName());// 客户名称
			map.put("PICK_TYPE", pickOrderBean.getPickType());// 领料类型
			map.put("UPDATE_CONTROL_ID", pickOrderBean.getUpdateControlId());// 版本号
			map.put("REMARK", pickOrderBean.getRemark());// 备注
			map.put("BILL_TYPE", pickOrderBean.getBillType());// 单据种类
			map.put("STATE", pickOrderBean.getState());
			dataList.add(map);
		}
	}

	@Override
	protected void initEvents() {
		zlv_picknoteselection_list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// A pull-to-refresh is ended as successful at once; data is reloaded only in
				// onResume and after a deletion.
				zlv_picknoteselection_list.setRefreshSuccess();
			}
		});
		zlv_picknoteselection_list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
			}	
		});
	}

	@Override
	protected void initDatas() {
	}

	/**
	 * 功能描述：保存选择的单据并修改单据状态
	 * 参数：
	 * 返回值:
	 */
	private boolean saveSelectNoteAsDeading(ArrayList<HashMap<String, String>> selectNoteList){
		// Returns false after a toast when a DAO is missing, the list is empty or any write
		// throws; returns true only when every selected row was written.
		if (pickOrderHalper != null && pickOrderDao != null) {
			if (selectNoteList != null && selectNoteList.size() != 0) {
				try {
					for(int j = 0; j < selectNoteList.size(); j++) {
						HashMap<String, String> item = selectNoteList.get(j);
						// The map itself is changed, so the caller's selection also holds the new
						// state.
						item.put("STATE", "1");
						// Rewrites every column of rows that match both the map's id and code,
						// using the map's values with state now "1"; if a later write throws, rows
						// already updated stay updated.
						pickOrderDao.updateRaw("UPDATE t_table_pick_order SET relate_order_id = ?,relate_order_code = ?,cust_name = ?,pick_type = ?,update_control_id = ?,remark = ?,bill_type = ?,state = ? WHERE relate_order_id = ? AND relate_order_code = ?", item.get("RELATE_ORDER_ID"), item.get("RELATE_ORDER_CODE"), item.get("CUST_NAME"), item.get("PICK_TYPE"), item.get("UPDATE_CONTROL_ID"), item.get("REMARK"), item.get("BILL_TYPE"), item.get("STATE"), item.get("RELATE_ORDER_ID"), item.get("RELATE_ORDER_CODE"));
					}
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showShort(R.string.save_data_loss);// 存储失败的消息提示
					return false;
				}
			}else{
				ToastUtils.showShort("搜索单据错误,无单据");
				return false;
			}
		}else{
			ToastUtils.showShort("未初始化数据库");
			return false;
		}
	}

	/**
	 * Opens GetPickNoteDataActivity with only CODE, under the same extra key this screen reads,
	 * and does not wait for a result.
	 */
	class RightClickListener implements HeaderLayout.onRightImageButtonClickListener{
		@Override
		public void onClick() {
			HashMap<String, String> hashmap = new HashMap<String, String>();
			hashmap.put("CODE", billTypeCode);
			Intent intent = new Intent();
			intent.putExtra("intentextra_nametag", hashmap);
			intent.setClass(mContext, GetPickNoteDataActivity.class);
			startAnimActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here makes the list match the table each time the screen comes back to the
		// front, for example after returning from GetPickNoteDataActivity.
		setData();
		adapter.setList(dataList);
	}
}
