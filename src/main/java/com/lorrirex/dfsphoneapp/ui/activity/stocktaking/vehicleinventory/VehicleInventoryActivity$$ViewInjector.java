/*
 * Copies each of VehicleInventoryActivity's ten view fields from the matching layout view, found
 * by resource id and cast to the field's widget type, and clears those fields again. inject has to
 * run after the activity's content view is set, because the views are looked up inside it. reset
 * reverses inject.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

public class VehicleInventoryActivity$$ViewInjector {
  /**
   * Each lookup goes through the finder on source. findRequiredView throws, naming the quoted
   * field, as soon as an id is absent, so a layout missing any of these ids stops injection at
   * that field.
   */
  public static void inject(ButterKnife.Finder finder, final VehicleInventoryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_vehicleinventory_head, "field 'tv_vehicleinventory_head'");
    target.tv_vehicleinventory_head = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_vehicleinventory_allupload, "field 'btn_vehicleinventory_allupload'");
    target.btn_vehicleinventory_allupload = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_vehicleinventory_info, "field 'tv_vehicleinventory_info'");
    target.tv_vehicleinventory_info = (TextView) view;
    // The btn_vehicleinventory_detail id is stored in the field btn_detail, so the description
    // names the field, not the id.
    view = finder.findRequiredView(source, R.id.btn_vehicleinventory_detail, "field 'btn_detail'");
    target.btn_detail = (Button) view;
    view = finder.findRequiredView(source, R.id.cb_vehicleinventory_allchoice, "field 'cb_vehicleinventory_allchoice'");
    target.cb_vehicleinventory_allchoice = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.btn_vehicleinventory_start, "field 'btn_vehicleinventory_start'");
    target.btn_vehicleinventory_start = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_vehicleinventory_delete, "field 'btn_vehicleinventory_delete'");
    target.btn_vehicleinventory_delete = (Button) view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.root_view = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rv_vehicleinventory_list, "field 'rv_vehicleinventory_list'");
    target.rv_vehicleinventory_list = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.btn_vehicleinventory_startupload, "field 'btn_vehicleinventory_startupload'");
    target.btn_vehicleinventory_startupload = (Button) view;
  }

  /**
   * Sets to null every field that inject assigned, so the activity no longer holds those views
   * after reset.
   */
  public static void reset(VehicleInventoryActivity target) {
    target.tv_vehicleinventory_head = null;
    target.btn_vehicleinventory_allupload = null;
    target.tv_vehicleinventory_info = null;
    target.btn_detail = null;
    target.cb_vehicleinventory_allchoice = null;
    target.btn_vehicleinventory_start = null;
    target.btn_vehicleinventory_delete = null;
    target.root_view = null;
    target.rv_vehicleinventory_list = null;
    target.btn_vehicleinventory_startupload = null;
  }
}
