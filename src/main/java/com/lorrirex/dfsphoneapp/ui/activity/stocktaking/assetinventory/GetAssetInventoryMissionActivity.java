/*
 * Lets the user query the server for inventory missions in a date range, pick some from the result
 * list and download them to the device. Search builds BEGIN_DATE, END_DATE and USER_ID parameters
 * from the date labels and runs a query task with the list adapter. Download joins the keys of the
 * selected rows, asks before replacing missions already stored locally, then runs a download task.
 * When that task reports completion through onDownLoadFinish, the screen returns RESULT_OK and
 * closes, and the mission list screen reloads its rows in onResume.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.assetinventory;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.AssetInventoryMissionDownloadTask;
import com.lorrirex.dfsphoneapp.asynctask.AssetInventoryMissionQueryTask;
import com.lorrirex.dfsphoneapp.model.db.AssetInventoryMissionBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.StockConstant;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewGetAssetInventoryMissionAdapter;
import com.lorrirex.dfsphoneapp.util.StringUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import zrc.widget.ZrcListView;

public class GetAssetInventoryMissionActivity extends DfsAppBaseFragmentActivity implements DatePickerDialog.OnDateSetListener, AssetInventoryMissionDownloadTask.OnDownLoadFinishListener {

	@InjectView(R.id.btn_search)
	Button btnSearch;
	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.btn_download)
	Button btnDownload;
	@InjectView(R.id.lv_get_mission)
	ZrcListView lvGetMission;
	@InjectView(R.id.cb_select)
	CheckBox cbSelect;
	private ListViewGetAssetInventoryMissionAdapter adapter;
	@InjectView(R.id.tv_start_date)
	TextView tvStartDate;
	@InjectView(R.id.tv_end_date)
	TextView tvEndDate;

	/**
	 * A value of 0 sends the picker result to the start date label, and any other value sends it
	 * to the end date label. It is set just before the shared dialog is shown.
	 */
	private int selectDateType;

	private DatePickerDialog datePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_asset_inventory_mission);
		ButterKnife.inject(this);
		initViews();
		initEvents();
		initDatas();
	}

	@Override
	protected void initViews() {
		tvTitle.setText(getResources().getString(R.string.get_mission));
		adapter = new ListViewGetAssetInventoryMissionAdapter(this);
		adapter.setItemDoubleColor(true);
		lvGetMission.setAdapter(adapter);

		// Both labels start at today's date. Calendar.MONTH is zero-based, so a March date reads
		// as month 2 and is shown as 3, while the picker gets the raw zero-based value.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		tvStartDate.setText(getResources().getString(R.string.year_month_day, String.valueOf(year), String.valueOf(month + 1), String.valueOf(day)));
		tvEndDate.setText(getResources().getString(R.string.year_month_day, String.valueOf(year), String.valueOf(month + 1), String.valueOf(day)));

		datePicker = new DatePickerDialog(this, this, year, month, day);
	}

	@Override
	protected void initEvents() {
		// Select-all sets every loaded row's select flag to the box state, then redraws the list.
		// With no rows loaded it does nothing.
		cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				List<AssetInventoryMissionBean> data = adapter.getData();
				if (data == null || data.isEmpty()) {
					return;
				}
				for (AssetInventoryMissionBean bean : data) {
					bean.setSelect(isChecked);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void initDatas() {

	}

	@OnClick(R.id.iv_back)
	void back(View v) {
		finish();
	}

	@OnClick(R.id.tv_start_date)
	void selectStartDate(View v) {
		selectDateType = 0;
		datePicker.show();
	}

	@OnClick(R.id.tv_end_date)
	void selectEndDate(View v) {
		selectDateType = 1;
		datePicker.show();
	}

	@OnClick(R.id.btn_search)
	void search(View v) {
		searchMission();
	}

	@OnClick(R.id.btn_download)
	void download(View v) {
		downloadMission();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		if (selectDateType == 0) {
			tvStartDate.setText(getResources().getString(R.string.year_month_day, String.valueOf(year), String.valueOf(monthOfYear + 1), String.valueOf(dayOfMonth)));
		} else {
			tvEndDate.setText(getResources().getString(R.string.year_month_day, String.valueOf(year), String.valueOf(monthOfYear + 1), String.valueOf(dayOfMonth)));
		}

	}

	private void searchMission() {
		DfsApplication application = (DfsApplication) getApplication();
		HashMap<String, Object> params = new HashMap<>();
		// The dates are sent as the displayed label text, in whatever format
		// R.string.year_month_day produces.
		params.put("BEGIN_DATE", tvStartDate.getText().toString().trim());
		params.put("END_DATE", tvEndDate.getText().toString().trim());
		params.put("USER_ID", application.getSpUtil().getUserId());
		showLoadingDialog(R.string.loading);
		new AssetInventoryMissionQueryTask(params, this, application, btnSearch, adapter).execute();
	}

	private void downloadMission() {
		// Keys of selected rows are joined with a trailing comma; for example, rows A and C give
		// "A,C,", and the last character is cut below to leave "A,C". An empty string means
		// nothing was selected.
		String pk = "";
		final List<AssetInventoryMissionBean> data = adapter.getData();
		if (data != null && !data.isEmpty()) {
			for (AssetInventoryMissionBean bean : data) {
				if (bean.isSelect()) {
					pk += bean.getPK_INVENTORY() + ",";
				}
			}
		}

		if (StringUtils.isEmpty(pk)) {
			ToastUtils.showLong(R.string.check_first_please);
		} else {
			pk = pk.substring(0, pk.length() - 1);
			// This is a final copy so the dialog's click listener can use the trimmed key list.
			final String pkCodes = pk;
			// If any selected key already has a stored mission for this user, the download waits
			// for confirmation. Yes deletes the stored mission and detail rows for all selected
			// keys and then downloads; no leaves everything unchanged.
			if (StockConstant.isPKTaskExist(this, pk, getUserId_2())) {     //已存在重新下载
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("提示").setMessage("本次下载含有已下载任务，是否重新下载？（重新下载后未上传的盘点信息会被清除重置！）").setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StockConstant.deleteTask(mContext, pkCodes, getUserId_2());
						downLoadStart(pkCodes, data);
					}
				}).setNegativeButton(R.string.no, null);
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			} else {
				downLoadStart(pk, data);
			}
		}

	}

	private void downLoadStart(String pk, List<AssetInventoryMissionBean> data) {
		// The download task gets the comma-joined keys as PK_INVENTORY, plus the whole adapter
		// list with selected and unselected rows alike. It reports back through this activity's
		// onDownLoadFinish.
		DfsApplication application = (DfsApplication) getApplication();
		HashMap<String, Object> params = new HashMap<>();
		params.put("PK_INVENTORY", pk);
		showLoadingDialog(R.string.downloading);
		new AssetInventoryMissionDownloadTask(params, this, application, btnDownload, this, data).execute();
	}

	@Override
	public void onDownLoadFinish() {
		ToastUtils.showShort(R.string.download_list_success);
		setResult(RESULT_OK);
		finish();
	}
}
