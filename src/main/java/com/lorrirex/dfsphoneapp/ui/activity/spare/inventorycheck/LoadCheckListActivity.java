/*
 * Lists remote inventory check sheets page by page and downloads the ones the user selects.
 * onCreate injects views and then runs initViews, initEvents and initDatas in that order.
 * initViews sets up the pull-to-refresh list and an empty adapter, initEvents wires the refresh,
 * load-more and row-tap listeners, and initDatas starts a refresh whose listener loads page 1
 * through OnlineListTask. The download button collects the checked rows, and startDownLoadList
 * flags sheets already stored locally and asks before continuing. DownLoadList then shows a
 * progress dialog sized to the selection and starts DownLoadPartsTask at index 0.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.inventorycheck;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.spare.inventorycheck.DownLoadPartsTask;
import com.lorrirex.dfsphoneapp.asynctask.spare.inventorycheck.OnlineListTask;
import com.lorrirex.dfsphoneapp.dao.PartsInventoryReceiptQueryHelper;
import com.lorrirex.dfsphoneapp.dao.ValueQueryHalper;
import com.lorrirex.dfsphoneapp.model.db.PartsInventoryReceiptQueryBean;
import com.lorrirex.dfsphoneapp.model.db.ValueQueryBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.spare.inventorycheck.LoadCheckListAdapter;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * @Title:  LoadCheckListActivity.java   
 * @Package com.lorrirex.dfsphoneapp.ui.activity.spare.inventorycheck   
 * @Description:   配件 - 库存管理 - 中心库盘点 - 下载盘点单
 */
public class LoadCheckListActivity extends DfsAppBaseFragmentActivity {
	/**
	 * Log tag for the database errors caught in startDownLoadList and getUndo.
	 */
	private static final String TAG = LoadCheckListActivity.class
			.getSimpleName();

	@InjectView(R.id.lv_loadlist_list)
	ZrcListView lv_loadlist_list;

	/**
	 * 页数
	 */
	private int page;

	/**
	 * Both are created lazily on the first local lookup in startDownLoadList and reused on later
	 * clicks.
	 */
	private PartsInventoryReceiptQueryHelper helper = null;
	private Dao<PartsInventoryReceiptQueryBean, Integer> dao = null;
	private LoadCheckListAdapter adapter;

	/**
	 * 页面点击事件
	 * 
	 * @Title: DownloadList
	 * @param v
	 */
	@OnClick(R.id.btn_loadlist_download)
	void DownloadList(View v) {
		// Check-state index j matches adapter row j. Each selected row's map gets a "position"
		// entry, which startDownLoadList uses to mark repeated rows.
		ArrayList<HashMap<String, Object>> downloadlist = new ArrayList<HashMap<String, Object>>();
		for (int j = 0; j < adapter.getCount(); j++) {
			boolean value = adapter.getCheckList().get(j);
			if (value) {
				HashMap<String, Object> item = adapter.getItem(j);
				item.put("position", j);
				downloadlist.add(item);
			}
		}
		// With nothing selected, only a hint is shown and no task starts.
		if (downloadlist.isEmpty()) {// 未选择下载项
			ToastUtils.showShort(R.string.check_list_noselect_hint);
		} else {
			startDownLoadList(downloadlist);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load_checklist);
		// Must follow setContentView so the views exist, and must precede initViews, which uses
		// lv_loadlist_list.
		ButterKnife.inject(this);
		initViews();
		initEvents();
		// Runs after initViews, because the refresh it starts needs the adapter to exist.
		initDatas();
	}

	@Override
	protected void initViews() {
		// 设置标题栏
		initTopBarForLeft(getResources().getString(
				R.string.check_list_download));
		// 设置下拉、上拉刷新样式
		SimpleHeader header = new SimpleHeader(mContext);
		header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
		header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		lv_loadlist_list.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(mContext);
		footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		lv_loadlist_list.setFootable(footer);
		lv_loadlist_list.setItemAnimForTopIn(R.anim.topitem_in);
		lv_loadlist_list.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// Starts empty, so getCount is 0 and DownloadList finds nothing until OnlineListTask fills
		// rows.
		adapter = new LoadCheckListAdapter(mContext, new ArrayList<HashMap<String, Object>>());
		lv_loadlist_list.setAdapter(adapter);
	}

	@Override
	protected void initEvents() {
		lv_loadlist_list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// A refresh always restarts at page 1. A load-more increments first, so after
				// pages 1 and 2 the next request is for page 3.
				page = 1;
				loadMoreData(page);
			}
		});
		lv_loadlist_list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				page++;
				loadMoreData(page);
			}
		});
		lv_loadlist_list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// Records the tapped row in the adapter's check state and redraws so the change
				// shows.
				adapter.setCheckList(position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void initDatas() {
		// Starting a refresh runs the refresh listener set in initEvents, which requests page 1.
		lv_loadlist_list.refresh();
	}

	/**
	 * 获取分页数据
	 * 
	 * @Title: loadMoreData
	 * @param page
	 */
	private void loadMoreData(int page) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DLR_ID", mApplication.getSpUtil().getDlrId());
		params.put("PA_UP", mApplication.getSpUtil().getPaUP());
		// PAGE_NUM goes as a string, while PAGE_SIZE goes as the integer 20; the task receives the
		// same 20.
		params.put("PAGE_NUM", page + "");
		params.put("PAGE_SIZE", 20);

		OnlineListTask task = new OnlineListTask(params, mContext, mApplication, lv_loadlist_list,
				adapter, page, 20);
		task.execute();
	}

	/**
	 * @Title: startDownLoadList
	 * @param downloadlist
	 */
	private void startDownLoadList(final ArrayList<HashMap<String, Object>> downloadlist) {
		// 判断下载数据中是否有本地已存在的盘点单,存在的话弹出提示框确认
		boolean isRepeat = false;
		// Each selected sheet that has CHECK_STORE_ID is looked up locally by check_store_id. Once
		// any match sets isRepeat, it stays true for the rest of the loop.
		for (int i = 0; i < downloadlist.size(); i++) {
			HashMap<String, Object> item = downloadlist.get(i);
			if (item.containsKey("CHECK_STORE_ID")) {
				String code = (String) item.get("CHECK_STORE_ID");
				HashMap<String, Object> fieldValues = new HashMap<String, Object>();
				fieldValues.put("check_store_id", code);
				try {
					if (helper == null) {
						helper = PartsInventoryReceiptQueryHelper.getHelper(mContext);
					}
					if (dao == null) {
						dao = helper.getValueQueryDataDao();
					}
					List<PartsInventoryReceiptQueryBean> list = dao.queryForFieldValues(fieldValues);
					if (list.size() > 0) {
						isRepeat = true;
						// Row index stored by DownloadList, so the adapter marks the matching row
						// as repeated.
						int position = (Integer) item.get("position");
						adapter.setRepeatList(position, isRepeat);
					}
				} catch (SQLException e) {
					e.printStackTrace();
					Logger.v(TAG, e.toString());
				}
			}
		}
		// On a repeat, the list is redrawn to show the marks and the user confirms. "No" closes
		// the dialog without downloading anything.
		if (isRepeat) {
			adapter.notifyDataSetChanged();
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
					.setTitle(R.string.inventory_list_repeat)
					.setMessage(R.string.inventory_list_repeat_hint)
					.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									DownLoadList(downloadlist);
								}
							})
					.setNegativeButton(R.string.no, null);
			builder.create().show();
		} else {
			DownLoadList(downloadlist);
		}
	}
	/**
	 * @Title: DownLoadList
	 * @param downloadlist
	 */
	private void DownLoadList(ArrayList<HashMap<String, Object>> downloadlist) {
		// 显示一个可显示进度的对话框
		ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle(R.string.downloaddata);
		// Not cancelable, so the user cannot dismiss it while downloads run.
		progressDialog.setCancelable(false);
		// One progress step per selected sheet; for example, 3 sheets give a maximum of 3.
		progressDialog.setMax(downloadlist.size());
		// 加载样式
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// 显示
		progressDialog.show();
		// 下载盘点单的零件
		DownLoadPartsTask(downloadlist, 0, progressDialog);
	}

	/**
	 * 下载盘点单零件
	 * 
	 * @Title: DownLoadPartsTask
	 * @param downloadlist
	 * @param position
	 * @param progressDialog
	 */
	private void DownLoadPartsTask(ArrayList<HashMap<String, Object>> downloadlist, int position,
			ProgressDialog progressDialog) {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("PA_UP", mApplication.getSpUtil().getPaUP());
		params.put("DLR_ID", mApplication.getSpUtil().getDlrId());
		// The sheet at the given index is requested as page 1 with up to 500 parts, and the same 1
		// and 500 go to the task.
		params.put("CHECK_STORE_ID", downloadlist.get(position).get("CHECK_STORE_ID"));
		params.put("PAGE_NUM", "1");
		params.put("PAGE_SIZE", "500");
		DownLoadPartsTask task = new DownLoadPartsTask(params, mContext, mApplication,
				progressDialog, 1, 500, downloadlist, position, getUndo());
		task.execute();
	}

	/**
	 * Returns the name of the local lookup entry with type PAD0050 and code 1. It falls back to
	 * the check_list_undo string when the query throws or returns no rows, because res.get(0) then
	 * throws and is caught.
	 */
	private String getUndo() {
		String undo = getResources().getString(R.string.check_list_undo);
		try {
			ValueQueryHalper valueQueryHalper = ValueQueryHalper.getHelper(this);
			Dao<ValueQueryBean, Integer> valueQueryDao = valueQueryHalper.getValueQueryDataDao();
			HashMap<String, Object> FieldValues = new HashMap<String, Object>();
			FieldValues.put("lookup_type_code", "PAD0050");
			FieldValues.put("code", "1");
			List<ValueQueryBean> res = valueQueryDao.queryForFieldValues(FieldValues);
			undo = res.get(0).getName();
		} catch (Exception e) {
			Logger.v(TAG, e.toString());
		}
		return undo;
	}
}
