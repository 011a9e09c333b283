/*
 * Binds the detail activity's annotated view fields to the views of its inflated layout, and later
 * clears them again. inject walks a fixed list of resource ids. For each id it asks the
 * ButterKnife finder to look the view up in the given source, casts the result to the field's
 * declared widget type and stores it straight into the target's package-visible field. reset sets
 * each of those same fields back to null. The activity's ButterKnife.inject(this) call in onCreate
 * depends on this binding being finished before initViews reads the button bar, so inject has to
 * run after the layout is set.
 */
package com.lorrirex.dfsphoneapp.ui.activity.rightsCardManage;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

/**
 * Sits in the activity's own package because it writes the activity's fields directly, and those
 * fields have no access modifier; moving either class to another package would break every
 * assignment below.
 */
public class RightsCardVerificationDetailActivity$$ViewInjector {
    /**
     * Does all lookups in one pass with no branching, so each listed id must exist in the source
     * passed in. findRequiredView throws an IllegalStateException carrying the description text
     * when a view is absent. A widget of the wrong type fails on the cast with a
     * ClassCastException. Either way, fields assigned before the failure stay set and the later
     * ones stay untouched.
     */
    public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.rightsCardManage.RightsCardVerificationDetailActivity target, Object source) {
        // One scratch reference reused for every lookup; it only carries each found view from the
        // finder call to the cast on the next line.
        View view;
        // The third argument is only the readable name used in the failure message; the resource
        // id alone decides which view is found, so changing this text changes nothing else.
        view = finder.findRequiredView(source, R.id.ll_surplus_times, "field 'll_surplus_times'");
        // Row containers are cast to LinearLayout, so the matching element in the layout must be a
        // LinearLayout or a subclass of it; the activity toggles these containers to show or hide
        // whole label-and-value rows.
        target.ll_surplus_times = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_sum_days, "field 'tv_sum_days'");
        target.tv_sum_days = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_insure_code, "field 'tv_insure_code'");
        target.tv_insure_code = (TextView) view;
        // Button casts matter because initEvents attaches the activity as click listener to this
        // field and to the cancel button bound further down; if either were left null, that call
        // would throw.
        view = finder.findRequiredView(source, R.id.btn_verification_use, "field 'btn_verification_use'");
        target.btn_verification_use = (Button) view;
        view = finder.findRequiredView(source, R.id.tv_verification_dlr_name, "field 'tv_verification_dlr_name'");
        target.tv_verification_dlr_name = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_subsidy, "field 'tv_subsidy'");
        target.tv_subsidy = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_surplus_days, "field 'll_surplus_days'");
        target.ll_surplus_days = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_surplus_money, "field 'll_surplus_money'");
        target.ll_surplus_money = (LinearLayout) view;
        // This container holds both action buttons; initViews reads it right after inject to hide
        // or show them, so it must already be bound by then.
        view = finder.findRequiredView(source, R.id.ll_verification_btns, "field 'll_verification_btns'");
        target.ll_verification_btns = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_sum_times, "field 'll_sum_times'");
        target.ll_sum_times = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_single_line_days, "field 'tv_single_line_days'");
        target.tv_single_line_days = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_used_money, "field 'll_used_money'");
        target.ll_used_money = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_cust_name, "field 'tv_cust_name'");
        target.tv_cust_name = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_vin, "field 'tv_vin'");
        target.tv_vin = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_surplus_times, "field 'tv_surplus_times'");
        target.tv_surplus_times = (TextView) view;
        // Fields ending in _year are the yearly-limit variants of the sum, used and surplus rows;
        // the activity fills only the surplus ones, and only when the record's YEAR_LIMIT_FLAG is
        // "1".
        view = finder.findRequiredView(source, R.id.ll_surplus_times_year, "field 'll_surplus_times_year'");
        target.ll_surplus_times_year = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.btn_verification_cancel, "field 'btn_verification_cancel'");
        target.btn_verification_cancel = (Button) view;
        view = finder.findRequiredView(source, R.id.tv_used_money_title, "field 'tv_used_money_title'");
        target.tv_used_money_title = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_surplus_days, "field 'tv_surplus_days'");
        target.tv_surplus_days = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_verification_code, "field 'tv_verification_code'");
        target.tv_verification_code = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_rightscard_num, "field 'tv_rightscard_num'");
        target.tv_rightscard_num = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_current_use_times, "field 'tv_current_use_times'");
        target.tv_current_use_times = (TextView) view;
        // The current_use rows show the amount taken by this one verification; the activity
        // reveals at most one of the days, times or money rows, chosen by the record's unit type.
        view = finder.findRequiredView(source, R.id.ll_current_use_days, "field 'll_current_use_days'");
        target.ll_current_use_days = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_deadline, "field 'tv_deadline'");
        target.tv_deadline = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_used_money, "field 'tv_used_money'");
        target.tv_used_money = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_used_days, "field 'll_used_days'");
        target.ll_used_days = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_used_times, "field 'll_used_times'");
        target.ll_used_times = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_single_line_times, "field 'tv_single_line_times'");
        target.tv_single_line_times = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_single_line_money, "field 'll_single_line_money'");
        target.ll_single_line_money = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_surplus_money_year, "field 'll_surplus_money_year'");
        target.ll_surplus_money_year = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_sale_dlr_title, "field 'tv_sale_dlr_title'");
        target.tv_sale_dlr_title = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_sum_times, "field 'tv_sum_times'");
        target.tv_sum_times = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_surplus_money, "field 'tv_surplus_money'");
        target.tv_surplus_money = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_current_use_days, "field 'tv_current_use_days'");
        target.tv_current_use_days = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_sum_times_year, "field 'tv_sum_times_year'");
        target.tv_sum_times_year = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_sale_dlr_name, "field 'tv_sale_dlr_name'");
        target.tv_sale_dlr_name = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_surplus_days_year, "field 'tv_surplus_days_year'");
        target.tv_surplus_days_year = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_single_line_days, "field 'll_single_line_days'");
        target.ll_single_line_days = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_insure_code, "field 'll_insure_code'");
        target.ll_insure_code = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_sum_days, "field 'll_sum_days'");
        target.ll_sum_days = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_used_times, "field 'tv_used_times'");
        target.tv_used_times = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_used_days_year, "field 'tv_used_days_year'");
        target.tv_used_days_year = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_certification, "field 'tv_certification'");
        target.tv_certification = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_used_times_year, "field 'tv_used_times_year'");
        target.tv_used_times_year = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_sum_money_year, "field 'll_sum_money_year'");
        target.ll_sum_money_year = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_cust_phone, "field 'tv_cust_phone'");
        target.tv_cust_phone = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_used_money_year, "field 'tv_used_money_year'");
        target.tv_used_money_year = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_current_use_times, "field 'll_current_use_times'");
        target.ll_current_use_times = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_current_use_money, "field 'll_current_use_money'");
        target.ll_current_use_money = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_used_days, "field 'tv_used_days'");
        target.tv_used_days = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_used_times_year, "field 'll_used_times_year'");
        target.ll_used_times_year = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_sum_times_year, "field 'll_sum_times_year'");
        target.ll_sum_times_year = (LinearLayout) view;
        // The link bill code pair is filled only by the activity's lookup-by-id path; the path
        // that renders a passed-in record leaves it in its layout state.
        view = finder.findRequiredView(source, R.id.tv_link_bill_code, "field 'tv_link_bill_code'");
        target.tv_link_bill_code = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_surplus_money_year, "field 'tv_surplus_money_year'");
        target.tv_surplus_money_year = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_single_line_money, "field 'tv_single_line_money'");
        target.tv_single_line_money = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_sum_money_title, "field 'tv_sum_money_title'");
        target.tv_sum_money_title = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_sum_money, "field 'tv_sum_money'");
        target.tv_sum_money = (TextView) view;
        // Bound apart from its value field because the activity rewrites this label for item
        // classes "1", "2" and "10", while other classes keep the text from the layout.
        view = finder.findRequiredView(source, R.id.tv_current_use_money_title, "field 'tv_current_use_money_title'");
        target.tv_current_use_money_title = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_link_bill_code, "field 'll_link_bill_code'");
        target.ll_link_bill_code = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_sum_money_year, "field 'tv_sum_money_year'");
        target.tv_sum_money_year = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_sum_days_year, "field 'll_sum_days_year'");
        target.ll_sum_days_year = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_current_use_money, "field 'tv_current_use_money'");
        target.tv_current_use_money = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_surplus_times_year, "field 'tv_surplus_times_year'");
        target.tv_surplus_times_year = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_verification_item_name, "field 'tv_verification_item_name'");
        target.tv_verification_item_name = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_emp_name, "field 'tv_emp_name'");
        target.tv_emp_name = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_used_days_year, "field 'll_used_days_year'");
        target.ll_used_days_year = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_subsidy, "field 'll_subsidy'");
        target.ll_subsidy = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_item_agreement, "field 'tv_item_agreement'");
        target.tv_item_agreement = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_sum_days_year, "field 'tv_sum_days_year'");
        target.tv_sum_days_year = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_surplus_days_year, "field 'll_surplus_days_year'");
        target.ll_surplus_days_year = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_single_line_times, "field 'll_single_line_times'");
        target.ll_single_line_times = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_sum_money, "field 'll_sum_money'");
        target.ll_sum_money = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_used_money_year, "field 'll_used_money_year'");
        target.ll_used_money_year = (LinearLayout) view;
    }

    /**
     * Undoes inject by dropping each view reference. After it runs, any activity code touching
     * these fields would throw a NullPointerException, so it belongs only at teardown, when no
     * further view access happens. A field added to inject needs a matching line here, otherwise
     * its view stays referenced after reset.
     */
    public static void reset(com.lorrirex.dfsphoneapp.ui.activity.rightsCardManage.RightsCardVerificationDetailActivity target) {
        target.ll_surplus_times = null;
        target.tv_sum_days = null;
        target.tv_insure_code = null;
        // Nulling the button fields drops only the references held by the activity; the listener
        // set in initEvents stays on the Button objects themselves.
        target.btn_verification_use = null;
        target.tv_verification_dlr_name = null;
        target.tv_subsidy = null;
        target.ll_surplus_days = null;
        target.ll_surplus_money = null;
        target.ll_verification_btns = null;
        target.ll_sum_times = null;
        target.tv_single_line_days = null;
        target.ll_used_money = null;
        target.tv_cust_name = null;
        target.tv_vin = null;
        target.tv_surplus_times = null;
        target.ll_surplus_times_year = null;
        target.btn_verification_cancel = null;
        target.tv_used_money_title = null;
        target.tv_surplus_days = null;
        target.tv_verification_code = null;
        target.tv_rightscard_num = null;
        target.tv_current_use_times = null;
        target.ll_current_use_days = null;
        target.tv_deadline = null;
        target.tv_used_money = null;
        target.ll_used_days = null;
        target.ll_used_times = null;
        target.tv_single_line_times = null;
        target.ll_single_line_money = null;
        target.ll_surplus_money_year = null;
        target.tv_sale_dlr_title = null;
        target.tv_sum_times = null;
        target.tv_surplus_money = null;
        target.tv_current_use_days = null;
        target.tv_sum_times_year = null;
        target.tv_sale_dlr_name = null;
        target.tv_surplus_days_year = null;
        target.ll_single_line_days = null;
        target.ll_insure_code = null;
        target.ll_sum_days = null;
        target.tv_used_times = null;
        target.tv_used_days_year = null;
        target.tv_certification = null;
        target.tv_used_times_year = null;
        target.ll_sum_money_year = null;
        target.tv_cust_phone = null;
        target.tv_used_money_year = null;
        target.ll_current_use_times = null;
        target.ll_current_use_money = null;
        target.tv_used_days = null;
        target.ll_used_times_year = null;
        target.ll_sum_times_year = null;
        target.tv_link_bill_code = null;
        target.tv_surplus_money_year = null;
        target.tv_single_line_money = null;
        target.tv_sum_money_title = null;
        target.tv_sum_money = null;
        target.tv_current_use_money_title = null;
        target.ll_link_bill_code = null;
        target.tv_sum_money_year = null;
        target.ll_sum_days_year = null;
        target.tv_current_use_money = null;
        target.tv_surplus_times_year = null;
        target.tv_verification_item_name = null;
        target.tv_emp_name = null;
        target.ll_used_days_year = null;
        target.ll_subsidy = null;
        target.tv_item_agreement = null;
        target.tv_sum_days_year = null;
        target.ll_surplus_days_year = null;
        target.ll_single_line_times = null;
        target.ll_sum_money = null;
        // The order of clearing has no effect, since each assignment is independent of the others.
        target.ll_used_money_year = null;
    }
}
