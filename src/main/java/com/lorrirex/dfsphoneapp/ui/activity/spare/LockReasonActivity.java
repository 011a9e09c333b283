/*
 * Shows lock reasons read from the local ORMLite lookup table as a list, plus a free-text remark.
 * The remark can be pre-filled from the caller's "LOCKREASON" string. Save returns the adapter's
 * selected rows and the remark text with RESULT_OK. onCreate runs initDatas before initViews, and
 * both rely on the views being injected first.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.ValueQueryHalper;
import com.lorrirex.dfsphoneapp.model.db.ValueQueryBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.spare.LockReasonAdapter;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LockReasonActivity extends DfsAppBaseFragmentActivity {
	
	@InjectView(R.id.btn_lockreason_save) Button btn_lockreason_save;
	
	@InjectView(R.id.et_lockreason_remark) FastDeleteEditText et_lockreason_remark;
	
	@InjectView(R.id.lv_lockreason_reasonlist) ListView lv_lockreason_reasonlist;
	
	private LockReasonAdapter adapter;
	
	private ValueQueryHalper valueQueryHalper = null;
    private Dao<ValueQueryBean, Integer> valueQueryDao = null;
    private List<ValueQueryBean> list;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_reason);
		ButterKnife.inject(this);
		// initDatas runs first, but it only fills the remark field, which ButterKnife.inject has
		// already bound.
		initDatas();
		initViews();
		initEvents();
		
	}

	@Override
	protected void initViews() {
		String title = getResources().getString(R.string.inventory_parts_checklockreason);
		initTopBarForLeft(title);
		
		ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String,String>>();
		adapter = new LockReasonAdapter(dataList, mContext);
		
		valueQueryHalper = ValueQueryHalper.getHelper(this);
		try {
			valueQueryDao = valueQueryHalper.getValueQueryDataDao();
			// Selects rows whose lookup_type_code is "PAD0058" and cache_flag is "1", ordered by
			// the raw order_no column.
			list = valueQueryDao.queryBuilder().orderByRaw("order_no").
				where().eq("lookup_type_code", "PAD0058").and().eq("cache_flag", "1").query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// The adapter is attached only when at least one row exists; an empty query leaves the
		// ListView without an adapter.
		if(list != null && list.size() > 0){
			ArrayList<HashMap<String, String>> lockReasonList = new ArrayList<HashMap<String,String>>();
			for (int i = 0; i < list.size(); i++) {
				ValueQueryBean bean = list.get(i);
				// Each bean is copied into a string map with upper-case keys, one key per getter
				// called here.
				HashMap<String, String> lockReasonType = new HashMap<String, String>();
				lockReasonType.put("CODE", bean.getCode());
				lockReasonType.put("NAME",bean.getName());
				lockReasonType.put("LOOKUP_TYPE_CODE", bean.getLookupTypeCode());
				lockReasonType.put("ORDER_NO", bean.getOrderNo());
				lockReasonType.put("ATTRIBUTE1", bean.getAttribute1());
				lockReasonType.put("ATTRIBUTE2", bean.getAttribute2());
				lockReasonType.put("ATTRIBUTE3", bean.getAttribute3());
				lockReasonType.put("ATTRIBUTE4", bean.getAttribute4());
				lockReasonType.put("ATTRIBUTE5", bean.getAttribute5());
				lockReasonType.put("DLR_ID", bean.getDlrId());
				lockReasonType.put("CACHE_FLAG", bean.getCacheFlag());
				lockReasonType.put("LAST_CACHE_DATE", bean.getLastCacheDate());
				lockReasonType.put("LAST_UPDATED_DATE", bean.getLastUpdatedDate());
				lockReasonList.add(lockReasonType);
			}
			adapter.setList(lockReasonList);
			lv_lockreason_reasonlist.setAdapter(adapter);
		}
	}

	@Override
	protected void initEvents() {
		btn_lockreason_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The selection lives in the adapter; the activity only collects it at save time.
				ArrayList<HashMap<String, String>> selectedLockReasonArray = adapter.getSelectedItemsArray();
				
				HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("LOCKREASON_LIST", selectedLockReasonArray);
                params.put("LOCKREASON_REMARK", et_lockreason_remark.getText().toString());
				
				// Reuses the launching intent, so its other extras go back to the caller; only
				// "intentextra_nametag" is replaced with the result map.
				Intent intent = getIntent();
	            intent.putExtra("intentextra_nametag", params);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initDatas() {
		// Unchecked cast of the caller's map. If it is null or empty, the remark box stays blank.
		HashMap<String, String> params = (HashMap<String, String>) getIntent().getExtras().getSerializable("intentextra_nametag");
		if(null != params && !params.isEmpty()){
			try{
				// "LOCKREASON" is split on ";" and the second piece becomes the remark; for
				// example, "A;damaged" gives "damaged". A missing key makes split throw
				// NullPointerException, which the catch below absorbs.
				String[] split = params.get("LOCKREASON").split(";");
				if(split.length > 1){
					et_lockreason_remark.setText(split[1]);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

}
