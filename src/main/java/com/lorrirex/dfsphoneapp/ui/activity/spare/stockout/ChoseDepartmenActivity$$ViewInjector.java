/*
 * Binds the view with id zlv_chosedepartment_list from source into the target's list field, and
 * findRequiredView fails if that view is absent; reset sets the field back to null.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.stockout;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

import zrc.widget.ZrcListView;

public class ChoseDepartmenActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChoseDepartmenActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zlv_chosedepartment_list, "field 'zlv_chosedepartment_list'");
    target.zlv_chosedepartment_list = (ZrcListView)view;
  }

  public static void reset(ChoseDepartmenActivity target) {
    target.zlv_chosedepartment_list = null;
  }
}
