/*
 * Binds the VIN result screen's four views into the activity. inject finds each required view by
 * id in the source and casts it to TextView, EditText or ImageView before storing it in the
 * matching field.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

public class VinPictrueActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory.VinPictrueActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm'");
    target.tv_confirm = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_vin, "field 'tv_vin'");
    target.tv_vin = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_vin, "field 'et_vin'");
    target.et_vin = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_vin, "field 'iv_vin'");
    target.iv_vin = (ImageView) view;
  }

  /**
   * Sets all four fields back to null, so the activity no longer holds its views.
   */
  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory.VinPictrueActivity target) {
    target.tv_confirm = null;
    target.tv_vin = null;
    target.et_vin = null;
    target.iv_vin = null;
  }
}
