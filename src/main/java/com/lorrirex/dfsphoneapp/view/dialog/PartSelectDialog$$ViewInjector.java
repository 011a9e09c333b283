/*
 * Binds PartSelectDialog's list and parts-code text view from the inflated layout by resource id,
 * failing if either id is missing; reset sets both fields back to null.
 */
package com.lorrirex.dfsphoneapp.view.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

public class PartSelectDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, PartSelectDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_dialogpartsselect_list, "field 'lv_dialogpartsselect_list'");
    target.lv_dialogpartsselect_list = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_dialogpartsselect_partscode, "field 'tv_dialogpartsselect_partscode'");
    target.tv_dialogpartsselect_partscode = (TextView) view;
  }

  public static void reset(PartSelectDialog target) {
    target.lv_dialogpartsselect_list = null;
    target.tv_dialogpartsselect_partscode = null;
  }
}
