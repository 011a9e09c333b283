/*
 * Connects GetAssetInventoryMissionActivity to its layout. Seven views are found and cast into the
 * activity's fields. Four of them also get click listeners that call search, download,
 * selectStartDate and selectEndDate. The back image has no field and gets only a listener, which
 * calls back.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.assetinventory;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

public class GetAssetInventoryMissionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.stocktaking.assetinventory.GetAssetInventoryMissionActivity target, Object source) {
    View view;
    // Each lookup fails if the id is missing from source, and the description names the field and
    // handler for that error. The listener captures the final target, so a click calls the
    // activity instance passed in.
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'search'");
    target.btnSearch = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.search(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'download'");
    target.btnDownload = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.download(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lv_get_mission, "field 'lvGetMission'");
    target.lvGetMission = (zrc.widget.ZrcListView) view;
    // cbSelect gets no click listener here; the activity attaches its own checked-change listener
    // in initEvents.
    view = finder.findRequiredView(source, R.id.cb_select, "field 'cbSelect'");
    target.cbSelect = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.tv_start_date, "field 'tvStartDate' and method 'selectStartDate'");
    target.tvStartDate = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.selectStartDate(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_end_date, "field 'tvEndDate' and method 'selectEndDate'");
    target.tvEndDate = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.selectEndDate(p0);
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

  /**
   * Nulls the seven fields so the views are no longer reached through them. The listeners set by
   * inject still hold target.
   */
  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.stocktaking.assetinventory.GetAssetInventoryMissionActivity target) {
    target.btnSearch = null;
    target.tvTitle = null;
    target.btnDownload = null;
    target.lvGetMission = null;
    target.cbSelect = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
  }
}
