/*
 * Binds the five views of PickNoteSelectionActivity from its layout, wires its two buttons, and
 * later clears those references. inject looks up each view by id through the Finder and assigns it
 * to the activity's field. It also gives the start and delete buttons click listeners that call
 * startReceive and deleteNote; reset nulls the same five fields.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.pick;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

import zrc.widget.ZrcListView;

public class PickNoteSelectionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.spare.pick.PickNoteSelectionActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout; the description string names the
    // field and method that needed the view, for that error message.
    view = finder.findRequiredView(source, R.id.btn_notelist_start, "field 'btn_notelist_start' and method 'startReceive'");
    target.btn_notelist_start = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.startReceive();
        }
      });
    target.tv_pickheader_notecode = (TextView) finder.findRequiredView(source, R.id.tv_pickheader_notecode, "field 'tv_pickheader_notecode'");
    view = finder.findRequiredView(source, R.id.zlv_picknoteselection_list, "field 'zlv_picknoteselection_list'");
    target.zlv_picknoteselection_list = (ZrcListView) view;
    view = finder.findRequiredView(source, R.id.ll_picknoteselection_container, "field 'll_picknoteselection_container'");
    target.ll_picknoteselection_container = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_notelist_delete, "field 'btn_notelist_delete' and method 'deleteNote'");
    target.btn_notelist_delete = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.deleteNote();
        }
      });
  }

  /**
   * Drops the view references held by the activity; the click listeners set on the views are not
   * removed here.
   */
  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.spare.pick.PickNoteSelectionActivity target) {
    target.btn_notelist_start = null;
    target.tv_pickheader_notecode = null;
    target.zlv_picknoteselection_list = null;
    target.ll_picknoteselection_container = null;
    target.btn_notelist_delete = null;
  }
}
