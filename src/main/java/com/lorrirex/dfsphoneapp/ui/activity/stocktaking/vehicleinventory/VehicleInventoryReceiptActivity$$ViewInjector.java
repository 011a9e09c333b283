/*
 * Binds the receipt screen's list: inject finds the required view with id
 * lv_vehicleinventory_receipt in the source and stores it, cast to ZrcListView, in the activity's
 * field, and reset sets that field back to null.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

import zrc.widget.ZrcListView;

public class VehicleInventoryReceiptActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory.VehicleInventoryReceiptActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_vehicleinventory_receipt, "field 'lv_vehicleinventory_receipt'");
    target.lv_vehicleinventory_receipt = (ZrcListView) view;
  }

  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory.VehicleInventoryReceiptActivity target) {
    target.lv_vehicleinventory_receipt = null;
  }
}
