/*
 * Binds the views of AfterInventoryActivity's layout to its seven fields and wires its two buttons
 * to the Cancel and take handlers. inject finds each id in source through the finder, casts the
 * view and stores it on target. The description string names the field or method that needs the
 * view, and the finder uses it in its error when the id is missing. reset nulls the seven view
 * fields again.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

public class AfterInventoryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AfterInventoryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_afterinventory_add, "field 'tv_afterinventory_add'");
    target.tv_afterinventory_add = (TextView) view;
    // The frame stored here is what take captures as the saved photo, so its contents decide what
    // ends up in the picture.
    view = finder.findRequiredView(source, R.id.fl_afterinventory_shoot, "field 'fl_afterinventory_shoot'");
    target.fl_afterinventory_shoot = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tv_afterinventory_num, "field 'tv_afterinventory_num'");
    target.tv_afterinventory_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_afterinventory_picture, "field 'iv_afterinventory_picture'");
    target.iv_afterinventory_picture = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_afterinventory_lalo, "field 'tv_afterinventory_lalo'");
    target.tv_afterinventory_lalo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_afterinventory_timename, "field 'tv_afterinventory_timename'");
    target.tv_afterinventory_timename = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_afterinventory_vin, "field 'tv_afterinventory_vin'");
    target.tv_afterinventory_vin = (TextView) view;
    // The buttons get no fields. Their listeners keep the final target, and reset leaves those
    // listeners in place.
    view = finder.findRequiredView(source, R.id.btn_afterinventory_cancel, "method 'Cancel'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.Cancel(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_afterinventory_take, "method 'take'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.take(p0);
        }
      });
  }
  public static void reset(AfterInventoryActivity target) {
    target.tv_afterinventory_add = null;
    target.fl_afterinventory_shoot = null;
    target.tv_afterinventory_num = null;
    target.iv_afterinventory_picture = null;
    target.tv_afterinventory_lalo = null;
    target.tv_afterinventory_timename = null;
    target.tv_afterinventory_vin = null;
  }
}
