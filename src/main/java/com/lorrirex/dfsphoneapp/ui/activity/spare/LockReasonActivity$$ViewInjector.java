/*
 * Binds LockReasonActivity's remark field, save button and reason list from the given source into
 * the activity's fields; reset nulls those same three fields.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

public class LockReasonActivity$$ViewInjector {

  /**
   * Each lookup uses findRequiredView, so a missing id throws with the quoted field name and
   * binding stops there.
   */
  public static void inject(ButterKnife.Finder finder, final LockReasonActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_lockreason_remark, "field 'et_lockreason_remark'");
    target.et_lockreason_remark = (FastDeleteEditText) view;
    view = finder.findRequiredView(source, R.id.btn_lockreason_save, "field 'btn_lockreason_save'");
    target.btn_lockreason_save = (Button) view;
    view = finder.findRequiredView(source, R.id.lv_lockreason_reasonlist, "field 'lv_lockreason_reasonlist'");
    target.lv_lockreason_reasonlist = (ListView) view;
  }

  public static void reset(LockReasonActivity target) {
    target.et_lockreason_remark = null;
    target.btn_lockreason_save = null;
    target.lv_lockreason_reasonlist = null;
  }
}
