/*
 * Binds the pick screen's view fields to views found by id in `source`, and wires four clickable
 * views to the activity's `saveData`, `searchPart`, `selectWarehouse` and `scanPart` methods.
 * `inject` must run before the activity reads any of these fields. `reset` later clears only the
 * stored view references. Each lookup passes a description naming the field or method, which
 * ButterKnife puts in its error when a required view is missing from the layout.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.pick;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

public class PickMainPageActivity$$ViewInjector {
  /**
   * One local `view` is reused for every lookup. Each cast assumes the layout declares that id
   * with the matching widget type; a different type fails with a ClassCastException during
   * injection.
   */
  public static void inject(ButterKnife.Finder finder, final PickMainPageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_pick_shouldreceive, "field 'tv_pick_shouldreceive'");
    target.tv_pick_shouldreceive = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_pick_remark, "field 'et_pick_remark'");
    target.et_pick_remark = (FastDeleteEditText) view;
    view = finder.findRequiredView(source, R.id.tv_pick_relateordercode, "field 'tv_pick_relateordercode'");
    target.tv_pick_relateordercode = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_pick_partsreceivenum, "field 'et_pick_partsreceivenum'");
    target.et_pick_partsreceivenum = (FastDeleteEditText) view;
    view = finder.findRequiredView(source, R.id.btn_pick_addreveive, "field 'btn_pick_addreveive'");
    target.btn_pick_addreveive = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_pick_lessreceive, "field 'btn_pick_lessreceive'");
    target.btn_pick_lessreceive = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.tv_pick_warehouse, "field 'tv_pick_warehouse'");
    target.tv_pick_warehouse = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pick_partscode, "field 'tv_pick_partscode'");
    target.tv_pick_partscode = (TextView) view;
    // The save button is the only view that is both stored in a field and given a click listener.
    // A click forwards to `saveData` on the same target.
    view = finder.findRequiredView(source, R.id.btn_pick_save, "field 'btn_pick_save' and method 'saveData'");
    target.btn_pick_save = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.saveData();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pick_relateordercodelable, "field 'tv_pick_relateordercodelable'");
    target.tv_pick_relateordercodelable = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pick_partsname, "field 'tv_pick_partsname'");
    target.tv_pick_partsname = (TextView) view;
    // The search text, warehouse row and scan button are only wired for clicks and are never
    // stored on the target, so `reset` has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.tv_parts_search, "method 'searchPart'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.searchPart();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_pick_warehouse, "method 'selectWarehouse'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.selectWarehouse();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_parts_scan, "method 'scanPart'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.scanPart();
        }
      });
  }

  /**
   * Sets the eleven stored view fields to null. Click listeners already attached to the views stay
   * on those views.
   */
  public static void reset(PickMainPageActivity target) {
    target.tv_pick_shouldreceive = null;
    target.et_pick_remark = null;
    target.tv_pick_relateordercode = null;
    target.et_pick_partsreceivenum = null;
    target.btn_pick_addreveive = null;
    target.btn_pick_lessreceive = null;
    target.tv_pick_warehouse = null;
    target.tv_pick_partscode = null;
    target.btn_pick_save = null;
    target.tv_pick_relateordercodelable = null;
    target.tv_pick_partsname = null;
  }
}
