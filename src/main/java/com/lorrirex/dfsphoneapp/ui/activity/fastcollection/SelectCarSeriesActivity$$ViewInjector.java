/*
 * Binds the brand label and the series list of SelectCarSeriesActivity to the views with matching
 * ids in the given source, and sets both fields back to null on reset.
 */
package com.lorrirex.dfsphoneapp.ui.activity.fastcollection;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

import zrc.widget.ZrcListView;

public class SelectCarSeriesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.fastcollection.SelectCarSeriesActivity target, Object source) {
    View view;
    // The quoted field name only feeds ButterKnife's error message when the id cannot be found in
    // the source.
    view = finder.findRequiredView(source, R.id.tv_car_brand, "field 'tv_car_brand'");
    target.tv_car_brand = (TextView) view;
    view = finder.findRequiredView(source, R.id.zlv_car_brand_series, "field 'zlv_car_brand_series'");
    target.zlv_car_brand_series = (ZrcListView) view;
  }

  /**
   * Nulls the bound views so they are not used after the views are torn down.
   */
  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.fastcollection.SelectCarSeriesActivity target) {
    target.tv_car_brand = null;
    target.zlv_car_brand_series = null;
  }
}
