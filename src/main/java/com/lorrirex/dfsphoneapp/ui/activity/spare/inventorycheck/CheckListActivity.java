/*
 * Shows the locally stored inventory check receipts for the current dealer and lets the user pick
 * one row. The user can then open InventoryMainActivity for that receipt's store id, or delete the
 * receipt together with its part rows after a confirmation dialog. The header's right button opens
 * LoadCheckListActivity. onCreate must inject views, then open the DAOs and build the adapter in
 * initDatas, before initViews attaches that adapter. Every onResume re-queries the receipts, so
 * changes made on other screens appear when the user returns.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.inventorycheck;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.PartsInventoryReceiptPartsQueryHelper;
import com.lorrirex.dfsphoneapp.dao.PartsInventoryReceiptQueryHelper;
import com.lorrirex.dfsphoneapp.model.db.PartsInventoryReceiptPartsQueryBean;
import com.lorrirex.dfsphoneapp.model.db.PartsInventoryReceiptQueryBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.spare.inventorycheck.CheckListAdapter;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.lorrirex.dfsphoneapp.view.HeaderLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 清点单界面
 */
public class CheckListActivity extends DfsAppBaseFragmentActivity{

	private String TAG = "CheckListActivity";
	
	@InjectView(R.id.lv_checklist_list)
	ListView lv_checklist_list;
		
	private CheckListAdapter adapter;
	private List<PartsInventoryReceiptQueryBean> CheckList;
	
	private PartsInventoryReceiptQueryHelper helper = null;
	/**
	 * Receipts and their part rows live in separate tables, linked by the check_store_id column.
	 */
	private Dao<PartsInventoryReceiptQueryBean, Integer> QueryDao = null;
	private PartsInventoryReceiptPartsQueryHelper Partshelper = null;
	private Dao<PartsInventoryReceiptPartsQueryBean, Integer> PartsQueryDao = null;
	
	@OnClick(R.id.btn_checklist_delete)
	void deletelist(View view){
		// A negative checked position means no row has been tapped yet.
		if((adapter != null) && (adapter.getCheckedposition()>=0)){
			AlertDialog alertDialog = new AlertDialog.Builder(mContext)
					.setTitle(R.string.delete)
					.setMessage(R.string.if_delete_checklist_hint)
					.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The position is read when the user confirms, not when the dialog is
							// built.
							deleteItem(adapter.getCheckedposition());
						}
					}).setNegativeButton(R.string.no, null)
					.create();
			alertDialog.show();
		}else{
			ToastUtils.showShortSingleton(R.string.check_list_noselect_hint);
		}
	}
	
	@OnClick(R.id.btn_checklist_start)
	void startcheck(View view){
		if((adapter != null) && (adapter.getCheckedposition()>=0)){
			PartsInventoryReceiptQueryBean bean = adapter.getItem(adapter.getCheckedposition());
			Intent intent = new Intent(mContext,InventoryMainActivity.class);
			// The next screen gets only the store id, under the key check_store_id.
			intent.putExtra("check_store_id",bean.getCheckStoreId());
			startAnimActivity(intent);
		} else {
			ToastUtils.showShortSingleton(R.string.check_list_noselect_hint);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_check_list);
		// Injection has to come before initViews, which uses lv_checklist_list.
		ButterKnife.inject(this);
		initDatas();
		initViews();
		initEvents();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate, so the first launch queries the receipts twice.
		adapter.setList(getCheckList());
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void initDatas() {
		try {
			helper = PartsInventoryReceiptQueryHelper.getHelper(mContext);
			QueryDao = helper.getValueQueryDataDao();
			Partshelper = PartsInventoryReceiptPartsQueryHelper.getHelper(mContext);
			PartsQueryDao = Partshelper.getValueQueryDataDao();
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.v(TAG, e.toString());
		}
		CheckList = getCheckList();
        adapter = new CheckListAdapter(mContext, CheckList);
	}

	@Override
	protected void initViews() {
		initTopBarForBoth(getResources().getString(R.string.inventory_check),R.drawable.selector_btn_red_round,
				getResources().getString(R.string.check_list_download), new RightClickListener());
		lv_checklist_list.setAdapter(adapter);
	}
	
	@Override
	protected void initEvents() {
		lv_checklist_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The selection lives in the adapter, which the buttons read later. Notifying
				// makes the rows redraw with the new checked position.
				adapter.setCheckedposition(position);
				adapter.notifyDataSetChanged();
			}
        });
	}
	
	class RightClickListener implements HeaderLayout.onRightImageButtonClickListener{
		@Override
		public void onClick() {
			Intent intent = new Intent(mContext,LoadCheckListActivity.class);
			startAnimActivity(intent);
		}
	}
	
	/**
	 * Filters receipts by the dlr_id column equal to the dealer id from the app's preferences. On
	 * an SQLException it returns the empty list created above.
	 */
	private List<PartsInventoryReceiptQueryBean> getCheckList() {
		List<PartsInventoryReceiptQueryBean> list = new ArrayList<PartsInventoryReceiptQueryBean>();
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("dlr_id", mApplication.getSpUtil().getDlrId());
			list = QueryDao.queryForFieldValues(map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * The receipt row is deleted first, then its part rows are found by its check_store_id and
	 * deleted. Last, the list is reloaded. The second getItem call still works because the adapter
	 * keeps its old list until setList.
	 */
	void deleteItem(int postion){
		try {
			QueryDao.delete(adapter.getItem(postion));
			HashMap<String, Object> filedValues = new HashMap<String, Object>();
			filedValues.put("check_store_id", adapter.getItem(postion).getCheckStoreId());
			List<PartsInventoryReceiptPartsQueryBean> beans = PartsQueryDao.queryForFieldValues(filedValues);
			PartsQueryDao.delete(beans);
			adapter.setList(getCheckList());
			adapter.notifyDataSetChanged();
		} catch (SQLException e) {
			e.printStackTrace();
			// No reload happens here, so the list shows what it held before the delete was
			// attempted.
			ToastUtils.showShortSingleton(R.string.delete_list_fail);
		}
	}
}
