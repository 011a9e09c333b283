/*
 * Binds the inventory-capture screen's views into a StartInventoryActivity, wires its click
 * handlers, and can clear those bindings again. inject looks up each id through the Finder on the
 * given source and casts it to the field's type. For views that have a handler method, it attaches
 * a listener that passes the clicked view to that activity method. reset nulls the field
 * references only and leaves the listeners on the views.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

public class StartInventoryActivity$$ViewInjector {
  /**
   * Every id is fetched with findRequiredView, and the description string names the field or
   * method being bound in the failure message. A missing view therefore stops injection instead of
   * leaving a field null.
   */
  public static void inject(ButterKnife.Finder finder, final StartInventoryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_startinventory_nametime, "field 'tv_startinventory_nametime'");
    target.tv_startinventory_nametime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_startinventory_lalo, "field 'tv_startinventory_lalo'");
    target.tv_startinventory_lalo = (TextView) view;
    view = finder.findRequiredView(source, R.id.sv_startinventory_photo, "field 'sv_startinventory_photo'");
    target.sv_startinventory_photo = (SurfaceView) view;
    view = finder.findRequiredView(source, R.id.tv_startinventory_num, "field 'tv_startinventory_num'");
    target.tv_startinventory_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_startinventory_address, "field 'tv_startinventory_address'");
    target.tv_startinventory_address = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_startinventory_hint, "field 'll_startinventory_hint'");
    target.ll_startinventory_hint = (LinearLayout) view;
    // This view is both stored in a field and given a click listener, so takephoto receives the
    // same ImageButton as p0.
    view = finder.findRequiredView(source, R.id.btn_startinventory_takephoto, "field 'btn_startinventory_takephoto' and method 'takephoto'");
    target.btn_startinventory_takephoto = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.takephoto(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_startinventory_vin, "field 'tv_startinventory_vin'");
    target.tv_startinventory_vin = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_startinventory_flash, "field 'btn_startinventory_flash'");
    target.btn_startinventory_flash = (ImageButton) view;
    // The cancel, location, control-area and VIN views are bound only for clicks. No field keeps a
    // reference to them, which is why reset does not mention them.
    view = finder.findRequiredView(source, R.id.btn_startinventory_cancel, "method 'Cancel'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.Cancel(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_startinventory_location, "method 'startLocation'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.startLocation(p0);
        }
      });
    // The handler is called as atuofocuse on the target, so the activity method must keep exactly
    // that name.
    view = finder.findRequiredView(source, R.id.rl_startinventory_control, "method 'atuofocuse'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.atuofocuse(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_startinventory_vin, "method 'getVin'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.getVin(p0);
        }
      });
  }

  /**
   * Clears the nine fields that inject assigned. They stay null until inject runs again.
   */
  public static void reset(StartInventoryActivity target) {
    target.tv_startinventory_nametime = null;
    target.tv_startinventory_lalo = null;
    target.sv_startinventory_photo = null;
    target.tv_startinventory_num = null;
    target.tv_startinventory_address = null;
    target.ll_startinventory_hint = null;
    target.btn_startinventory_takephoto = null;
    target.tv_startinventory_vin = null;
    target.btn_startinventory_flash = null;
  }
}
