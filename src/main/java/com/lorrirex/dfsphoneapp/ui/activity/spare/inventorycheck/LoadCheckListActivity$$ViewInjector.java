/*
 * Binds the screen's views once its layout is set. inject looks up the list view and stores it in
 * the target's field. It also routes clicks on the download button to the target's DownloadList,
 * passing the clicked view. reset clears the stored list view.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.inventorycheck;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

import zrc.widget.ZrcListView;

public class LoadCheckListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoadCheckListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_loadlist_list, "field 'lv_loadlist_list'");
    target.lv_loadlist_list = (ZrcListView) view;
    view = finder.findRequiredView(source, R.id.btn_loadlist_download, "method 'DownloadList'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.DownloadList(p0);
        }
      });
  }

  public static void reset(LoadCheckListActivity target) {
    target.lv_loadlist_list = null;
  }
}
