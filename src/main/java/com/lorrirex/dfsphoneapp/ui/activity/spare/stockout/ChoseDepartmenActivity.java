/*
 * Shows a pull-to-refresh list of departments filled by DepartmentQueryTask. A tap opens
 * ChoseEmpActivity with the chosen department's map under "intentextra_nametag" and request code
 * 501. When that screen answers 502 with a non-empty map, the map is passed on unchanged with
 * result 502 and this screen closes, so the selection goes back two screens. ButterKnife.inject
 * runs before initViews because only it sets the list field, and initDatas runs last because the
 * task needs the adapter and footer built in initViews.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.stockout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.DepartmentQueryTask;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewDepartmentAdapter;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ChoseDepartmenActivity extends DfsAppBaseFragmentActivity {
	private View lvStockType_footer;
	private ListViewDepartmentAdapter adapter;
	@InjectView(R.id.zlv_chosedepartment_list)
	ZrcListView zlv_chosedepartment_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chosesdepartment);
		ButterKnife.inject(this);
		initViews();
		initEvents();
		initDatas();
	}

	@Override
	protected void initViews() {
		String title = getResources().getString(R.string.department_type);
		initTopBarForLeft(title);
		// 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
		SimpleHeader header = new SimpleHeader(mContext);
		header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
		header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_chosedepartment_list.setHeadable(header);

		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(mContext);
		footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_chosedepartment_list.setFootable(footer);

		// 设置列表项出现动画（可选）
		zlv_chosedepartment_list.setItemAnimForTopIn(R.anim.topitem_in);
		zlv_chosedepartment_list.setItemAnimForBottomIn(R.anim.bottomitem_in);
		// This view is passed to DepartmentQueryTask in initDatas rather than added to the list
		// here.
		lvStockType_footer = getLayoutInflater().inflate(R.layout.view_listview_footer, null);
		ArrayList<HashMap<String, String>> historyList = new ArrayList<HashMap<String, String>>();
		// The adapter starts empty, and rows appear only once the query task fills it.
		adapter = new ListViewDepartmentAdapter(mContext, historyList);
		zlv_chosedepartment_list.setAdapter(adapter);
		zlv_chosedepartment_list.stopLoadMore();
	}

	@Override
	protected void initEvents() {
		// 下拉刷新事件回调（可选）
		zlv_chosedepartment_list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// A pull-to-refresh ends at once as a success, without querying departments again.
				zlv_chosedepartment_list.setRefreshSuccess();
			}
		});
		zlv_chosedepartment_list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> departmentParam = (HashMap<String, String>) parent.getItemAtPosition(position);
				// A null or empty row map only shows a no-data toast and opens nothing.
				if (null == departmentParam || departmentParam.isEmpty()) {
					ToastUtils.showShort("无数据");
				} else {
					Intent intent = new Intent();
					intent.putExtra("intentextra_nametag", departmentParam);
					intent.setClass(mContext, ChoseEmpActivity.class);
					startAnimActivityforResult(intent, 501);
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		DepartmentQueryTask departmentQueryTask = new DepartmentQueryTask(mContext, mApplication, zlv_chosedepartment_list, adapter, lvStockType_footer);
		departmentQueryTask.execute();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result that carries no intent is ignored, whatever its codes.
		if (null == data) {
			return;
		}
		// Only the employee screen's reply is handled: request 501, which is set in the item
		// click, and result 502, which ChoseEmpActivity sets on confirm.
		if (501 == requestCode && 502 == resultCode) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> params = (HashMap<String, Object>) data.getExtras().getSerializable("intentextra_nametag");
			// A missing or empty map leaves this screen open for another pick.
			if (null == params || params.isEmpty()) {
			} else {
				Intent intent = new Intent();
				intent.putExtra("intentextra_nametag", params);
				setResult(502, intent);
				finish();
			}
		}
	}
}
