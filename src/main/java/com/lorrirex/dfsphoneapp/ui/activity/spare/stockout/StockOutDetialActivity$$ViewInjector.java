/*
 * Binds the stock-out detail screen's widgets to its activity. inject finds the total label and
 * the part list by ID in the given source and stores them in the activity's fields. It also
 * attaches click listeners that call stockOutAndSign, scanPart and searchPart on the target.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.stockout;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

import zrc.widget.ZrcListView;

public class StockOutDetialActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StockOutDetialActivity target, Object source) {
    View view;
    // findRequiredView fails when the ID is absent, so the layout must be set on the source before
    // inject runs; the description text names the member in that failure.
    view = finder.findRequiredView(source, R.id.tv_stockout_receivenum, "field 'tv_stockout_receivenum'");
    target.tv_stockout_receivenum = (TextView) view;
    view = finder.findRequiredView(source, R.id.zlv_stockoutdetial_list, "field 'zlv_stockoutdetial_list'");
    target.zlv_stockoutdetial_list = (ZrcListView) view;
    view = finder.findRequiredView(source, R.id.btn_stockout_and_sign, "method 'stockOutAndSign'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v) {
          target.stockOutAndSign();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_parts_scan, "method 'scanPart'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v) {
          target.scanPart();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_parts_search, "method 'searchPart'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v) {
          target.searchPart();
        }
      });
  }

  /**
   * Only the two view fields are cleared; the click listeners stay attached to their views and
   * still hold the target.
   */
  public static void reset(StockOutDetialActivity target) {
    target.tv_stockout_receivenum = null;
    target.zlv_stockoutdetial_list = null;
  }
}
