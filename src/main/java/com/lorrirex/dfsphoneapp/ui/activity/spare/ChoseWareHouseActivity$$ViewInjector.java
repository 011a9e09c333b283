/*
 * Binds ChoseWareHouseActivity's pull-to-refresh list to its field by id as a required view, and
 * reset sets that field back to null.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

import zrc.widget.ZrcListView;

public class ChoseWareHouseActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.spare.ChoseWareHouseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zlv_chosewarehouse_list, "field 'zlv_chosewarehouse_list'");
    target.zlv_chosewarehouse_list = (ZrcListView) view;
  }

  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.spare.ChoseWareHouseActivity target) {
    target.zlv_chosewarehouse_list = null;
  }
}
