/*
 * Shows a paged history list loaded by ScanHistoryTask, filtered by keyword, a date range and a
 * bill big type. A pull-to-refresh or a search resets page to 1, and load-more increments it,
 * before loadData sends the current filters and page. Two date pickers edit the range labels, and
 * the label text itself is what gets sent. The first load is started from initDatas through
 * lv_history.refresh().
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.receive;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.spare.receive.ScanHistoryTask;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.spare.receive.ScanHistoryAdapter;
import com.lorrirex.dfsphoneapp.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/** 
 * Function:
 *		查询历史
 */
public class ScanHistoryAcitvity extends DfsAppBaseFragmentActivity {
	
	private ScanHistoryAdapter adapter;
    private DatePickerDialog startDatePicker;
    private DatePickerDialog endDatePicker;

    /**
     * Fragment tags let initEvents find pickers that the fragment manager restored after the
     * activity was recreated.
     */
    private final String START_DATE_TAG = "start_date_tag";
    private final String END_DATE_TAG = "end_date_tag";
    
    /**
     * One-based page number, sent as "PAGE_NUM" and also passed to the task; for example, two
     * load-mores after a refresh send "3".
     */
    private int page = 1;
    /**
     * Defaults to "1" unless the intent carries a "bill_big_type" extra.
     */
    private String bill_big_type = "1";
    
	@InjectView(R.id.et_search_key)
	EditText et_search_key;
	@InjectView(R.id.tv_start_date)
	TextView tv_start_date;
	@InjectView(R.id.tv_end_date)
	TextView tv_end_date;
	@InjectView(R.id.lv_history)
	ZrcListView lv_history;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_history);
		ButterKnife.inject(this);
		
		initViews();
		initEvents();
		initDatas();
	}

	@Override
	protected void initViews() {
		
		initTopBarForLeft(getResources().getString(R.string.title_scan_history));
		// The default range runs from four days ago to today; if today is the 10th, the start
		// label shows the 6th, and Calendar rolls back the month when needed.
		Calendar startcalendar = Calendar.getInstance();
		startcalendar.add(Calendar.DAY_OF_MONTH,-4);
		Calendar endCalender = Calendar.getInstance();
		
		startDatePicker = DatePickerDialog.newInstance(new historyDateSetListener(tv_start_date), startcalendar.get(Calendar.YEAR),
                startcalendar.get(Calendar.MONTH), startcalendar.get(Calendar.DAY_OF_MONTH));
        startDatePicker.setYearRange(1985, 2028);
        
        endDatePicker = DatePickerDialog.newInstance(new historyDateSetListener(tv_end_date), endCalender.get(Calendar.YEAR),
                endCalender.get(Calendar.MONTH), endCalender.get(Calendar.DAY_OF_MONTH));
        endDatePicker.setYearRange(1985, 2028);
		
		tv_start_date.setText(StringUtils.calendarToString2(startcalendar));
		tv_end_date.setText(StringUtils.calendarToString2(endCalender));
        SimpleHeader header = new SimpleHeader(mContext);
        header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
        header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        lv_history.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(mContext);
        footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        lv_history.setFootable(footer);

        //setting item animation
        lv_history.setItemAnimForTopIn(R.anim.topitem_in);
        lv_history.setItemAnimForBottomIn(R.anim.bottomitem_in);
		adapter = new ScanHistoryAdapter(mContext, new ArrayList<>());
		lv_history.setAdapter(adapter);
	}

	@Override
	protected void initEvents() {

        et_search_key.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action reloads from page 1 at the top of the list.
                // Returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    lv_history.setSelection(0);
                    hideSoftInputView();
                    lv_history.refresh();
                }
                return false;
            }
        });

        // A restored picker still holds a listener bound to the old activity's label, so it is
        // given a new one tied to the current tv_start_date.
        DatePickerDialog spd = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag(START_DATE_TAG);
        if(spd != null) {
            spd.setOnDateSetListener(new historyDateSetListener(tv_start_date));
        }
		tv_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDatePicker.show(getSupportFragmentManager(), START_DATE_TAG);
            }
        });

        DatePickerDialog epd = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag(END_DATE_TAG);
        if(epd != null) {
            epd.setOnDateSetListener(new historyDateSetListener(tv_end_date));
        }
		tv_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endDatePicker.show(getSupportFragmentManager(), END_DATE_TAG);
            }
        });
		
		//列表下拉刷新
		lv_history.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
            	page = 1;
                loadData();
            }
        });
        //列表上拉加载更多
        lv_history.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
            	// The page advances before the request, so loadData asks for the next page.
            	page++;
                loadData();
            }
        });
	}

	@Override
	protected void initDatas() {
		//获取大类型
		Intent intent = getIntent();
		// bill_big_type is read before the delayed refresh, so the first request already uses it.
		if(intent.hasExtra("bill_big_type")) {
			bill_big_type = intent.getStringExtra("bill_big_type");
		}
		Handler handler = new Handler();
	    // The first load starts 500 ms after setup, through the list's refresh rather than a
	    // direct loadData call.
	    handler.postDelayed(new Runnable() {
	        public void run() {
	        	lv_history.refresh();
	        }
	    }, 500);	
	}
	
	private void loadData() {
		HashMap<String, Object> sendParams = new HashMap<String, Object>();
        // The dates are sent exactly as the labels show them, in the calendarToString2 format.
        // "PAGE_NUM" is a String, while "PAGE_SIZE" is the Integer 20.
        sendParams.put("DLR_ID", mApplication.getSpUtil().getDlrId());
        sendParams.put("KEY_WORDS", et_search_key.getText().toString());
        sendParams.put("BILL_BIG_TYPE", bill_big_type);
        sendParams.put("DATE_BEGIN", tv_start_date.getText().toString());
        sendParams.put("DATE_END", tv_end_date.getText().toString());

        sendParams.put("PAGE_NUM", String.valueOf(page));
        sendParams.put("PAGE_SIZE", 20);
        
        ScanHistoryTask task = new ScanHistoryTask(sendParams, mContext, mApplication,lv_history,adapter,page);
        task.execute();
	}

    /**
     * Writes the picked date into the label it was built with. Picking a start date then opens the
     * end picker, so the whole range can be set in one pass.
     */
    public class historyDateSetListener implements DatePickerDialog.OnDateSetListener {
        private TextView textView;

        public historyDateSetListener(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            // The month is passed to Calendar.set exactly as the picker reports it.
            calendar.set(year, month, day);
            textView.setText(StringUtils.calendarToString2(calendar));
            // Labels are compared by view id to tell the start picker from the end picker.
            if(textView.getId() == tv_start_date.getId()) {
                endDatePicker.show(getSupportFragmentManager(), END_DATE_TAG);
            }
        }
    }
}
