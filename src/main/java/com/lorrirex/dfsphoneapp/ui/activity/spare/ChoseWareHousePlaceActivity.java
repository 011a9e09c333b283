/*
 * Lets the user pick a storage place inside one warehouse, which the caller passes as a map in the
 * launching intent. Rows come from WareHousePlaceSearchTask, which is started by the list's
 * pull-to-refresh and load-more listeners. Those two listeners share the pageNum and listAction
 * fields: refresh resets them to page 1 and action 0, and load-more moves to the next page with
 * action 1. A keyboard search or a scan result puts a keyword in the search box and calls refresh
 * on the list. Tapping a row returns that row's map and the warehouse map with result code 8199,
 * then closes the screen.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.WareHousePlaceSearchTask;
import com.lorrirex.dfsphoneapp.dao.WareHousePlaceQueryHalper;
import com.lorrirex.dfsphoneapp.model.db.WareHousePlaceQueryBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewWareHousePlaceAdapter;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ChoseWareHousePlaceActivity extends DfsAppBaseFragmentActivity {

	@InjectView(R.id.btn_warehouseplace_scan)
	ImageButton btn_warehouseplace_scan;
	
	@InjectView(R.id.tv_warehousplace_warehousename)
	TextView tv_warehousplace_warehousename;
	
	@InjectView(R.id.et_warehouseplace_search)
	FastDeleteEditText et_warehouseplace_search;
	@InjectView(R.id.zlv_chosewarehouseplacs_list)
	ZrcListView zlv_chosewarehouseplacs_list;
	
	private List<WareHousePlaceQueryBean> list;
	
	private ListViewWareHousePlaceAdapter adapter;
	
	private WareHousePlaceQueryHalper wareHousePlaceQueryHalper = null;
    private Dao<WareHousePlaceQueryBean, Integer> wareHousePlaceQueryDao = null;
	
	/**
	 * Inflated once in initViews and handed to every search task; the activity never attaches it
	 * to the list itself.
	 */
	private View lvStockType_footer; //footer views
	/**
	 * The page requested from the search task, counted from 1. For example, a refresh followed by
	 * two load-mores asks for page 3, passed as the string "3".
	 */
	private int pageNum = 1;
	/**
	 * Set to 0 by refresh and 1 by load-more just before each task starts, and passed to the task
	 * alongside the page.
	 */
	private int listAction = 0;
	/**
	 * The map from the launching intent's "intentextra_nametag" extra, sent back unchanged under
	 * "WAREHOUSE" when a row is chosen.
	 */
	private HashMap<String, String> wareHouseParams;
	/**
	 * Read from the "WAREHOUSE_ID" key; while it is null or empty, getWareHousePlaceData shows a
	 * toast and starts no search.
	 */
	private String wareHouseId;
	   /**
	    * Starts the place scanner with request code 301; onActivityResult handles the reply only
	    * when it comes back with result code 302.
	    */
	   @OnClick(R.id.btn_warehouseplace_scan) void wareHouseScan(){
		   Intent intent = new Intent();
		   intent.setClass(this, WareHousePlaceScanActivity.class);
		   startActivityForResult(intent, 301);
	   }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.inject, because inject finds each field's view
		// in the activity's content.
		setContentView(R.layout.activity_warehouseplace);
		ButterKnife.inject(this);

		// initViews reads the warehouse extras and creates the adapter that the listeners in
		// initEvents later pass to the search task.
		initViews();
		initDatas();
		initEvents();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Handles only a 301 request answered with 302 that carries a non-empty map. Its
		// WAREHOUSECODE value becomes the search text, the list scrolls to the top and refresh is
		// called on the list.
		if(null != data){
			if (301 == requestCode && 302 == resultCode) {
				HashMap<String, String> params = (HashMap<String, String>) data.getExtras().getSerializable("intentextra_nametag");
				if(params != null && !params.isEmpty()){
					et_warehouseplace_search.setText(params.get("WAREHOUSECODE"));
					zlv_chosewarehouseplacs_list.setSelection(0);
					zlv_chosewarehouseplacs_list.refresh();
				}
			}
		}
	}

	@Override
	protected void initViews() {
		String title = getResources().getString(R.string.warehouseplacelist);
		initTopBarForLeft(title);

		Bundle bundle = getIntent().getExtras();
		// Unchecked cast: the caller must store a HashMap<String, String> under
		// "intentextra_nametag". A null or empty map leaves wareHouseId unset.
		wareHouseParams = (HashMap<String, String>) bundle.getSerializable("intentextra_nametag");
		if(wareHouseParams != null && !wareHouseParams.isEmpty()){
			wareHouseId = wareHouseParams.get("WAREHOUSE_ID");
			tv_warehousplace_warehousename.setText(wareHouseParams.get("WAREHOUSE_NAME"));
		}
        // Focus goes to the warehouse name label, so the search box does not take focus when the
        // screen opens.
        tv_warehousplace_warehousename.setFocusable(true);
        tv_warehousplace_warehousename.setFocusableInTouchMode(true);
        tv_warehousplace_warehousename.requestFocus();
		/** 设置下拉刷新的样式 **/
        SimpleHeader header = new SimpleHeader(mContext);
        header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
        header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        zlv_chosewarehouseplacs_list.setHeadable(header);

		/** 设置加载更多的样式 **/
        SimpleFooter footer = new SimpleFooter(mContext);
        footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        zlv_chosewarehouseplacs_list.setFootable(footer);
		/** 设置列表项出现动画 **/
		zlv_chosewarehouseplacs_list.setItemAnimForTopIn(R.anim.topitem_in);
		zlv_chosewarehouseplacs_list.setItemAnimForBottomIn(R.anim.bottomitem_in);
		
		lvStockType_footer = getLayoutInflater().inflate(R.layout.view_listview_footer, null);
		// The adapter starts empty; rows are filled later by the search task, which receives this
		// adapter.
		ArrayList<HashMap<String, String>> historyList = new ArrayList<HashMap<String,String>>();
		adapter = new ListViewWareHousePlaceAdapter(mContext, historyList);
		zlv_chosewarehouseplacs_list.setAdapter(adapter);
	    
        zlv_chosewarehouseplacs_list.stopLoadMore();
        // Called at the end of setup, before initEvents registers the refresh listener.
        zlv_chosewarehouseplacs_list.refresh();// 主动下拉刷新  
	}
	
	private HashMap<String, String> creatNotChose() {
		HashMap<String, String> wareHousePlaceType = new HashMap<>();
		wareHousePlaceType.put("DLR_ID","0");
		wareHousePlaceType.put("WAREHOUSE_ID","0");
		wareHousePlaceType.put("PLACE_ID","0");
		wareHousePlaceType.put("PLACE_CODE",this.getString(R.string.donotchose));
		wareHousePlaceType.put("CACHE_FLAG", "0");
		wareHousePlaceType.put("LAST_CACHE_DATE",  "0");
		wareHousePlaceType.put("LAST_UPDATED_DATE", "0");
		return wareHousePlaceType;
	}

	@Override
	protected void initEvents() {
        // Each refresh reads the search box again, resets the page to 1 and marks the action as
        // refresh (0) before searching.
        zlv_chosewarehouseplacs_list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
            	String keyWords = et_warehouseplace_search.getText().toString();
                pageNum = 1;
                listAction = 0;
                getWareHousePlaceData(keyWords);
            }
        });
        
        // Load-more adds 1 to pageNum before the request. It uses whatever text is in the search
        // box at that moment.
        zlv_chosewarehouseplacs_list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
            	String keyWords = et_warehouseplace_search.getText().toString();
                pageNum = pageNum+1;
                listAction = 1;
                getWareHousePlaceData(keyWords);
            }
        });
        
        zlv_chosewarehouseplacs_list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// Rows are read as HashMap<String, String>. Each of "WAREHOUSEPLACE" and
				// "WAREHOUSE" is put into the result only when its map is non-null and non-empty,
				// so the receiver may find either key missing.
				HashMap<String, String> wareHousePlaceParams = (HashMap<String, String>) parent.getItemAtPosition(position);
                HashMap<String, Object> params = new HashMap<String, Object>();
                
                if(wareHousePlaceParams != null && !wareHousePlaceParams.isEmpty()){
                	params.put("WAREHOUSEPLACE", wareHousePlaceParams);
                }
                if(wareHouseParams != null && !wareHouseParams.isEmpty()){
                	params.put("WAREHOUSE", wareHouseParams);
                }
                Intent intent = new Intent();
                intent.putExtra("intentextra_nametag", params);
                // The caller receives result code 8199 and the combined map under
                // "intentextra_nametag".
                setResult(8199, intent);
                finish();
			}
		});
        et_warehouseplace_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
				// Only the IME search action reloads the list. Returning false leaves the event
				// unconsumed, so the editor's default handling still runs.
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					zlv_chosewarehouseplacs_list.setSelection(0);
					zlv_chosewarehouseplacs_list.refresh();
				}
				return false;
			}
		});
	}

	@Override
	protected void initDatas() {
	}
	
	/**
	 * Creates a new task on every call with the current keyword, wareHouseId, pageNum and
	 * listAction. The task also gets the list view, adapter and footer view, and results are
	 * applied there, not in this activity.
	 */
	private void getWareHousePlaceData(String keyWords) {
		if(TextUtils.isEmpty(wareHouseId)){
			ToastUtils.showShort("搜索仓库错误");
		} else{
			WareHousePlaceSearchTask wareHousePlaceSearchTask = new WareHousePlaceSearchTask(mContext, mApplication, keyWords
					, wareHouseId, pageNum+"", listAction, zlv_chosewarehouseplacs_list,
					adapter, lvStockType_footer);
			wareHousePlaceSearchTask.execute();
		}
	}
	
	private void searchWareHousePlacec(String key) {
		if(null != wareHousePlaceQueryHalper && null != wareHousePlaceQueryDao){
			if(TextUtils.isEmpty(wareHouseId)){
				ToastUtils.showShort("搜索仓库错误");
			}else{
				try {
					ArrayList<HashMap<String, String>> partResultList = new ArrayList<HashMap<String, String>>();
					WareHousePlaceQueryBean detailBean;
					List<WareHousePlaceQueryBean> detailBeanList;
					HashMap<String, String> wareHousePlaceNotChose = creatNotChose();
					partResultList.add(0, wareHousePlaceNotChose);
					// 按仓库id查询，有关键字时再按库位编码模糊匹配
					detailBeanList = new ArrayList<WareHousePlaceQueryBean>();
					if(TextUtils.isEmpty(key)){
						detailBeanList = wareHousePlaceQueryDao.queryBuilder().where().eq("warehouse_id", wareHouseId).query();
					}else{
						detailBeanList = wareHousePlaceQueryDao.queryBuilder().where().like("place_code", "%" + key + "%").and().eq("warehouse_id", wareHouseId).query();
					}
					for (int j = 0; j < detailBeanList.size(); j++) {
						detailBean = detailBeanList.get(j);
						HashMap<String, String> wareHousePlace = new HashMap<String, String>();
						wareHousePlace.put("DLR_ID",detailBean.getDlrId());
						wareHousePlace.put("WAREHOUSE_ID",detailBean.getWareHouseId());
						wareHousePlace.put("PLACE_ID",detailBean.getPlaceId());
						wareHousePlace.put("PLACE_CODE", detailBean.getPlaceCode());
						wareHousePlace.put("CACHE_FLAG",detailBean.getCacheFlag());
						wareHousePlace.put("LAST_CACHE_DATE",  detailBean.getLastCacheDate());
						wareHousePlace.put("LAST_UPDATED_DATE", detailBean.getLastUpdatedDate());
						partResultList.add(wareHousePlace);
					}
					adapter.setList(partResultList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			ToastUtils.showShort("未初始化数据库");
		}
	}

}
