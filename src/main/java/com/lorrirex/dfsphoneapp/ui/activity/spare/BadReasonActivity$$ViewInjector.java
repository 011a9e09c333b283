/*
 * Binds the three views of BadReasonActivity's layout to its fields and clears them again: inject
 * looks each view up by id as a required view, casts it to the field's type and stores it on the
 * target, while reset sets the same three fields back to null.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

public class BadReasonActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.spare.BadReasonActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_badreason_reasonlist, "field 'lv_badreason_reasonlist'");
    target.lv_badreason_reasonlist = (ListView) view;
    view = finder.findRequiredView(source, R.id.btn_badreason_save, "field 'btn_badreason_save'");
    target.btn_badreason_save = (Button) view;
    view = finder.findRequiredView(source, R.id.et_badreason_remark, "field 'et_badreason_remark'");
    target.et_badreason_remark = (FastDeleteEditText) view;
  }

  /**
   * Clears every field that inject set, so the target keeps no views.
   */
  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.spare.BadReasonActivity target) {
    target.lv_badreason_reasonlist = null;
    target.btn_badreason_save = null;
    target.et_badreason_remark = null;
  }
}
