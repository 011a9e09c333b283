/*
 * Binds the five view fields of InventoryPartsScanDialog from an inflated layout source by
 * resource id, and makes the confirm and cancel buttons call the dialog's sure and cancel methods.
 * The dialog's onCreate calls inject through ButterKnife.inject, and reset clears the same fields
 * again. Each findRequiredView call fails if its id is absent from the layout, and the description
 * string names the field or method in that failure message.
 */
package com.lorrirex.dfsphoneapp.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

public class InventoryPartsScanDialog$$ViewInjector {
  /**
   * target is final because the two anonymous click listeners capture it and call back into it for
   * as long as the buttons exist.
   */
  public static void inject(ButterKnife.Finder finder, final InventoryPartsScanDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_dialogpartsscan_partscode, "field 'tv_dialogpartsscan_partscode'");
    target.tv_dialogpartsscan_partscode = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_dialogpartsscan_sure, "field 'btn_dialogpartsscan_sure' and method 'sure'");
    target.btn_dialogpartsscan_sure = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.sure(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_dialogpartsscan_cancel, "field 'btn_dialogpartsscan_cancel' and method 'cancel'");
    target.btn_dialogpartsscan_cancel = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.cancel(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lv_dialogpartsscan_list, "field 'lv_dialogpartsscan_list'");
    target.lv_dialogpartsscan_list = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_dialogpartsscan_includein, "field 'tv_dialogpartsscan_includein'");
    target.tv_dialogpartsscan_includein = (TextView) view;
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay attached to the
   * buttons themselves.
   */
  public static void reset(InventoryPartsScanDialog target) {
    target.tv_dialogpartsscan_partscode = null;
    target.btn_dialogpartsscan_sure = null;
    target.btn_dialogpartsscan_cancel = null;
    target.lv_dialogpartsscan_list = null;
    target.tv_dialogpartsscan_includein = null;
  }
}
