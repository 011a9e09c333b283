/*
 * Binds the view with id zlv_makestockoutbill_list from source into the target's list field, and
 * findRequiredView fails if that view is absent; reset clears that field to null.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.stockout;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

import zrc.widget.ZrcListView;

public class MakeStockOutBillActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MakeStockOutBillActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zlv_makestockoutbill_list, "field 'zlv_makestockoutbill_list'");
    target.zlv_makestockoutbill_list = (ZrcListView)view;
  }

  public static void reset(MakeStockOutBillActivity target) {
    target.zlv_makestockoutbill_list = null;
  }
}
