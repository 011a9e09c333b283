/*
 * Fills the five view fields of SearchActivity from the given source by layout id, casting each
 * view to the field's declared type; the name and phone inputs are held as TextView.
 * findRequiredView fails when an id is not found in the source, so the layout must contain all
 * five ids.
 */
package com.lorrirex.dfsphoneapp.ui.activity.fastcollection;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

public class SearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.fastcollection.SearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_start_date, "field 'tv_start_date'");
    target.tv_start_date = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btn_search'");
    target.btn_search = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_end_date, "field 'tv_end_date'");
    target.tv_end_date = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_phone_num, "field 'et_phone_num'");
    target.et_phone_num = (TextView) view;
  }

  /**
   * After this runs, every one of these fields on the target reads null, so the target must not
   * touch its views again.
   */
  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.fastcollection.SearchActivity target) {
    target.tv_start_date = null;
    target.btn_search = null;
    target.tv_end_date = null;
    target.et_name = null;
    target.et_phone_num = null;
  }
}
