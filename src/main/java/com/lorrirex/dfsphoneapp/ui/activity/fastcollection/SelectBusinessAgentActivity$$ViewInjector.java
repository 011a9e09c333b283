/*
 * Binds and unbinds the list view of SelectBusinessAgentActivity for ButterKnife. inject finds the
 * zlv_business_agent view inside source and stores it in the activity's field. reset sets that
 * field back to null so the activity no longer holds the view.
 */
package com.lorrirex.dfsphoneapp.ui.activity.fastcollection;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

import zrc.widget.ZrcListView;

public class SelectBusinessAgentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.fastcollection.SelectBusinessAgentActivity target, Object source) {
    View view;
    // This is a required lookup, and the quoted text names the field in the error raised when the
    // layout has no view with this id.
    view = finder.findRequiredView(source, R.id.zlv_business_agent, "field 'zlv_business_agent'");
    target.zlv_business_agent = (ZrcListView) view;
  }

  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.fastcollection.SelectBusinessAgentActivity target) {
    target.zlv_business_agent = null;
  }
}
