/*
 * Binds LocationActivity's ten annotated view fields to views in the inflated layout, and can
 * clear them again. inject looks up each id through the ButterKnife finder and casts the view to
 * the field's declared type. reset sets the same ten fields back to null.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.warehouselocation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.lorrirex.dfsphoneapp.R;

public class LocationActivity$$ViewInjector {
  /**
   * Each lookup is required, so if the layout lacks one of these ids, findRequiredView fails and
   * names the quoted field in its message instead of leaving the field null. A view of a different
   * class fails at the cast. The ten assignments are independent, so their order has no effect.
   */
  public static void inject(ButterKnife.Finder finder, final LocationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_location_getlatitude, "field 'tv_location_getlatitude'");
    target.tv_location_getlatitude = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_location_getlongitude, "field 'tv_location_getlongitude'");
    target.tv_location_getlongitude = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_location_address, "field 'tv_location_address'");
    target.tv_location_address = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_location_getaddress, "field 'tv_location_getaddress'");
    target.tv_location_getaddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_location_latitude, "field 'tv_location_latitude'");
    target.tv_location_latitude = (TextView) view;
    view = finder.findRequiredView(source, R.id.mv_location_map, "field 'mv_location_map'");
    target.mv_location_map = (MapView) view;
    view = finder.findRequiredView(source, R.id.tv_location_longitude, "field 'tv_location_longitude'");
    target.tv_location_longitude = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_location_save, "field 'btn_location_save'");
    target.btn_location_save = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_location_warehousename, "field 'tv_location_warehousename'");
    target.tv_location_warehousename = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_location_location, "field 'btn_location_location'");
    target.btn_location_location = (ImageButton) view;
  }

  /**
   * Nulls exactly the fields that inject set, so any later use of them by the activity throws a
   * NullPointerException.
   */
  public static void reset(LocationActivity target) {
    target.tv_location_getlatitude = null;
    target.tv_location_getlongitude = null;
    target.tv_location_address = null;
    target.tv_location_getaddress = null;
    target.tv_location_latitude = null;
    target.mv_location_map = null;
    target.tv_location_longitude = null;
    target.btn_location_save = null;
    target.tv_location_warehousename = null;
    target.btn_location_location = null;
  }
}
