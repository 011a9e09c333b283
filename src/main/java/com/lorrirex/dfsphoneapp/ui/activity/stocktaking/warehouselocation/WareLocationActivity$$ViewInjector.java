/*
 * Binds WareLocationActivity's single list field to the view with id lv_warelocation_warelist
 * through the ButterKnife finder, failing if that view is missing. reset sets the field back to
 * null.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.warehouselocation;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

import zrc.widget.ZrcListView;

public class WareLocationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WareLocationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_warelocation_warelist, "field 'lv_warelocation_warelist'");
    target.lv_warelocation_warelist = (ZrcListView) view;
  }

  public static void reset(WareLocationActivity target) {
    target.lv_warelocation_warelist = null;
  }
}
