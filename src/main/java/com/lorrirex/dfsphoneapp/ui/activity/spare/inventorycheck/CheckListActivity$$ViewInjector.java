/*
 * Wires a CheckListActivity to its layout: inject finds the required list view and two buttons in
 * source through the finder. It stores the list in the activity's field and routes each button's
 * click to startcheck or deletelist with the clicked view.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.inventorycheck;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

public class CheckListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CheckListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_checklist_list, "field 'lv_checklist_list'");
    target.lv_checklist_list = (ListView) view;
    view = finder.findRequiredView(source, R.id.btn_checklist_start, "method 'startcheck'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.startcheck(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_checklist_delete, "method 'deletelist'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.deletelist(p0);
        }
      });
  }

  /**
   * Only the list field is cleared, and the button click listeners stay attached.
   */
  public static void reset(CheckListActivity target) {
    target.lv_checklist_list = null;
  }
}
