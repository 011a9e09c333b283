/*
 * Looks up the delete button, start button, list container and note list from the layout and
 * stores them in the receive-note selection activity's fields. It also wires the two buttons so
 * that a tap calls the activity's deleteNote or startReceive. reset clears the same four fields.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.receive;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

import zrc.widget.ZrcListView;

/**
 * 绑定控件与点击事件
 *
 */
public class ReceiveNoteSelectionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.spare.receive.ReceiveNoteSelectionActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and uses this description
    // string in its error message.
    view = finder.findRequiredView(source, R.id.btn_notelist_delete, "field 'btn_notelist_delete' and method 'deleteNote'");
    target.btn_notelist_delete = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.deleteNote();
        }
      });
    target.ll_receivenoteselection_container = (LinearLayout) finder.findRequiredView(source, R.id.ll_receivenoteselection_container, "field 'll_receivenoteselection_container'");
    view = finder.findRequiredView(source, R.id.btn_notelist_start, "field 'btn_notelist_start' and method 'startReceive'");
    target.btn_notelist_start = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.startReceive();
        }
      });
    target.zlv_receivenoteselection_list = (ZrcListView) finder.findRequiredView(source, R.id.zlv_receivenoteselection_list, "field 'zlv_receivenoteselection_list'");
  }

  /**
   * reset only nulls the four field references; the click listeners already set on the buttons
   * stay attached to those views.
   */
  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.spare.receive.ReceiveNoteSelectionActivity target) {
    target.btn_notelist_delete = null;
    target.ll_receivenoteselection_container = null;
    target.btn_notelist_start = null;
    target.zlv_receivenoteselection_list = null;
  }
}
