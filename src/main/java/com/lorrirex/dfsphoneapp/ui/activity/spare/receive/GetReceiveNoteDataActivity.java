/*
 * Lists receive notes for a bill type passed in by the caller, filtered by a note code and a
 * start-to-end date range that is shown as separate year, month and day text views, and downloads
 * the details of the selected notes. Every search goes through getReceiveNoteData, which gives the
 * list view, adapter and footer to a ReceiveNoteQueryTask with action 0 for a fresh load or 1 for
 * load-more. Both date pickers report to this activity, and start_flag records which end of the
 * range is being edited. A download first checks the local ReceiveOrderBean table by
 * RELATE_ORDER_ID and asks before overwriting, then runs one detail task per note in order.
 * addTask and minusTask count the running tasks so the loading dialog stays open while any task is
 * running.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.receive;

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
import com.lorrirex.dfsphoneapp.asynctask.ReceiveNoteDetailQueryTask;
import com.lorrirex.dfsphoneapp.asynctask.ReceiveNoteQueryTask;
import com.lorrirex.dfsphoneapp.dao.ReceiveOrderHalper;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.NoteScanActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.ListViewGetReceiveNoteDataAdapter;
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

/**
 * @FileName: GetReceiveNoteDataActivity.java
 * @Description:获取收货单据
 */
public class GetReceiveNoteDataActivity extends DfsAppBaseFragmentActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener{
	/**
	 * These tags are used both to show the pickers and to find them again in the fragment manager
	 * in onCreate.
	 */
	public static final String START_DATEPICKER_TAG = "start_datepicker";
	public static final String END_DATEPICKER_TAG = "end_datepicker";
	@InjectView(R.id.et_bill_search)
	FastDeleteEditText et_bill_search;
	@InjectView(R.id.tv_getnotedata_startyear)
	TextView tv_getnotedata_startyear;
	@InjectView(R.id.tv_getnotedata_startmonth)
	TextView tv_getnotedata_startmonth;
	@InjectView(R.id.tv_getnotedata_startday)
	TextView tv_getnotedata_startday;
	@InjectView(R.id.tv_getnotedata_endyear)
	TextView tv_getnotedata_endyear;
	@InjectView(R.id.tv_getnotedata_endmonth)
	TextView tv_getnotedata_endmonth;
	@InjectView(R.id.tv_getnotedata_endday)
	TextView tv_getnotedata_endday;
	@InjectView(R.id.zlv_getreceivenotedata_list)
	ZrcListView zlv_getreceivenotedata_list;// 单据列表

	public static String PAGE_LAST_DATE = "";
	
	private DatePickerDialog startDatePickerDialog ;
	private DatePickerDialog endDatePickerDialog;
	/**
	 * Both pickers share onDateSet, so this flag tells it which date to change: true after the
	 * start picker is opened, false after the end picker. It defaults to true, and onCreate sets
	 * it to false when a restored end picker is found.
	 */
	private boolean start_flag = true;
	/**
	 * Set from "CODE" in the incoming map and stays null when that map is missing or empty; it is
	 * passed to every query and detail task.
	 */
	private String billTypeCode;//单据类型
	/**
	 * Changed only through addTask and minusTask.
	 */
	public int runingTaskNum = 0;//当前Task数量
	
	private ReceiveOrderHalper receiveOrderHalper = null;
	private Dao<ReceiveOrderBean, Integer> receiveOrderDao = null;
	private FragmentManager supportFragmentManager;
	
	/**
	 * Inflated once in initViews and handed to every query task.
	 */
	private View lv_footer; // 刷新时的ListView的footer
	private ListViewGetReceiveNoteDataAdapter adapter; // 列表适配器
	@OnClick(R.id.btn_note_scan)
	void scanNote(View v){//扫单据二维码
		Intent intent = new Intent();
		intent.setClass(GetReceiveNoteDataActivity.this, NoteScanActivity.class);
		// The request code is 300, but onActivityResult checks only the result code.
		startActivityForResult(intent, 300);
	}
	
	@OnClick(R.id.ll_searchnotefromtime)
	void searchNote(View v){//按条件搜索
		hideSoftInputView();
		String noteCode;
		String startDate;
		String endDate ;
		noteCode = et_bill_search.getText().toString();
		startDate = getStartDate();
		endDate = getEndDate();
		// Action 0 asks for a fresh first page with the typed code and the displayed range.
		getReceiveNoteData(noteCode, startDate, endDate, billTypeCode, 0);
	}
	
	@OnClick(R.id.ll_starttime)
	void choseStratTime(View v){//选择开始的时间
		startDatePickerDialog.show(supportFragmentManager, START_DATEPICKER_TAG);
		// Setting the flag after show still works, because onDateSet runs only later, when the
		// user confirms a date.
		start_flag = true;
	}
	
	@OnClick(R.id.ll_endtime)
	void choseEndTime(View v){//选择截止时间
		endDatePickerDialog.show(supportFragmentManager, END_DATEPICKER_TAG);
		start_flag = false;
	}
	
	@OnClick(R.id.btn_downloadreceivenotedata)
	void downLoadData(View v){//下载选中的单据
		final ArrayList<HashMap<String, String>> selectedItemsArray = adapter.getSelectedItemsArray();
		// A null or empty selection stops here with a toast, and nothing is queried or downloaded.
		if(selectedItemsArray == null || selectedItemsArray.size() == 0){
			ToastUtils.showShort("请选择下载单据");
			return ;
		}
		boolean isDataExist = false;
		// 判断本地数据库是否含有下载的数据,标记已存在的单据,给出提示框
		try {
			List<HashMap<String, String>> dataList = adapter.getList();
			// Makes one local query per selected note. For each note already stored, every
			// displayed row with the same RELATE_ORDER_ID gets EXIST "1". For example, if notes A
			// and B are selected and only A is stored, A's row is marked, isDataExist becomes
			// true, and the dialog appears.
			for (int i = 0; i < selectedItemsArray.size(); i++) {
				HashMap<String, String> params = selectedItemsArray.get(i);
				String relate_order_id = params.get("RELATE_ORDER_ID");
				List<ReceiveOrderBean> query = receiveOrderDao.queryBuilder().where().eq("relate_order_id", relate_order_id).query();
				if(query.size() != 0){
					isDataExist = true;
					for (int k = 0; k < dataList.size(); k++) {
						HashMap<String, String> dateMap = dataList.get(k);
						if(relate_order_id.equals(dateMap.get("RELATE_ORDER_ID"))){
							dateMap.put("EXIST", "1");
							dataList.set(k, dateMap);
						}
					}
				} 
			}
			// The marked list is pushed back so the adapter can show which notes already exist;
			// any exception in the check is only printed, and isDataExist keeps whatever value it
			// had reached.
			adapter.setList(dataList);
		}catch (Exception e) {
			e.printStackTrace();
		}
		if(!isDataExist){
			// The ordered executor runs one detail task after another, in selection order.
			TaskExecutor.OrderedTaskExecutor newOrderedExecutor = TaskExecutor.newOrderedExecutor();
			for (int i = 0; i < selectedItemsArray.size(); i++) {
				HashMap<String, String> params = selectedItemsArray.get(i);
				String relateOrderId = params.get("RELATE_ORDER_ID");
				String updateControlId = params.get("UPDATE_CONTROL_ID");
				ReceiveNoteDetailQueryTask detailQueryTask = new ReceiveNoteDetailQueryTask(GetReceiveNoteDataActivity.this, GetReceiveNoteDataActivity.this, mApplication, billTypeCode, relateOrderId,updateControlId,null);
				newOrderedExecutor.put(detailQueryTask);
			}
			newOrderedExecutor.start();
		}else{
			// Cancel only closes the dialog. Confirming downloads every selected note, both new
			// and existing, the same way as the branch above.
			AlertDialog.Builder builder = new AlertDialog.Builder(GetReceiveNoteDataActivity.this);
			builder.setTitle(R.string.note_exist);
			builder.setMessage(R.string.note_exist_and_cover);
			builder.setNegativeButton(R.string.query_cancel,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setPositiveButton(R.string.download_list,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					TaskExecutor.OrderedTaskExecutor newOrderedExecutor = TaskExecutor.newOrderedExecutor();
					for (int i = 0; i < selectedItemsArray.size(); i++) {
						HashMap<String, String> params = selectedItemsArray.get(i);
						String relateOrderId = params.get("RELATE_ORDER_ID");
						String updateControlId = params.get("UPDATE_CONTROL_ID");
						ReceiveNoteDetailQueryTask detailQueryTask = new ReceiveNoteDetailQueryTask(GetReceiveNoteDataActivity.this, GetReceiveNoteDataActivity.this, mApplication, billTypeCode, relateOrderId,updateControlId,null);
						newOrderedExecutor.put(detailQueryTask);
					}
					newOrderedExecutor.start();
				}
			});
			builder.create().show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getreceivenotedata);
		ButterKnife.inject(this);
		//接收从前页获取的单据类型
		Bundle extras = getIntent().getExtras();
		@SuppressWarnings("unchecked")
		HashMap<String, String> intentextra_nametag = (HashMap<String, String>) extras.getSerializable("intentextra_nametag");
		if(intentextra_nametag != null){
			if(!intentextra_nametag.isEmpty()){
				billTypeCode = intentextra_nametag.get("CODE");
			}
		}

		supportFragmentManager = getSupportFragmentManager();
		Calendar now = Calendar.getInstance();
		//默认截止时间为当前时间
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH);
		int day = now.get(Calendar.DAY_OF_MONTH);
		tv_getnotedata_endyear.setText(year+"");
		// Calendar.MONTH counts from zero, so one is added for display, for example 2 shows as
		// "3"; the picker below takes the zero-based value.
		tv_getnotedata_endmonth.setText((month+1)+"");
		tv_getnotedata_endday.setText(day+"");
		//设置截止时间日期选取框参数
		endDatePickerDialog = DatePickerDialog.newInstance(
				GetReceiveNoteDataActivity.this, now.get(Calendar.YEAR),
				now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), false);
		// The picker only offers years from 1985 to 2028.
		endDatePickerDialog.setYearRange(1985, 2028);
		//默认开始时间为当前时间往前推2天
	    now.setTimeInMillis(System.currentTimeMillis()- 24*60*60*1000*2);
	    year = now.get(Calendar.YEAR);
 		month = now.get(Calendar.MONTH);
 		day = now.get(Calendar.DAY_OF_MONTH);
 		tv_getnotedata_startyear.setText(year+"");
 		tv_getnotedata_startmonth.setText((month+1)+"");
 		tv_getnotedata_startday.setText(day+"");
 		//设置开始时间日期选取框参数
	    startDatePickerDialog = DatePickerDialog.newInstance(GetReceiveNoteDataActivity.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), false);
	    startDatePickerDialog.setYearRange(1985, 2028);
	    
	    // After recreation the fragment manager can bring back a picker that was on screen. That
	    // restored dialog is not the one created above, so the listener is set on it again.
	    DatePickerDialog starttime_dpd = (DatePickerDialog) supportFragmentManager.findFragmentByTag(START_DATEPICKER_TAG);
        DatePickerDialog endtime_dpd = (DatePickerDialog) supportFragmentManager.findFragmentByTag(END_DATEPICKER_TAG);

        if(starttime_dpd != null) {
        	starttime_dpd.setOnDateSetListener(this);
        }
        if(endtime_dpd != null) {
        	endtime_dpd.setOnDateSetListener(this);
        	// A restored end picker means the end date was being edited, so the flag is switched
        	// to match.
        	start_flag = false;
        }
		try {
			// A failure here is only printed, and receiveOrderDao then stays null for
			// downloadData.
			receiveOrderHalper = ReceiveOrderHalper.getHelper(this);
			receiveOrderDao = receiveOrderHalper.getDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
        
		initViews();
		initDatas();
		initEvents();
	}

	@Override
	protected void initViews() {
		String title = getResources().getString(R.string.getdata);
		initTopBarForLeft(title);
		// 设置刷新Header
		SimpleHeader header = new SimpleHeader(mContext);
		header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
		header.setCircleColor(getResources().getColor(
				R.color.unselected_tabtext));
		// The header is what shows during pull-to-refresh, and the footer below shows during
		// load-more.
		zlv_getreceivenotedata_list.setHeadable(header);
		// 设置加载更多Footer
		SimpleFooter footer = new SimpleFooter(mContext);
		footer.setCircleColor(getResources().getColor(
				R.color.unselected_tabtext));
		zlv_getreceivenotedata_list.setFootable(footer);

		zlv_getreceivenotedata_list.setItemAnimForTopIn(R.anim.topitem_in);
		zlv_getreceivenotedata_list.setItemAnimForBottomIn(R.anim.bottomitem_in);

		lv_footer = getLayoutInflater().inflate(R.layout.view_listview_footer,
				null);

		// 初始化列表
		ArrayList<HashMap<String, String>> historyList = new ArrayList<HashMap<String, String>>();
		// The adapter starts with an empty list; the query tasks fill it.
		adapter = new ListViewGetReceiveNoteDataAdapter(mContext, historyList);
		zlv_getreceivenotedata_list.setAdapter(adapter);
		// 触发自动刷新
		zlv_getreceivenotedata_list.refresh();
		//修改搜索框默认没有焦点
		tv_getnotedata_startyear.setFocusable(true);
		tv_getnotedata_startyear.setFocusableInTouchMode(true);
		// Moving focus to the start year view keeps the search field from taking focus when the
		// screen opens.
		tv_getnotedata_startyear.requestFocus();
	}
	
	private void setData(ArrayList<HashMap<String, String>> historyList) {
		for (int i = 0; i < 10; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("code", "LGBM4AE46FD040741"+i);
			map.put("state", "未收货");
			map.put("remark", "供应商：备注"+i);
			historyList.add(map);
		}
	}

	@Override
	protected void initEvents() {
		// Pull-to-refresh reloads the first page (action 0) with the current search text and date
		// range.
		zlv_getreceivenotedata_list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				String noteCode;
				String startDate;
				String endDate ;
				noteCode = et_bill_search.getText().toString();
				startDate = getStartDate();
				endDate = getEndDate();
				getReceiveNoteData(noteCode, startDate, endDate, billTypeCode, 0);
			}
		});

		// Load-more sends action 1 with the same filters, so the task can fetch the next page.
		zlv_getreceivenotedata_list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				String noteCode;
				String startDate;
				String endDate ;
				noteCode = et_bill_search.getText().toString();
				startDate = getStartDate();
				endDate = getEndDate();
				getReceiveNoteData(noteCode, startDate, endDate, billTypeCode, 1);
			}
		});

		zlv_getreceivenotedata_list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				
			}
			
		});
		//为搜索框添加监听
		et_bill_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
				boolean flag = false;
				// Only the search action is consumed; for any other action the method returns
				// false, leaving it to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideSoftInputView();
					flag = true;
					String noteCode;
					String startDate;
					String endDate ;
					noteCode = et_bill_search.getText().toString();
					startDate = getStartDate();
					endDate = getEndDate();
					// Keyboard search passes 0, the same action as the search button and
					// pull-to-refresh.
					getReceiveNoteData(noteCode, startDate, endDate, billTypeCode, 0);
				}
								return flag;
			}
		});
	}

	@Override
	protected void initDatas() {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 301 with data is handled, whatever the request code was.
		if(resultCode == 301 && data != null){
			Bundle extras2 = data.getExtras();
			@SuppressWarnings("unchecked")
			HashMap<String, String> intentextra_nametag = (HashMap<String, String>) extras2.getSerializable("intentextra_nametag");
			String noteCode = intentextra_nametag.get("NOTECODE");
			if(!TextUtils.isEmpty(noteCode)){
				et_bill_search.setText(noteCode);
				// A scanned code is searched with empty start and end dates instead of the
				// displayed range; an empty code changes nothing.
				getReceiveNoteData(noteCode, "", "", billTypeCode, 0);
			}
		}
	}

	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,int monthOfYear, int dayOfMonth) {
		// The pattern also parses the unpadded parts that getStartDate and getEndDate build, such
		// as a month "3".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if(start_flag){
			//截止时间在onCreate中已设置初始值，因此这里不会判断为空
			try {
				String endDateString = getEndDate();
				Date endDate = sdf.parse(endDateString);
				Date selectStartDate = sdf.parse(year + "-" + (monthOfYear+1) + "-" + dayOfMonth);
				int result = selectStartDate.compareTo(endDate);
				// Date.compareTo returns only -1, 0 or 1, so a start equal to the end (0) is
				// accepted. If the end is day 5, picking day 6 of the same month gives 1 and is
				// refused.
				if(result == 1){
					//选择日期在截止时间之后则提示，否则修改
					ToastUtils.showShort(R.string.onlychosebeforeenddate);
				}else{
					tv_getnotedata_startyear.setText(year + "");
					tv_getnotedata_startmonth.setText((monthOfYear+1) + "");
					tv_getnotedata_startday.setText(dayOfMonth + "");
				}
			} catch (Exception e) {
				// A parse failure is only printed, and both dates stay as they were.
				e.printStackTrace();
			}
		}else{
			//开始时间在onCreate中已设置初始值，因此这里不会判断为空
			try {
				String startDateString = getStartDate();
				Date startDate = sdf.parse(startDateString);
				Date endDate = sdf.parse(year + "-" + (monthOfYear+1) + "-" + dayOfMonth);
				int result = endDate.compareTo(startDate);
				// This mirrors the start check: an end date equal to the start is allowed, and one
				// day earlier gives -1 and is refused.
				if(result == -1){
					//选择日期在开始时间之前则提示，否则修改
					ToastUtils.showShort(R.string.onlychoseafterstartdate);
				}else{
					tv_getnotedata_endyear.setText(year + "");
					tv_getnotedata_endmonth.setText((monthOfYear+1) + "");
					tv_getnotedata_endday.setText(dayOfMonth+ "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		
	}
	
	 /**
	 * @param noteCode
	 * @param startDate
	 * @param endDate
	 * @param billType
	 * @param list_action  0：首次加载
	 * 				  1：加载更多
	 */
	private void getReceiveNoteData(String noteCode,String startDate,String endDate, String billType, int list_action) {
		// Each call creates a new task and gives it the list view, adapter and footer so it can
		// update them itself; list_action is 0 or 1 as described above.
		ReceiveNoteQueryTask getOtherFeeItemTask = new ReceiveNoteQueryTask(
				GetReceiveNoteDataActivity.this, mApplication, noteCode, startDate, endDate, billType,
				list_action, zlv_getreceivenotedata_list, adapter, lv_footer);
		getOtherFeeItemTask.execute();
	}

	private String getStartDate() {
		String startDate = "";
		String startyear = tv_getnotedata_startyear.getText().toString();
		String startmonth = tv_getnotedata_startmonth.getText().toString();
		String startday = tv_getnotedata_startday.getText().toString();
		if(!TextUtils.isEmpty(startyear) 
				&& !TextUtils.isEmpty(startmonth) 
				&& !TextUtils.isEmpty(startday)){
			// Parts are joined unpadded, and if any part is empty the result is "".
			startDate = startyear + "-" + startmonth + "-" + startday;
		}
		return startDate;
	}

	private String getEndDate() {
		String endDate = "";
		String endyear = tv_getnotedata_endyear.getText().toString();
		String endmonth = tv_getnotedata_endmonth.getText().toString();
		String endday = tv_getnotedata_endday.getText().toString();
		if(!TextUtils.isEmpty(endyear) 
				&& !TextUtils.isEmpty(endmonth) 
				&& !TextUtils.isEmpty(endday)){
			endDate = endyear + "-" + endmonth + "-" + endday;
		}
		return endDate;
	}
		
	/**
	 * 在执行新的任务时，显示dialog
	 */
	public void addTask() {
		// Each call shows the dialog again and raises the count by one.
		showNotCloseLoadingDialog(R.string.downloaddata);
		runingTaskNum++;
		System.out.println("当前Task数量：" + runingTaskNum);
	}

	/**
	 * 在任务结束时，减少计数，最后一个任务结束时关闭dialog
	 */
	public void minusTask() {
		// The dialog closes only when the count is about to drop from 1 to 0, so it stays open
		// until the last task finishes.
		if (runingTaskNum == 1) {
			dismissLoadingDialog();
		}
		runingTaskNum--;
		System.out.println("当前Task数量：" + runingTaskNum);
	}
}
