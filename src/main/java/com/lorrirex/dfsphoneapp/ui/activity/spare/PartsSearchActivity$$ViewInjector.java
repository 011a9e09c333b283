/*
 * Binds the search screen's views: inject looks up the required search editor and parts list in
 * the source through the finder and stores them on the activity, and reset sets both fields back
 * to null.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

public class PartsSearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PartsSearchActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // failure message.
    view = finder.findRequiredView(source, R.id.et_parts_search, "field 'et_parts_search'");
    target.et_parts_search = (FastDeleteEditText) view;
    view = finder.findRequiredView(source, R.id.lv_inventory_partslist, "field 'lv_inventory_partslist'");
    target.lv_inventory_partslist = (ListView) view;
  }

  public static void reset(PartsSearchActivity target) {
    target.et_parts_search = null;
    target.lv_inventory_partslist = null;
  }
}
