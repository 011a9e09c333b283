/*
 * Binds the views of ResultActivity's layout to its fields and attaches click listeners that
 * forward to its handlers. inject looks up each id in source through the finder, casts the view to
 * the field's widget type and stores it on target. The third argument names the field or method
 * that needs the view, and the finder uses it in its error when the id is absent. reset nulls the
 * same ten fields, so the views are no longer reachable through them until inject runs again.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.assetinventory;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

public class ResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // The difference-type view is both stored as etType and made clickable, so tapping it opens
    // the type picker through showDifferenceType.
    view = finder.findRequiredView(source, R.id.et_difference_type, "field 'etType' and method 'showDifferenceType'");
    target.etType = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.showDifferenceType(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_difference_reason, "field 'etReason'");
    target.etReason = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_asset_user, "field 'tvAssetUser'");
    target.tvAssetUser = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_asset_model, "field 'tvAssetModel'");
    target.tvAssetModel = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_asset_code, "field 'tvAssetCode'");
    target.tvAssetCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_asset_name, "field 'tvAssetName'");
    target.tvAssetName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_asset_dealed_num, "field 'dealedNum'");
    target.dealedNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_asset_current_num, "field 'currentNum'");
    target.currentNum = (TextView) view;
    // The confirm and back buttons get no fields. Only their listeners refer to them, through the
    // final target, which is why reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'confirm'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.confirm(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.back(p0);
        }
      });
  }
  public static void reset(ResultActivity target) {
    target.tvTitle = null;
    target.etType = null;
    target.etReason = null;
    target.tvAssetUser = null;
    target.tvAssetModel = null;
    target.tvAssetCode = null;
    target.tvAssetName = null;
    target.dealedNum = null;
    target.rootView = null;
    target.currentNum = null;
  }
}
