/*
 * Binds the view with id zlv_choseemp_list from source into the target's list field, and
 * findRequiredView fails if that view is absent; reset clears the field to null.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.stockout;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

import zrc.widget.ZrcListView;

public class ChoseEmpActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChoseEmpActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zlv_choseemp_list, "field 'zlv_choseemp_list'");
    target.zlv_choseemp_list = (ZrcListView)view;
  }

  public static void reset(ChoseEmpActivity target) {
    target.zlv_choseemp_list = null;
  }
}
