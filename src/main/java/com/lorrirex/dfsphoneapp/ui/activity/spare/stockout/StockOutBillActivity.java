/*
 * Shows one stock-out bill's header and its part lines from data passed in the intent, without
 * touching the database. The intent extra holds an "ORDER_MAP" for the header and a "DETIAL_INFO"
 * list of part rows. initDatas shows the header fields and keeps only the part rows whose
 * "OUT_STORE_ID" matches the header's. initViews must run before initDatas, because initDatas
 * fills the adapter it creates.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.stockout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewStockOutBillAdapter;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**** 服务工单/维修估价单 配件使用信息 ****/
public class StockOutBillActivity extends DfsAppBaseFragmentActivity {

	@InjectView(R.id.tv_stockoutbill_num)
	TextView tv_stockoutbill_num;

	@InjectView(R.id.tv_stockoutbill_remark)
	TextView tv_stockoutbill_remark;

	@InjectView(R.id.tv_stockoutbill_peoplename)
	TextView tv_stockoutbill_peoplename;

	@InjectView(R.id.tv_stockooutbill_billtype)
	TextView tv_stockooutbill_billtype;

	@InjectView(R.id.tv_stockooutbill_notecode)
	TextView tv_stockooutbill_notecode;

	@InjectView(R.id.zlv_stockoutbill_list)
	ZrcListView zlv_stockoutbill_list;

	private View lvStockType_footer;

	private ListViewStockOutBillAdapter adapter;

	/**
	 * Set from "ORDER_MAP" and used to filter the part rows; it stays null when that map is
	 * missing, leaving the list empty.
	 */
	private String outStoreId; // 出库单号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_stockoutbill);
		ButterKnife.inject(this);

		// initDatas runs after initViews, which creates the adapter that initDatas fills.
		initViews();
		initEvents();
		initDatas();
	}

	@Override
	protected void initViews() {
		String title = getResources().getString(R.string.stockoutbill);// 配件使用信息
		initTopBarForLeft(title);

		SimpleHeader header = new SimpleHeader(mContext);
		header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
		header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_stockoutbill_list.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(mContext);
		footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_stockoutbill_list.setFootable(footer);

		// 设置列表项出现动画
		zlv_stockoutbill_list.setItemAnimForTopIn(R.anim.topitem_in);
		zlv_stockoutbill_list.setItemAnimForBottomIn(R.anim.bottomitem_in);

		lvStockType_footer = getLayoutInflater().inflate(R.layout.view_listview_footer, null);

		ArrayList<HashMap<String, String>> historyList = new ArrayList<HashMap<String, String>>();
		adapter = new ListViewStockOutBillAdapter(mContext, historyList);
		zlv_stockoutbill_list.setAdapter(adapter);
		zlv_stockoutbill_list.stopLoadMore();
	}

	@Override
	protected void initEvents() {
		// Pull-to-refresh ends at once; the list only ever holds what initDatas loaded from the
		// intent.
		zlv_stockoutbill_list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			public void onStart() {
				zlv_stockoutbill_list.setRefreshSuccess();
			}
		});

		// 点击事件
		zlv_stockoutbill_list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// A row with data does nothing on click; only an empty or missing row shows the
				// "无数据" toast.
				HashMap<String, String> params = (HashMap<String, String>) parent.getItemAtPosition(position);
				if (params != null && !params.isEmpty()) { // 如果不为空
				} else {
					 ToastUtils.showShort("无数据");
				}
			}
		});
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void initDatas() {
		// Each entry is type-checked with instanceof before it is cast, so a missing or wrongly
		// typed entry is skipped rather than shown.
		HashMap<String, Object> params = (HashMap<String, Object>) getIntent().getExtras().getSerializable("intentextra_nametag");

		Object orderMapObject = params.get("ORDER_MAP"); // 服务工单/维修估价单 配件使用信息
		if (null != orderMapObject && orderMapObject instanceof HashMap) {
			HashMap<String, String> orderMap = (HashMap<String, String>) orderMapObject;
			tv_stockooutbill_billtype.setText(orderMap.get("BILL_TYPE_NAME")); // 单据类型：操作类型
			tv_stockooutbill_notecode.setText(orderMap.get("OUT_STORE_CODE")); // 单据号
			tv_stockoutbill_remark.setText(orderMap.get("REMARK")); // 备注
			tv_stockoutbill_num.setText(orderMap.get("PART_NUM")); // 配件数
			tv_stockoutbill_peoplename.setText(orderMap.get("EMP_NAME")); // 服务顾问
			outStoreId = orderMap.get("OUT_STORE_ID");
		}

		Object detialInfoObject = params.get("DETIAL_INFO");
		if (null != detialInfoObject && detialInfoObject instanceof ArrayList) {
			ArrayList<HashMap<String, String>> detialInfo = (ArrayList<HashMap<String, String>>) detialInfoObject; // 服务工单/维修估价单配件表所有数据
			// The part list stays empty when there is no bill id to match against.
			if (!TextUtils.isEmpty(outStoreId)) {
				ArrayList<HashMap<String, String>> partData = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < detialInfo.size(); i++) {
					// equals is called on outStoreId, so part rows with a null "OUT_STORE_ID"
					// simply do not match. For example, with id "A" and rows tagged "A", "B" and
					// "A", the first and third are kept.
					if (outStoreId.equals(detialInfo.get(i).get("OUT_STORE_ID"))) {
						partData.add(detialInfo.get(i)); // 分离所选单的配件
					}
				}
				adapter.setList(partData);
			}
		}
	}
}
