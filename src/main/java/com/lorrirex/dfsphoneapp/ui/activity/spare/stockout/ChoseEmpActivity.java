/*
 * Lists the employees of one department and returns the confirmed pick to the caller. initDatas
 * takes the department map from the "intentextra_nametag" extra, keeps it in a field, and starts
 * EmpQueryTask with its DEPT_ID to fill the adapter. A tap on an employee opens a dialog naming
 * the department and the employee, and confirming returns both maps inside one map with result
 * 502, then closes. initViews must run before initDatas because the task is given the adapter and
 * footer made there.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.stockout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.EmpQueryTask;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewEmpAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ChoseEmpActivity extends DfsAppBaseFragmentActivity {
	protected static final boolean HerilyAlertDialog = false;
	private View lvStockType_footer;
	private ListViewEmpAdapter adapter;

	@InjectView(R.id.zlv_choseemp_list)
	ZrcListView zlv_choseemp_list;
	/**
	 * Set in initDatas; while it is null or empty, taps on rows do nothing.
	 */
	private HashMap<String, String> departmentParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choseemp);
		ButterKnife.inject(this);
		initViews();
		initEvents();
		initDatas();
	}

	@Override
	protected void initViews() {
		String title = getResources().getString(R.string.emp_type);
		initTopBarForLeft(title);
		// 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
		SimpleHeader header = new SimpleHeader(mContext);
		header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
		header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_choseemp_list.setHeadable(header);

		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(mContext);
		footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_choseemp_list.setFootable(footer);

		// 设置列表项出现动画（可选）
		zlv_choseemp_list.setItemAnimForTopIn(R.anim.topitem_in);
		zlv_choseemp_list.setItemAnimForBottomIn(R.anim.bottomitem_in);
		// This view is handed to EmpQueryTask rather than attached to the list here.
		lvStockType_footer = getLayoutInflater().inflate(R.layout.view_listview_footer, null);
		ArrayList<HashMap<String, String>> historyList = new ArrayList<HashMap<String, String>>();
		adapter = new ListViewEmpAdapter(mContext, historyList);
		zlv_choseemp_list.setAdapter(adapter);
		zlv_choseemp_list.stopLoadMore();
	}

	@Override
	protected void initEvents() {
		// 下拉刷新事件回调（可选）
		zlv_choseemp_list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// A pull-to-refresh ends as a success straight away, without reloading employees.
				zlv_choseemp_list.setRefreshSuccess();
			}
		});

		zlv_choseemp_list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				@SuppressWarnings("unchecked")
				final HashMap<String, String> empParams = (HashMap<String, String>) parent.getItemAtPosition(position);
				// A tap is ignored unless both the row map and the department map hold data.
				if (null == empParams || empParams.isEmpty() || null == departmentParam || departmentParam.isEmpty()) {

				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(ChoseEmpActivity.this);
					// The prompt takes DEPT_NAME from the department map and EMP_NAME from the
					// row; a missing key is concatenated as the text "null".
					builder.setMessage("确认" + departmentParam.get("DEPT_NAME") + "-" + empParams.get("EMP_NAME") + "签收？");
					builder.setNegativeButton(R.string.query_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();

						}
					});
					builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Intent intent = new Intent();
							// The result map holds EMP_INFO and DEPARTMENT_INFO, each put only if
							// its map is non-empty; ChoseDepartmenActivity forwards this map
							// unchanged on result code 502.
							HashMap<String, Object> params = new HashMap<String, Object>();
							if (null != empParams && !empParams.isEmpty()) {
								params.put("EMP_INFO", empParams);
							}
							if (null != departmentParam && !departmentParam.isEmpty()) {
								params.put("DEPARTMENT_INFO", departmentParam);
							}
							intent.putExtra("intentextra_nametag", params);
							ChoseEmpActivity.this.setResult(502, intent);
							finish();
						}
					});
					builder.create().show();
				}
			}
		});

	}

	@Override
	protected void initDatas() {
		@SuppressWarnings("unchecked")
		HashMap<String, String> departmentParam = (HashMap<String, String>) getIntent().getExtras().getSerializable("intentextra_nametag");
		this.departmentParam = departmentParam;
		if (null == departmentParam || departmentParam.isEmpty()) {

		} else {
			String deptId = departmentParam.get("DEPT_ID");
			EmpQueryTask empQueryTask = new EmpQueryTask(mContext, mApplication, deptId, zlv_choseemp_list, adapter, lvStockType_footer);
			empQueryTask.execute();
		}

	}

}
