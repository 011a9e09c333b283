/*
 * Binds the stock-type screen's views to ChoseStockTypeActivity fields and wires two click
 * handlers. inject looks up each id in the source, casts the view and stores it, and reset clears
 * the stored references.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.receive;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

import zrc.widget.ZrcListView;

public class ChoseStockTypeActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ChoseStockTypeActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so each of these
    // ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.et_bill_search, "field 'et_bill_search'");
    target.et_bill_search = (FastDeleteEditText) view;
    view = finder.findRequiredView(source, R.id.tv_receive_scanhistroy, "field 'tv_receive_scanhistroy' and method 'ScanHistory'");
    target.tv_receive_scanhistroy = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.ScanHistory(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.zlv_chosestocktype_list, "field 'zlv_chosestocktype_list'");
    target.zlv_chosestocktype_list = (ZrcListView) view;
    // The scan button is only wired to scanNote and is not kept in a field, which is why reset
    // clears just three fields.
    view = finder.findRequiredView(source, R.id.btn_note_scan, "method 'scanNote'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.scanNote(p0);
        }
      });
  }
  public static void reset(ChoseStockTypeActivity target) {
    target.et_bill_search = null;
    target.tv_receive_scanhistroy = null;
    target.zlv_chosestocktype_list = null;
  }
}
