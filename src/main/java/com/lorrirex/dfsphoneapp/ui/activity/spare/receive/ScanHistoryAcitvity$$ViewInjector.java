/*
 * Looks up the scan-history screen's search field, start and end date labels, and history list
 * from the layout, and stores them in the activity's fields; reset nulls them again. No listeners
 * are attached here, because the activity sets its own in initEvents.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.receive;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

import zrc.widget.ZrcListView;

/**
 * 绑定控件
 *
 */
public class ScanHistoryAcitvity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.spare.receive.ScanHistoryAcitvity target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.et_search_key, "field 'et_search_key'");
    target.et_search_key = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_start_date, "field 'tv_start_date'");
    target.tv_start_date = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_history, "field 'lv_history'");
    target.lv_history = (ZrcListView) view;
    view = finder.findRequiredView(source, R.id.tv_end_date, "field 'tv_end_date'");
    target.tv_end_date = (TextView) view;
  }

  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.spare.receive.ScanHistoryAcitvity target) {
    target.et_search_key = null;
    target.tv_start_date = null;
    target.lv_history = null;
    target.tv_end_date = null;
  }
}
