/*
 * Shows the inventory missions already stored on the device for the current user, and opens the
 * screens that fetch new missions or work on a chosen one. onCreate binds views, creates the
 * adapter, adds the item click handler and loads rows. onResume loads them again, so missions
 * saved while another screen was in front appear on return. Both child screens are opened with the
 * same request code.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.assetinventory;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.AssetInventoryMissonHelper;
import com.lorrirex.dfsphoneapp.model.db.AssetInventoryMissionBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewAssetInventoryAdapter;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import zrc.widget.ZrcListView;

public class AssetInventoryActivity extends DfsAppBaseFragmentActivity {

	private static final int REQUEST_CODE = 883;
	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.lv_mission)
	ZrcListView lvMission;
	private ListViewAssetInventoryAdapter adapter;
	@InjectView(R.id.btn_right_text_first)
	Button btnRightText;
	private Dao<AssetInventoryMissionBean, Integer> dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asset_inventory);
		// Injection must come before initViews, which uses the bound fields. initViews must come
		// before initDatas, which fills the adapter that initViews creates.
		ButterKnife.inject(this);
		initViews();
		initEvents();
		initDatas();
	}

	@Override
	protected void initViews() {
		tvTitle.setText(getResources().getString(R.string.asset_inventory_mission));
		btnRightText.setVisibility(View.VISIBLE);
		btnRightText.setText(getResources().getString(R.string.get_mission));
		adapter = new ListViewAssetInventoryAdapter(this, getUserId_2());
		lvMission.setAdapter(adapter);
	}

	@Override
	protected void initEvents() {
		lvMission.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// Passes the mission's key, status and check name to AssetInventoryDetailActivity
				// under these bundle keys.
				AssetInventoryMissionBean item = (AssetInventoryMissionBean) adapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("pk_inventory", item.getPK_INVENTORY());
				bundle.putString("mission_status", item.getMISSION_STATUS());
				bundle.putString("property_name", item.getPROPERTY_CHECK_NAME());
				gotoActivityWithDataForResult(bundle, REQUEST_CODE, AssetInventoryDetailActivity.class, false);
			}
		});
	}

	@Override
	protected void initDatas() {
		try {
			if (dao == null) {
				dao = AssetInventoryMissonHelper.getInstance(this).getValueQueryDataDao();
			}
			HashMap<String, Object> fieldValues = new HashMap<>();
			fieldValues.put("login_user_id", getUserId_2());
			List<AssetInventoryMissionBean> list = dao.queryForFieldValues(fieldValues);
			adapter.setNewData(list);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initDatas();
	}

	@OnClick(R.id.iv_back)
	void clickBack(View view) {
		finish();
	}

	@OnClick(R.id.btn_right_text_first)
	void getMissions(View view) {
		gotoActivityForResult(REQUEST_CODE, GetAssetInventoryMissionActivity.class, false);
	}
}
