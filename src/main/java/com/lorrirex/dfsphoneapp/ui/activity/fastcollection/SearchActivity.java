/*
 * Lets the user edit a search condition, made of a name, a phone number and a start and end date,
 * and returns it to the caller. The condition arrives as a Serializable extra under KEY_CONDITION,
 * or a default one-month range is built when none is passed. Two date picker dialogs write the
 * picked dates back into it through onDateSet, which tells them apart by the tag they were shown
 * with. Pressing search checks that the start is not after the end, copies the trimmed text fields
 * into the condition and finishes with RESULT_OK, carrying the condition.
 */
package com.lorrirex.dfsphoneapp.ui.activity.fastcollection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SearchActivity extends DfsAppBaseFragmentActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * The same key carries the incoming condition and the returned one; HistoryActivity reads and
     * writes it under this key.
     */
    public static final  String KEY_CONDITION          = "condition";
    /**
     * Fragment tags for the two pickers. onDateSet compares the dialog's tag with these to decide
     * which date to set, so each dialog must be shown with its own tag.
     */
    private static final String START_DATEPICKER_TAG   = "start_datepicker";
    private static final String END_DATEPICKER_TAG     = "end_datepicker";
    @InjectView(R.id.tv_start_date)
    TextView tv_start_date;
    @InjectView(R.id.btn_search)
    Button   btn_search;
    @InjectView(R.id.tv_end_date)
    TextView tv_end_date;
    @InjectView(R.id.et_name)
    TextView et_name;
    @InjectView(R.id.et_phone_num)
    TextView et_phone_num;
    private DatePickerDialog   startDatePickerDialog;
    private DatePickerDialog   endDatePickerDialog;
    private FragmentManager    supportFragmentManager;
    private SearchConditionBean mCondition;
    private SimpleDateFormat   mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_collection_search);
        ButterKnife.inject(this);

        // initDatas runs first because initViews formats the condition's text and dates into the
        // views and needs it to be set.
        initDatas();
        initViews();
        initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        initTopBarForLeft(getString(R.string.search));
        et_name.setText(mCondition.getName());
        et_phone_num.setText(mCondition.getPhone());
        tv_start_date.setText(mFormat.format(mCondition.getStartDate().getTime()));
        tv_end_date.setText(mFormat.format(mCondition.getEndDate().getTime()));
        btn_search.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
        tv_start_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        supportFragmentManager = getSupportFragmentManager();
        mCondition = (SearchConditionBean) getIntent().getSerializableExtra(KEY_CONDITION);
        Calendar startDate;
        Calendar endDate;
        // Default when no condition is passed: the start is one month back plus one day at
        // midnight, for example 10 July gives 11 June, and the end is the current moment.
        if (mCondition == null) {
            mCondition = new SearchConditionBean();
            startDate = Calendar.getInstance();
            endDate = Calendar.getInstance();
            startDate.add(Calendar.MONTH, -1);
            startDate.add(Calendar.DAY_OF_MONTH, 1);
            startDate.set(Calendar.HOUR_OF_DAY, 0);
            startDate.set(Calendar.MINUTE, 0);
            startDate.set(Calendar.SECOND, 0);
            startDate.set(Calendar.MILLISECOND, 0);
            mCondition.setStartDate(startDate);
            mCondition.setEndDate(endDate);
        } else {
            startDate = mCondition.getStartDate();
            endDate = mCondition.getEndDate();
        }
        // Each picker opens on the condition's current date. The month is given as Calendar's
        // zero-based value, and onDateSet puts the picker's month straight back into
        // Calendar.MONTH, so both sides use the same form.
        startDatePickerDialog = DatePickerDialog.newInstance(this, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate
                .get(Calendar.DAY_OF_MONTH), false);
        startDatePickerDialog.setYearRange(1985, 2028);

        endDatePickerDialog = DatePickerDialog.newInstance(this, endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get
                (Calendar.DAY_OF_MONTH), false);
        endDatePickerDialog.setYearRange(1985, 2028);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_date:
                startDatePickerDialog.show(supportFragmentManager, START_DATEPICKER_TAG);
                break;
            case R.id.tv_end_date:
                endDatePickerDialog.show(supportFragmentManager, END_DATEPICKER_TAG);
                break;
            case R.id.btn_search:
                // Picked dates are set to midnight, so choosing the same day for start and end
                // passes this check; a start picked as today also passes against the default end,
                // which is the current time.
                if (mCondition.getStartDate().after(mCondition.getEndDate())) {
                    ToastUtils.showShort("开始时间不能大于结束时间");
                } else {
                    // Name and phone are read from the inputs only on a valid search, and they are
                    // trimmed, so leading or trailing spaces never reach the condition.
                    mCondition.setName(et_name.getText().toString().trim());
                    mCondition.setPhone(et_phone_num.getText().toString().trim());
                    Intent data = new Intent();
                    data.putExtra(KEY_CONDITION, mCondition);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // Starts from the current time so that fields not set here keep today's values. Hour
        // through millisecond are zeroed, so the stored date is midnight of the picked day, like
        // the default start.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The tag decides which date the result sets; a dialog with any other tag changes nothing.
        if (datePickerDialog.getTag().equals(START_DATEPICKER_TAG)) {
            mCondition.setStartDate(calendar);
            tv_start_date.setText(mFormat.format(calendar.getTime()));
        } else if (datePickerDialog.getTag().equals(END_DATEPICKER_TAG)) {
            mCondition.setEndDate(calendar);
            tv_end_date.setText(mFormat.format(calendar.getTime()));
        }
    }
}
