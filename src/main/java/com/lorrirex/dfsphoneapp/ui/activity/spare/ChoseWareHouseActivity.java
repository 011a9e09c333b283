/*
 * Shows the warehouses cached for the current dealer, hands the tapped one to
 * ChoseWareHousePlaceActivity, then relays that screen's answer back to whoever opened this one.
 * initViews styles the pull-to-refresh list, attaches an empty adapter and fills it from the local
 * database, and initEvents wires refresh and item taps. The request code 8197 sent on a tap must
 * match the one onActivityResult checks, and result code 8199 is both required from the place
 * screen and passed on unchanged.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.WareHouseQueryHalper;
import com.lorrirex.dfsphoneapp.model.db.WareHouseQueryBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewWareHouseAdapter;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ChoseWareHouseActivity extends DfsAppBaseFragmentActivity
{
	@InjectView(R.id.zlv_chosewarehouse_list)
	ZrcListView zlv_chosewarehouse_list;

	/**
	 * Query result from initViews; null if the query throws.
	 */
	private List<WareHouseQueryBean> list;
	private ListViewWareHouseAdapter adapter;
	private WareHouseQueryHalper wareHouseQueryHalper = null;
	private Dao<WareHouseQueryBean, Integer> wareHouseQueryDao = null;
	private View lvStockType_footer;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warehouse);
		// 获取注解对象
		ButterKnife.inject(this);
		// initDatas is empty, so the only order that matters here is initViews running after
		// ButterKnife.inject.
		initViews();
		initDatas();
		initEvents();
	}

	@Override
	protected void initViews()
	{
		String title = getResources().getString(R.string.warehouselist);
		initTopBarForLeft(title);

		SimpleHeader simpleHeader = new SimpleHeader(mContext);
		simpleHeader.setTextColor(getResources().getColor(R.color.unselected_tabtext));
		simpleHeader.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_chosewarehouse_list.setHeadable(simpleHeader);// 设置下拉刷新样式

		SimpleFooter simpleFooter = new SimpleFooter(mContext);
		simpleFooter.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_chosewarehouse_list.setFootable(simpleFooter);
		zlv_chosewarehouse_list.setItemAnimForTopIn(R.anim.topitem_in);
		zlv_chosewarehouse_list.setItemAnimForBottomIn(R.anim.bottomitem_in);
		lvStockType_footer = getLayoutInflater().inflate(R.layout.view_listview_footer, null);
		
		ArrayList<HashMap<String, String>> historyList = new ArrayList<HashMap<String,String>>();	
		// An empty adapter is attached before querying, so the list has one even when the query
		// fails or finds nothing and the method returns early.
		adapter = new ListViewWareHouseAdapter(mContext, historyList);
		zlv_chosewarehouse_list.setAdapter(adapter);
		zlv_chosewarehouse_list.stopLoadMore();
		wareHouseQueryHalper = WareHouseQueryHalper.getHelper(this);
		try
		{
			SharePreferenceUtils spUtil = mApplication.getSpUtil();
			wareHouseQueryDao = wareHouseQueryHalper.getValueQueryDataDao();
			// Filters by the dealer id kept in shared preferences and by cache_flag 1; no ordering
			// is requested, so rows come in whatever order the database returns.
			list = wareHouseQueryDao.queryBuilder().where().eq("dlr_id", spUtil.getDlrId())
					.and().eq("cache_flag", "1").query();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (list == null || list.size() <= 0)
		{
			return;
		}
		ArrayList<HashMap<String, String>> wareHouseList = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < list.size(); i++)
		{
			WareHouseQueryBean bean = list.get(i);
			HashMap<String, String> wareHouseType = new HashMap<String, String>();
			wareHouseType.put("DLR_ID", bean.getDlrId());
			wareHouseType.put("WAREHOUSE_ID", bean.getWareHouseId());
			wareHouseType.put("WAREHOUSE_NAME", bean.getWareHouseName());
			wareHouseType.put("CACHE_FLAG", bean.getCacheFlag());
			wareHouseType.put("LAST_CACHE_DATE", bean.getLastCacheDate());
			wareHouseType.put("LAST_UPDATED_DATE", bean.getLastUpdatedDate());
			wareHouseList.add(wareHouseType);
		}
		// Replaces the empty list given at construction with the loaded rows.
		adapter.setList(wareHouseList);
	}

	@Override
	protected void initEvents()
	{
		zlv_chosewarehouse_list.setOnRefreshStartListener(new ZrcListView.OnStartListener()
		{
			@Override
			public void onStart()
			{
			    // Pull-to-refresh reloads nothing; it only ends the refresh at once as a success.
			    zlv_chosewarehouse_list.setRefreshSuccess();
			}
		});
		zlv_chosewarehouse_list.setOnItemClickListener(new ZrcListView.OnItemClickListener(){

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				// The row's map from the adapter is forwarded whole as the extra for the place
				// screen.
				@SuppressWarnings("unchecked")
				HashMap<String, String> params = (HashMap<String, String>)parent
				.getItemAtPosition(position);
				if (params == null || params.isEmpty()) {
					ToastUtils.showShort("无数据");
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("intentextra_nametag", params);
				intent.setClass(mContext, ChoseWareHousePlaceActivity.class);
				startActivityForResult(intent, 8197);
			}
			
		});
	}

	@Override
	protected void initDatas() {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null){
			return;
		}
		// Only an answer to the 8197 request that came back with 8199 is relayed; any other result
		// leaves this screen open.
		if (8197 != requestCode
				|| 8199 != resultCode){
			return;
		}
		@SuppressWarnings("unchecked")
		HashMap<String, Object> params = (HashMap<String, Object>) data.getExtras()
				.getSerializable("intentextra_nametag");
		if (params == null || params.isEmpty()) {
			return;
        }
        // A new intent carries the place screen's map onward under the same key, and finishing
        // returns the user straight to the caller.
        Intent intent = new Intent();
        intent.putExtra("intentextra_nametag", params);
        setResult(8199, intent);
        finish();
	}
}
