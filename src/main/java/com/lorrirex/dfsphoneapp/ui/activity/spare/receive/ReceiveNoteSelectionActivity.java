/*
 * Lists the locally stored receive orders of one bill type whose state is "0" or "1". From this
 * list the user can delete selected orders together with their detail rows, or mark them state "1"
 * and open ReceiveAllListActivity to accept them. onCreate obtains the two DAOs, and initViews
 * reads the title and bill type code from the intent and attaches an adapter over an empty
 * dataList. onResume and a successful delete then refill dataList from the database through
 * setData. The top bar button opens GetReceiveNoteDataActivity for downloading. A 502 result to
 * request 501 closes this screen and passes 502 on to the previous one.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.receive;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.ReceiveOrderDetailHalper;
import com.lorrirex.dfsphoneapp.dao.ReceiveOrderHalper;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderBean;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderDetailBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewNoteSelectionAdapter;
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
 * Function:
 *         处理检索到的单据
 */
public class ReceiveNoteSelectionActivity extends DfsAppBaseFragmentActivity {
	
	//逻辑层数据成员
	private ArrayList<HashMap<String, String>> dataList;
	/**
	 * Holds the rows from the last setData query; dataList holds the string maps built from them.
	 */
	private List<ReceiveOrderBean> list;
	/**
	 * The adapter is given the same dataList object that setData clears and refills, and it is
	 * handed the list again after each reload.
	 */
	private ListViewNoteSelectionAdapter adapter;
	private ReceiveOrderHalper receiveOrderHalper = null;
	private Dao<ReceiveOrderBean, Integer> receiveOrderDao = null;
	private ReceiveOrderDetailHalper receiveOrderDetailHalper = null;
	private Dao<ReceiveOrderDetailBean, Integer> receiveOrderDetailDao = null;
	/**
	 * Comes from the intent's "CODE" entry; it filters the query in setData and is passed on to
	 * the download screen.
	 */
	private String billTypeCode;
	//ui层数据成员
	private View lv_footer;//底部空白布局
	//UI成员
	@InjectView(R.id.btn_notelist_delete)
	Button btn_notelist_delete;//删除单据的按钮
	@InjectView(R.id.btn_notelist_start)
	Button btn_notelist_start;//开始验收的按钮
	@InjectView(R.id.ll_receivenoteselection_container)
	LinearLayout ll_receivenoteselection_container;//列表布局容器
	@InjectView(R.id.zlv_receivenoteselection_list)
	ZrcListView zlv_receivenoteselection_list;//单据列表
	
	//响应点击"删除"按钮的事件
	@OnClick(R.id.btn_notelist_delete)
	void deleteNote(){
		// Each selected entry is one of the maps built in setData, so "RELATE_ORDER_ID" is
		// available on it.
		final ArrayList<HashMap<String, String>> selectedItemsArray = adapter.getSelectedItemsArray();
		if(selectedItemsArray == null || selectedItemsArray.size() == 0) {
			ToastUtils.showShort(R.string.pleaseselectnote);
		}else {
			// Rows are removed only after the user confirms; the "no" button has a null listener
			// and just dismisses the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
			.setTitle(R.string.deletereceivenote)
			.setMessage(R.string.areyuesuretodeletenotedata)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						//数据库删除数据
						for(int i=0;i<selectedItemsArray.size();i++) {
							// Entries with an empty or missing id are skipped. For each remaining
							// id, every detail row and every order row sharing that
							// relate_order_id is deleted, so duplicate rows go together.
							String order_id = selectedItemsArray.get(i).get("RELATE_ORDER_ID");
							if(!TextUtils.isEmpty(order_id)) {
								List<ReceiveOrderDetailBean> detialList = receiveOrderDetailDao.queryBuilder().where().eq("relate_order_id", order_id).query();
								if(detialList!=null && detialList.size()>0) {
									receiveOrderDetailDao.delete(detialList);
								}
								List<ReceiveOrderBean> noteList = receiveOrderDao.queryBuilder().where().eq("relate_order_id", order_id).query();
								if(noteList!=null && noteList.size()>0) {
									receiveOrderDao.delete(noteList);
								}
							}
						}
						// These steps are reached only if no SQLException was thrown. On an
						// exception the rows already deleted stay deleted, and the list is neither
						// refreshed nor deselected.
						ToastUtils.showShort(R.string.deletesuccess);
						setData();
						// Selections are cleared after the reload, so entries for deleted orders
						// are no longer held as selected.
						adapter.removeAllSelect();
						adapter.setList(dataList);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			})
			.setNegativeButton(R.string.no, null);
			builder.create().show();
		}
	}
	
	//响应点击“开始验收”按钮事件
	@OnClick(R.id.btn_notelist_start)
	void startReceive(){
		// When the DAOs are present, saveSelectNoteAsDeading sets "STATE" to "1" in these same map
		// objects before they are placed in the extra.
		final ArrayList<HashMap<String, String>> selectedItemsArray = adapter.getSelectedItemsArray();
		//判断数据是否为空
		if(selectedItemsArray == null || selectedItemsArray.size() == 0) {
			ToastUtils.showShort(R.string.pleaseselectnote);
		}else {
			//保存选中的单据数据
			saveSelectNoteAsDeading(selectedItemsArray);
			//把参数传进收货明细
			Intent intent = new Intent();
			HashMap<String, Object> params = new HashMap<String,Object>();
			params.put("SELECT_NOTE", selectedItemsArray);
			intent.putExtra("intentextra_nametag", params);
			intent.setClass(mContext, ReceiveAllListActivity.class);
			// Request code 501 is the one onActivityResult checks when the acceptance screen
			// returns.
			startAnimActivityforResult(intent,501);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receivenoteselection);
		// Views must be injected before initViews, which configures zlv_receivenoteselection_list
		// and the container.
		ButterKnife.inject(this);

		// A SQLException is only logged and leaves the DAOs null; saveSelectNoteAsDeading checks
		// for that case.
		try {
			receiveOrderHalper = ReceiveOrderHalper.getHelper(this);
			receiveOrderDao = receiveOrderHalper.getDao();
			receiveOrderDetailHalper = ReceiveOrderDetailHalper.getHelper(this);
			receiveOrderDetailDao = receiveOrderDetailHalper.getDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		initViews();
		initDatas();
		initEvents();
	}
	
	@Override
	protected void initViews() {
		//表头信息
		Intent intent = getIntent();
		// The caller passes a HashMap under "intentextra_nametag" with "NAME" and "CODE". The
		// title bar and billTypeCode are set only when that map is present and non-empty.
		HashMap<String, String> params = (HashMap<String, String>) intent.getExtras().getSerializable("intentextra_nametag");
		if(params!=null && !params.isEmpty()){
			String title = params.get("NAME");
			billTypeCode = params.get("CODE");
			initTopBarForBoth(title, 
					R.drawable.selector_btn_red_round, 
					getResources().getString(R.string.check_list_download), 
					new RightClickListener());
		}

		//初始化listview
		SimpleHeader header = new SimpleHeader(mContext);
		header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
		header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_receivenoteselection_list.setHeadable(header);
		
		SimpleFooter footer = new SimpleFooter(mContext);
		footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_receivenoteselection_list.setFootable(footer);
		
		zlv_receivenoteselection_list.setItemAnimForTopIn(R.anim.topitem_in);
		zlv_receivenoteselection_list.setItemAnimForBottomIn(R.anim.bottomitem_in);
		
		lv_footer = getLayoutInflater().inflate(R.layout.view_listview_footer, null);
		//单据list适配器
		dataList = new ArrayList<HashMap<String,String>>();
		// The adapter starts empty; data arrives when onResume calls setData.
		adapter = new ListViewNoteSelectionAdapter(mContext, dataList);
		
		zlv_receivenoteselection_list.setAdapter(adapter);
		zlv_receivenoteselection_list.stopLoadMore();
	}
	//获取单据信息
	private void setData(){
		// Both lists are cleared before the query so that entries never accumulate across reloads.
		try {
			if (list != null) {
				list.clear();
			}
			if (dataList != null) {
				dataList.clear();
			}
			// Selects orders whose state is "0" or "1" and whose bill_type equals billTypeCode.
			list = receiveOrderDao.queryBuilder().where().eq("state", "0").or().eq("state", "1").and().eq("bill_type",billTypeCode).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The container holding the buttons is shown only when at least one order exists;
		// INVISIBLE keeps its layout space.
		if(list != null && list.size() != 0){//单据数据显示
			ll_receivenoteselection_container.setVisibility(View.VISIBLE);
		}else {
			//隐藏按钮布局
			ll_receivenoteselection_container.setVisibility(View.INVISIBLE);
		}
		// Each bean becomes a map of strings. Delete reads "RELATE_ORDER_ID" from it, and
		// saveSelectNoteAsDeading writes the whole map back. "TAXRATE" is filled from getTextrate.
		for (int i = 0; i < list.size(); i++) {
			ReceiveOrderBean bean = list.get(i);
			HashMap<String, String> receiverOrder = new HashMap<String, String>();
			receiverOrder.put("RELATE_ORDER_ID", bean.getRelateOrderId());
			receiverOrder.put("RELATE_ORDER_CODE", bean.getRelateOrderCode());
			receiverOrder.put("SOURCE_ORDER_CODE", bean.getSourceOrderCode());
			receiverOrder.put("SUPPLIER_ID", bean.getSupplierId());
			receiverOrder.put("SUPPLIER_NAME", bean.getSupplierName());
			receiverOrder.put("BILL_TYPE", bean.getBillType());
			receiverOrder.put("TAXRATE", bean.getTextrate());
			receiverOrder.put("REMARK", bean.getRemark());
			receiverOrder.put("UPDATE_CONTROL_ID", bean.getUpdateControlId());
			receiverOrder.put("STATE", bean.getState());
			//将数据添加进列表
			dataList.add(receiverOrder);
		}
	}
	
	@Override
	protected void initEvents() {
		zlv_receivenoteselection_list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			
			@Override
			public void onStart() {
				// Pull-to-refresh reports success right away without querying again. The list is
				// reloaded only in onResume and after a delete.
				zlv_receivenoteselection_list.setRefreshSuccess();
			}
		});
		
		zlv_receivenoteselection_list.setOnItemClickListener(new ZrcListView.OnItemClickListener(){
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {

			}
		});
	}

	@Override
	protected void initDatas() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen comes back, for example after the download or acceptance
		// screen, so new orders or changed states show up.
		setData();
		adapter.setList(dataList);
	}

	/**
	 * Returns true once every selected map has been written back. It returns false, with a toast,
	 * when the DAOs are missing, the list is empty, or any update throws.
	 */
	private boolean saveSelectNoteAsDeading(ArrayList<HashMap<String, String>> selectNoteList) {
		if (receiveOrderHalper != null && receiveOrderDao != null) {// 得到 DAO 类
			if (selectNoteList == null || selectNoteList.size() == 0) {
				ToastUtils.showShort("搜索单据错误,无单据");
				return false;
			} else {
				try {
					for (int i = 0; i < selectNoteList.size(); i++) {

						HashMap<String, String> map = selectNoteList.get(i);
						// The state change is also visible to the caller, because the map belongs
						// to the caller's selection list.
						map.put("STATE", "1");
						// 更新任务状态
						receiveOrderDao.updateRaw("UPDATE t_table_receive_order SET"
										+ " relate_order_id = ?,relate_order_code = ?,source_order_code = ?,supplier_id = ?,supplier_name = ?,bill_type = ?,taxrate = ?,remark = ?,state = ?" 
										+ " WHERE relate_order_id = ? AND relate_order_code = ?", 
										map.get("RELATE_ORDER_ID"), map.get("RELATE_ORDER_CODE"),
										map.get("SOURCE_ORDER_CODE"), map.get("SUPPLIER_ID"),
										map.get("SUPPLIER_NAME"), map.get("BILL_TYPE"),
										map.get("TAXRATE"), map.get("REMARK"),
										map.get("STATE"), map.get("RELATE_ORDER_ID"),
										map.get("RELATE_ORDER_CODE"));

					}

					// A failure partway through the loop leaves the earlier updates applied,
					// because each updateRaw call runs on its own.
					return true;

				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showShort(R.string.save_data_loss);
					return false;
				}
			}
		} else {
			ToastUtils.showShort("未初始化数据库");
			return false;
		}
	}

	/**
	 * Opens GetReceiveNoteDataActivity with the current bill type code, under the same extra key
	 * this screen reads. It does not wait for a result; downloaded orders appear through onResume.
	 */
	class RightClickListener implements
	HeaderLayout.onRightImageButtonClickListener {
		@Override
		public void onClick() {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("CODE", billTypeCode);
			Intent intent = new Intent();
			intent.putExtra("intentextra_nametag", params);
			intent.setClass(mContext,GetReceiveNoteDataActivity.class);
			startAnimActivity(intent);
		}
	}
	
	/**
	 * Any other request or result leaves this screen open, and onResume then reloads the list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        //验收界面返回502时，关闭当前界面并把结果传回上一界面
        if(requestCode == 501 && 502 == resultCode) {
            Intent intent = new Intent();
            setResult(502, intent);
            finish();
        }
    }
}
