/*
 * Binds ChoseWareHousePlaceActivity's scan button, warehouse name label, search box and list from
 * the given source into the activity's fields, and routes scan-button clicks to wareHouseScan.
 * reset clears those four fields.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

import zrc.widget.ZrcListView;

public class ChoseWareHousePlaceActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final ChoseWareHousePlaceActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and its message names the quoted field, so a
    // layout missing any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.btn_warehouseplace_scan, "field 'btn_warehouseplace_scan' and method 'wareHouseScan'");
    target.btn_warehouseplace_scan = (ImageButton) view;
    // The anonymous listener captures target, so each click calls wareHouseScan on the activity
    // that was passed to inject.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.wareHouseScan();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_warehousplace_warehousename, "field 'tv_warehousplace_warehousename'");
    target.tv_warehousplace_warehousename = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_warehouseplace_search, "field 'et_warehouseplace_search'");
    target.et_warehouseplace_search = (FastDeleteEditText) view;
    view = finder.findRequiredView(source, R.id.zlv_chosewarehouseplacs_list, "field 'zlv_chosewarehouseplacs_list'");
    target.zlv_chosewarehouseplacs_list = (ZrcListView) view;
  }

  /**
   * Only the field references are nulled here; the click listener set during inject stays on the
   * button view.
   */
  public static void reset(ChoseWareHousePlaceActivity target) {
    target.btn_warehouseplace_scan = null;
    target.tv_warehousplace_warehousename = null;
    target.et_warehouseplace_search = null;
    target.zlv_chosewarehouseplacs_list = null;
  }
}
