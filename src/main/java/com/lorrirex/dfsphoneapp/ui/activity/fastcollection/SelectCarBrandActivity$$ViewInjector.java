/*
 * Binds and unbinds the list view of SelectCarBrandActivity for ButterKnife. inject finds
 * zlv_car_brand_series inside source and assigns it to the activity's field, and reset sets that
 * field back to null.
 */
package com.lorrirex.dfsphoneapp.ui.activity.fastcollection;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

import zrc.widget.ZrcListView;

public class SelectCarBrandActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.fastcollection.SelectCarBrandActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zlv_car_brand_series, "field 'zlv_car_brand_series'");
    target.zlv_car_brand_series = (ZrcListView) view;
  }

  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.fastcollection.SelectCarBrandActivity target) {
    target.zlv_car_brand_series = null;
  }
}
