/*
 * Binds the title text view, the mission list and the right-hand button of AssetInventoryActivity
 * from the source layout. It wires the right button to getMissions and the back image to
 * clickBack. reset clears only the three field references and leaves the listeners attached to the
 * views.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.assetinventory;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

public class AssetInventoryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.stocktaking.assetinventory.AssetInventoryActivity target, Object source) {
    View view;
    // findRequiredView uses the description string, which names the field and method being served,
    // in its error when the id is absent. The cast then ties each field's type to the layout's
    // view type.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.lv_mission, "field 'lvMission'");
    target.lvMission = (zrc.widget.ZrcListView) view;
    view = finder.findRequiredView(source, R.id.btn_right_text_first, "field 'btnRightText' and method 'getMissions'");
    target.btnRightText = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.getMissions(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickBack(p0);
        }
      });
  }

  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.stocktaking.assetinventory.AssetInventoryActivity target) {
    target.tvTitle = null;
    target.lvMission = null;
    target.btnRightText = null;
  }
}
