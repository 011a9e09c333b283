/*
 * Screen for finding pick notes on the server by note code and date range, and for downloading the
 * details of chosen notes into the local database. The list's pull-to-refresh, load-more and the
 * keyboard search action all read the search text plus the start and end dates held in six text
 * fields, then start a query task with a list action of 0 or 1. Downloading checks each selected
 * row against the local pick-order table, flags rows already stored, and, after confirmation when
 * duplicates exist, queues one detail task per row on an ordered executor. addTask and minusTask
 * keep a count of running tasks so one loading dialog covers the whole batch.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.pick;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.j256.ormlite.dao.Dao;
import com.litesuits.async.TaskExecutor;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.PickNoteDetailQueryTask;
import com.lorrirex.dfsphoneapp.asynctask.PickNoteQueryTask;
import com.lorrirex.dfsphoneapp.dao.PickOrderHalper;
import com.lorrirex.dfsphoneapp.model.db.PickOrderBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.NoteScanActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewGetPickNoteDataAdapter;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;
import com.lorrirex.dfsphoneapp.util.ToastUtils;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class GetPickNoteDataActivity extends DfsAppBaseFragmentActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

	@InjectView(R.id.et_bill_search)
	FastDeleteEditText et_bill_search;
	@InjectView(R.id.zlv_getpicknotedata_list)
	ZrcListView zlv_getpicknotedata_list;
	@InjectView(R.id.tv_pickheader_notecode)
	TextView tv_pickheader_notecode;

	/**
	 * Each date part is kept as plain text in its own field, with the month shown as 1 to 12, and
	 * getStartDate or getEndDate rebuilds a date string from these fields on demand.
	 */
	@InjectView(R.id.tv_getnotedata_startyear)
	TextView tv_getnotedata_startyear;
	@InjectView(R.id.tv_getnotedata_startmonth)
	TextView tv_getnotedata_startmonth;
	@InjectView(R.id.tv_getnotedata_startday)
	TextView tv_getnotedata_startday;
	@InjectView(R.id.tv_getnotedata_endday)
	TextView tv_getnotedata_endday;
	@InjectView(R.id.tv_getnotedata_endyear)
	TextView tv_getnotedata_endyear;
	@InjectView(R.id.tv_getnotedata_endmonth)
	TextView tv_getnotedata_endmonth;
	/**
	 * adapter
	 */
	private ListViewGetPickNoteDataAdapter adapter;

	/**
	 * The same tags are used to show the dialogs and, in onCreate, to find dialogs restored by the
	 * fragment manager.
	 */
	public static final String START_DATEPICKER_TAG = "start_datepicker";
	public static final String END_DATEPICKER_TAG = "end_datepicker";
	public static String PAGE_LAST_DATE = "";
	private FragmentManager supportFragmentManager;
	private DatePickerDialog startDatePickerDialog;
	private DatePickerDialog endDatePickerDialog;
	/**
	 * Number of download tasks now running, raised by addTask and lowered by minusTask.
	 */
	public int runingTaskNum = 0;
	private View lv_footer;

	private String billTypeCode;
	/**
	 * Both dialogs report to the same onDateSet, so this flag tells it which date the pick belongs
	 * to: true for start, false for end.
	 */
	private boolean start_flag = true;

	@OnClick(R.id.btn_note_scan)
	void scanNote(View view) {
		Intent intent = new Intent();
		intent.setClass(this, NoteScanActivity.class);
		// onActivityResult checks only the result code 301 and never this request code.
		startActivityForResult(intent, 300);
	}

	@OnClick(R.id.ll_searchnotefromtime)
	void searchNote(View view) {
		hideSoftInputView();
		// Scrolling to the top first means the refresh starts from the head of the list; the
		// refresh listener set in initEvents then runs the query with the current text and dates.
		zlv_getpicknotedata_list.setSelection(0);
		zlv_getpicknotedata_list.refresh(); // 调用刷新
	}

	@OnClick(R.id.ll_starttime)
	void choseStratTime(View view) {
		startDatePickerDialog.show(supportFragmentManager, START_DATEPICKER_TAG);
		// The flag is set right after show; this order is harmless because onDateSet only runs
		// later, once the user confirms a date.
		start_flag = true;
	}

	@OnClick(R.id.ll_endtime)
	void choseEndTime(View view) {
		endDatePickerDialog.show(supportFragmentManager, END_DATEPICKER_TAG);
		start_flag = false;
	}

	@OnClick(R.id.btn_downloadpicknotedata)
	void downLoadData(View view) {

		// The selection is a list of row maps from the adapter; when it is null or empty, only a
		// toast is shown and nothing is queried or downloaded.
		final ArrayList<HashMap<String, String>> selectedItemsArray = adapter.getSelectedItemsArray();
		if (selectedItemsArray == null || selectedItemsArray.size() == 0) {
			ToastUtils.showShort("请选择下载单据");
		} else {
			boolean isDataExist = false;
			try {
				List<HashMap<String, String>> dataList = adapter.getList();
				for (int i = 0; i < selectedItemsArray.size(); i++) {
					HashMap<String, String> map = selectedItemsArray.get(i);
					String relateOrderId = map.get("RELATE_ORDER_ID");
					@SuppressWarnings("unchecked")
					List<PickOrderBean> query = pickOrderDao.queryBuilder().where().eq("relate_order_id", relateOrderId).query();
					if (query.size() != 0) {
						isDataExist = true;
						// Every list row with the same relate id is marked with EXIST set to "1",
						// not just the selected one.
						for (int k = 0; k < dataList.size(); k++) {
							HashMap<String, String> dateMap = dataList.get(k);
							String relate_order = dateMap.get("RELATE_ORDER_ID");
							if (relateOrderId.equals(relate_order)) {
								dateMap.put("EXIST", "1");
								// The map was already changed in place, so this set puts back the
								// same object.
								dataList.set(k, dateMap);
							}
						}
					}
				}

				// The marked list goes back to the adapter even when nothing matched.
				adapter.setList(dataList);
			} catch (Exception e) {
				// A failure during the lookup is only printed; isDataExist keeps whatever value it
				// had, so if no match was found before the failure, the download starts without a
				// prompt.
				e.printStackTrace();
			}

			if (!isDataExist) {// 没有重复单据
				// An ordered executor runs its queued tasks one after another once start is
				// called; each task gets one selected row's relate id and update control id
				// together with the bill type.
				TaskExecutor.OrderedTaskExecutor newOrderedExecutor = TaskExecutor.newOrderedExecutor();
				for(int i = 0;i<selectedItemsArray.size();i++){
					HashMap<String, String> params = selectedItemsArray.get(i);
					String relateOrderId = params.get("RELATE_ORDER_ID");
					String updateControlId = params.get("UPDATE_CONTROL_ID");
					
					PickNoteDetailQueryTask task = new PickNoteDetailQueryTask(this , this, mApplication, billTypeCode, relateOrderId, updateControlId, null);
					newOrderedExecutor.put(task);
				}
				newOrderedExecutor.start();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this); // 先得到构造器
				builder.setTitle(R.string.note_exist);
				builder.setMessage(R.string.note_exist_and_cover);
				builder.setNegativeButton(R.string.query_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// Confirming queues exactly the same per-row detail tasks as the no-duplicate
				// path, while cancel only closes the dialog.
				builder.setPositiveButton(R.string.download_list, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						TaskExecutor.OrderedTaskExecutor newOrderedExecutor = TaskExecutor.newOrderedExecutor();
						for(int i = 0;i<selectedItemsArray.size();i++){
							HashMap<String, String> params = selectedItemsArray.get(i);
							String relateOrderId = params.get("RELATE_ORDER_ID");
							String updateControlId = params.get("UPDATE_CONTROL_ID");
							
							PickNoteDetailQueryTask task = new PickNoteDetailQueryTask(GetPickNoteDataActivity.this , GetPickNoteDataActivity.this, mApplication, billTypeCode, relateOrderId, updateControlId, null);
							newOrderedExecutor.put(task);
						}
						newOrderedExecutor.start();
						
						
					}

				});

				builder.create().show();
			}
		}

	}

	private PickOrderHalper pickOrderHalper = null;
	private Dao<PickOrderBean, Integer> pickOrderDao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getpicknotedata);
		ButterKnife.inject(this);
		Bundle args = getIntent().getExtras();
		// billTypeCode stays null when the extra map is null or empty, and that value is passed to
		// every query and detail task.
		HashMap<String, String> data = (HashMap<String, String>) args.getSerializable("intentextra_nametag");
		if (data != null && !data.isEmpty()) {
			billTypeCode = data.get("CODE");
		}
		supportFragmentManager = this.getSupportFragmentManager();
		// The end date starts as today; Calendar.MONTH counts from 0, so 1 is added for display.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		tv_getnotedata_endyear.setText(year + "");
		tv_getnotedata_endmonth.setText((month + 1) + "");
		tv_getnotedata_endday.setText(day + "");

		endDatePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
		// 设置日期的范围
		endDatePickerDialog.setYearRange(1985, 2028);

		// 开始时间
		calendar.setTimeInMillis(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000);
		// The start date starts two days back: 2*24*60*60*1000 = 172,800,000 ms, which fits in an
		// int. For example, on day 1 of a month whose previous month has 31 days, the start shows
		// day 30 of that previous month.
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		tv_getnotedata_startyear.setText(year + "");
		tv_getnotedata_startmonth.setText((month + 1) + "");
		tv_getnotedata_startday.setText(day + "");

		startDatePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
		startDatePickerDialog.setYearRange(1985, 2028);

		// After the activity is recreated, a dialog that was showing may come back from the
		// fragment manager still tied to the old activity, so its listener is bound again here. A
		// restored end dialog sets the flag to false so its pick updates the end fields; if both
		// dialogs are restored, the end dialog wins.
		DatePickerDialog starttime_dpd = (DatePickerDialog) supportFragmentManager.findFragmentByTag(START_DATEPICKER_TAG);
		DatePickerDialog endtime_dpd = (DatePickerDialog) supportFragmentManager.findFragmentByTag(END_DATEPICKER_TAG);
		if (starttime_dpd != null) {
			starttime_dpd.setOnDateSetListener(this);
		}
		if (endtime_dpd != null) {
			endtime_dpd.setOnDateSetListener(this);
			start_flag = false;
		}

		try {
			// If this throws, pickOrderDao stays null and the later duplicate check fails inside
			// its own catch.
			pickOrderHalper = PickOrderHalper.getHelper(this);
			pickOrderDao = pickOrderHalper.getDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// initViews must run before initEvents, because it creates the adapter and the footer view
		// that the listeners' queries pass on.
		initViews();
		initDatas();
		initEvents();
	}

	@Override
	protected void initViews() {
		String centerTitle = getResources().getString(R.string.getdata);
		initTopBarForLeft(centerTitle);
		// 拣货单号显示方式：1关联单号，2出库单号
		SharePreferenceUtils spUtil = mApplication.getSpUtil();
		String pa_pickset = spUtil.getPAPickSet();
		// A setting of "2" titles the code column as the stock-out code and "1" as the relate
		// code; any other value keeps the layout's own text.
		if ("2".equals(pa_pickset)) {
			tv_pickheader_notecode.setText(R.string.pick_stockout_code);
		} else if ("1".equals(pa_pickset)) {
			tv_pickheader_notecode.setText(R.string.pick_relate_code);
		}
		SimpleHeader header = new SimpleHeader(mContext);
		header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
		header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_getpicknotedata_list.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(mContext);
		footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
		zlv_getpicknotedata_list.setFootable(footer);
		// 设置item动画
		zlv_getpicknotedata_list.setItemAnimForTopIn(R.anim.topitem_in);
		zlv_getpicknotedata_list.setItemAnimForBottomIn(R.anim.bottomitem_in);
		// The footer view is inflated with no parent and is handed to every query task rather than
		// added to the list here.
		lv_footer = this.getLayoutInflater().inflate(R.layout.view_listview_footer, null);
		ArrayList<HashMap<String, String>> historyList = new ArrayList<HashMap<String, String>>();		
		// The adapter starts with an empty list; the query tasks receive the adapter and fill it.
		adapter = new ListViewGetPickNoteDataAdapter(this.mContext, historyList);
		zlv_getpicknotedata_list.setAdapter(adapter);
		zlv_getpicknotedata_list.refresh();
		// Giving focus to the start-year text means the search field does not start out focused.
		tv_getnotedata_startyear.setFocusable(true);
		tv_getnotedata_startyear.setFocusableInTouchMode(true);
		tv_getnotedata_startyear.requestFocus();
	}

	@Override
	protected void initEvents() {
		// 下拉刷新事件回调
		zlv_getpicknotedata_list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				String search_key = et_bill_search.getText().toString();
				String startDate = getStartDate();
				String endDate = getEndDate();
				// A refresh passes list action 0, and load-more below passes 1. The date strings
				// are empty when any of their parts is blank.
				getPickNoteData(search_key, startDate, endDate, billTypeCode, 0);
			}
		});
		// 加载更多事件回调
		zlv_getpicknotedata_list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				String search_key = et_bill_search.getText().toString();
				String startDate = getStartDate();
				String endDate = getEndDate();
				getPickNoteData(search_key, startDate, endDate, billTypeCode, 1);
			}
		});

		zlv_getpicknotedata_list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
			}
		});
		et_bill_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard search action runs a query, with list action 0 as for a
				// refresh; other actions return false so the default handling still applies.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideSoftInputView();
					String search_key = et_bill_search.getText().toString();
					String startDate = getStartDate();
					String endDate = getEndDate();
					getPickNoteData(search_key, startDate, endDate, billTypeCode, 0);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void initDatas() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String str = "";
		// A scan result with code 301 fills the search box and queries by that code with empty
		// start and end dates.
		if (resultCode == 301 && data != null) {
			Bundle extras = data.getExtras();
			HashMap<String, String> args = (HashMap<String, String>) extras.getSerializable("intentextra_nametag");
			str = args.get("NOTECODE");
			if (!TextUtils.isEmpty(str)) {
				et_bill_search.setText(str);
				getPickNoteData(str, "", "", billTypeCode, 0);
			}
		}
	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
	}

	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// month arrives counting from 0, so for example month 2 and day 5 build "year-3-5", which
		// this pattern parses even with single digits. compareTo returning 1 means the new start
		// is after the end date, which is rejected; the same day is accepted. An empty end string
		// makes parse throw, and the catch leaves the fields unchanged.
		if (start_flag) {
			try {
				String endDate = getEndDate();
				Date end_date = sdf.parse(endDate);
				Date parse = sdf.parse(year + "-" + (month + 1) + "-" + day);
				if (parse.compareTo(end_date) == 1) {// 开始日期晚于结束日期
					ToastUtils.showShort(R.string.onlychosebeforeenddate);
				} else {
					tv_getnotedata_startyear.setText(year + "");
					tv_getnotedata_startmonth.setText((month + 1) + "");
					tv_getnotedata_startday.setText(day + "");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				String startDate = getStartDate();
				Date start_date = sdf.parse(startDate);
				Date parse = sdf.parse(year + "-" + (month + 1) + "-" + day);
				// An end date before the start is rejected; an end date on the same day as the
				// start is accepted.
				if (parse.compareTo(start_date) == -1) {// 结束日期早于开始日期
					ToastUtils.showShort(R.string.onlychoseafterstartdate);
				} else {
					tv_getnotedata_endyear.setText(year + "");
					tv_getnotedata_endmonth.setText((month + 1) + "");
					tv_getnotedata_endday.setText(day + "");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 开启一个异步任务获取列表数据
	 */
	private void getPickNoteData(String noteCode, String startDate, String endDate, String billType, int list_action) {
		// The task receives the list, adapter and footer, so it can update the list itself;
		// list_action separates a fresh load (0) from loading more (1).
		PickNoteQueryTask getOtherFeeItemTask = new PickNoteQueryTask(this, mApplication, noteCode, startDate, endDate, billType, list_action, zlv_getpicknotedata_list, adapter, lv_footer);
		getOtherFeeItemTask.execute();
	}

	/**
	 * 获取开始时间
	 * 
	 * @return
	 */

	private String getStartDate() {
		// The parts are joined as typed, without padding, giving strings such as "year-3-5". The
		// result is empty when any part is blank.
		String start_year = tv_getnotedata_startyear.getText().toString();
		String start_month = tv_getnotedata_startmonth.getText().toString();
		String start_day = tv_getnotedata_startday.getText().toString();
		String startDate = "";
		if (!TextUtils.isEmpty(start_year) && !TextUtils.isEmpty(start_month) && !TextUtils.isEmpty(start_day)) {
			startDate = start_year + "-" + start_month + "-" + start_day;
		}
		return startDate;
	}

	/**
	 * 获取结束时间
	 * 
	 * @return
	 */
	private String getEndDate() {
		// Built the same way as the start date, and likewise empty when any part is blank.
		String end_year = tv_getnotedata_endyear.getText().toString();
		String end_month = tv_getnotedata_endmonth.getText().toString();
		String end_day = tv_getnotedata_endday.getText().toString();
		String endDate = "";
		if (!TextUtils.isEmpty(end_year) && !TextUtils.isEmpty(end_month) && !TextUtils.isEmpty(end_day)) {
			endDate = end_year + "-" + end_month + "-" + end_day;
		}
		return endDate;
	}

	public void addTask() {
		// Every call shows the loading dialog again and adds one to the running count.
		showNotCloseLoadingDialog(R.string.downloaddata);
		runingTaskNum++;
		System.out.println("当前Task数量：" + runingTaskNum);
	}

	public void minusTask() {
		// The check comes before the decrement, so the dialog is closed only as the count falls
		// from 1 to 0, that is, when the last running task finishes.
		if (runingTaskNum == 1) {
			dismissLoadingDialog();
		}
		runingTaskNum--;
		System.out.println("当前Task数量：" + runingTaskNum);
	}

}
