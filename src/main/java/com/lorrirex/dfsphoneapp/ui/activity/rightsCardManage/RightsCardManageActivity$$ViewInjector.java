/*
 * Attaches the three clickable rows of RightsCardManageActivity to its fields, and detaches them
 * again. inject must run after the layout is set, because every view is looked up in source.
 */
package com.lorrirex.dfsphoneapp.ui.activity.rightsCardManage;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

public class RightsCardManageActivity$$ViewInjector {
  /**
   * Each row goes through findRequiredView, which throws with the quoted field description when
   * the id is missing from source. The layout must therefore contain all three ids.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.rightsCardManage.RightsCardManageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_verification_by_inputCode, "field 'll_verification_by_inputCode'");
    target.ll_verification_by_inputCode = view;
    view = finder.findRequiredView(source, R.id.ll_verification_history, "field 'll_verification_history'");
    target.ll_verification_history = view;
    view = finder.findRequiredView(source, R.id.ll_verification_by_QRCode, "field 'll_verification_by_QRCode'");
    target.ll_verification_by_QRCode = view;
  }

  /**
   * Nulls the same three fields, so the activity stops holding the row views.
   */
  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.rightsCardManage.RightsCardManageActivity target) {
    target.ll_verification_by_inputCode = null;
    target.ll_verification_history = null;
    target.ll_verification_by_QRCode = null;
  }
}
