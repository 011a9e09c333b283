/*
 * Shows the outbound orders passed in the launching intent, each with the total quantity of its
 * detail rows, and opens StockOutBillActivity for a tapped order. initDatas reads ORDER_INFO and
 * DETIAL_INFO from the "intentextra_nametag" map, adds a PART_NUM total to each order map, and
 * hands the orders to the adapter. A tap sends the order's map and the full detail list on under
 * the same extra name. The header's right button, labelled "完成", only closes the screen.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.stockout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewMakeStockOutBillAdapter;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.lorrirex.dfsphoneapp.view.HeaderLayout;

import java.util.ArrayList;
import java.util.HashMap;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class MakeStockOutBillActivity extends DfsAppBaseFragmentActivity {
	private View lvStockType_footer;
	private ListViewMakeStockOutBillAdapter adapter;
	/**
	 * Order maps keyed by OUT_STORE_ID; this stays null when ORDER_INFO is absent or is not an
	 * ArrayList.
	 */
	private ArrayList<HashMap<String, String>> orderInfo;
	/**
	 * Detail rows that carry OUT_STORE_ID and OUT_STORE_QTY; the whole list is sent to
	 * StockOutBillActivity on every tap.
	 */
	private ArrayList<HashMap<String, String>> detialInfo;
	@InjectView(R.id.zlv_makestockoutbill_list)
	ZrcListView zlv_makestockoutbill_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_makestockoutbill);
		ButterKnife.inject(this);
		initViews();
		initEvents();
		initDatas();
	}

	@Override
	protected void initViews() {
		String title = getResources().getString(R.string.makestockoutbill);
		initTopBarForBoth(title, R.drawable.selector_btn_red_round, "完成", new RightImageButtonListener());
		// 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
		SimpleHeader header = new SimpleHeader(mContext);
		header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
		header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_makestockoutbill_list.setHeadable(header);

		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(mContext);
		footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_makestockoutbill_list.setFootable(footer);

		// 设置列表项出现动画（可选）
		zlv_makestockoutbill_list.setItemAnimForTopIn(R.anim.topitem_in);
		zlv_makestockoutbill_list.setItemAnimForBottomIn(R.anim.bottomitem_in);
		lvStockType_footer = getLayoutInflater().inflate(R.layout.view_listview_footer, null);
		ArrayList<HashMap<String, String>> historyList = new ArrayList<HashMap<String, String>>();
		adapter = new ListViewMakeStockOutBillAdapter(mContext, historyList);
		zlv_makestockoutbill_list.setAdapter(adapter);
		zlv_makestockoutbill_list.stopLoadMore();
	}

	@Override
	protected void initEvents() {
		// 下拉刷新事件回调（可选）
		zlv_makestockoutbill_list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// A pull-to-refresh ends at once as a success, since the list is only ever filled
				// from the intent.
				zlv_makestockoutbill_list.setRefreshSuccess();
			}
		});
		zlv_makestockoutbill_list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> orderParams = (HashMap<String, String>) parent.getItemAtPosition(position);
				if (null == orderParams || orderParams.isEmpty()) {
					ToastUtils.showShort("无数据");
				} else {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("ORDER_MAP", orderParams);
					// The whole detail list goes along, not only the rows that belong to this
					// order.
					params.put("DETIAL_INFO", detialInfo);
					Intent intent = new Intent();
					intent.putExtra("intentextra_nametag", params);
					intent.setClass(mContext, StockOutBillActivity.class);
					startAnimActivity(intent);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initDatas() {
		HashMap<String, Object> params = (HashMap<String, Object>) getIntent().getExtras().getSerializable("intentextra_nametag");
		Object orderInfoObject = params.get("ORDER_INFO");
		// A value of any other type leaves orderInfo null, so no totals are computed and the list
		// stays empty.
		if (null != orderInfoObject && orderInfoObject instanceof ArrayList<?>) {
			orderInfo = (ArrayList<HashMap<String, String>>) orderInfoObject;
		}
		Object detialInfoObject = params.get("DETIAL_INFO");
		if (null != detialInfoObject && detialInfoObject instanceof ArrayList<?>) {
			detialInfo = (ArrayList<HashMap<String, String>>) detialInfoObject;
		}
		try {
			if (null != orderInfo && orderInfo.size() > 0) {
				// Sum the outbound quantity of the detail rows belonging to each order
				for(int i=0;i<orderInfo.size();i++){
					HashMap<String, String> map = orderInfo.get(i);
					String outStoreId = map.get("OUT_STORE_ID");
					// Worked example: an order with OUT_STORE_ID "A" and detail rows A:2, B:1 and
					// A:3.5 totals 5.5, so PART_NUM becomes "5.5"; with no matching rows, PART_NUM
					// becomes "0.0".
					float num = 0;
					if(null!=detialInfo&&detialInfo.size()>0){
						for(int j=0;j<detialInfo.size();j++){
							// equals is called on the order's id, so an order without OUT_STORE_ID
							// throws here; a quantity that Float.parseFloat cannot read also
							// throws.
							if(outStoreId.equals(detialInfo.get(j).get("OUT_STORE_ID"))){
								String outNumString = detialInfo.get(j).get("OUT_STORE_QTY");
								float parseFloat = Float.parseFloat(outNumString);
								num+=parseFloat;
							}
						}
					}
					map.put("PART_NUM", num+"");
					// This puts back the same map that was already changed in place, so the
					// ORDER_INFO list inside params holds the totals as well.
					orderInfo.set(i, map);
				}
				adapter.setList(orderInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class RightImageButtonListener implements HeaderLayout.onRightImageButtonClickListener {

		@Override
		public void onClick() {
			finish();
		}

	}

}
