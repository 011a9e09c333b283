/*
 * Binds SelectDLRActivity's zlv_dlr field to the list view with that id in the source, and nulls
 * it on reset.
 */
package com.lorrirex.dfsphoneapp.ui.activity.fastcollection;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

import zrc.widget.ZrcListView;

public class SelectDLRActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.fastcollection.SelectDLRActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zlv_dlr, "field 'zlv_dlr'");
    target.zlv_dlr = (ZrcListView) view;
  }

  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.fastcollection.SelectDLRActivity target) {
    target.zlv_dlr = null;
  }
}
