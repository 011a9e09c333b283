/*
 * Binds ReceiveAllListActivity's receive list and counter text to their layout views by id, and
 * sends clicks on the search, scan and finish controls to searchPart, scanPart and saveData.
 * inject must run after the content view exists, and reset clears only the two view fields.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.receive;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

import zrc.widget.ZrcListView;

public class ReceiveAllListActivity$$ViewInjector {

  /**
   * findRequiredView throws if an id is absent from source; the quoted text names the field or
   * method in that error.
   */
  public static void inject(final ButterKnife.Finder finder, final ReceiveAllListActivity target, Object source) {
    View view;


    view = finder.findRequiredView(source, R.id.zlv_receiveall_list, "field 'zlv_receiveall_list'");
    target.zlv_receiveall_list = (ZrcListView) view;

    view = finder.findRequiredView(source, R.id.tv_receive_receivenum, "field 'tv_receive_receivenum'");
    target.tv_receive_receivenum = (TextView) view;


    view = finder.findRequiredView(source, R.id.tv_parts_search, "method 'searchPart'");
    view.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View p0) {
                target.searchPart();
              }
            });

    view = finder.findRequiredView(source, R.id.btn_parts_scan, "method 'scanPart'");
    view.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View p0) {
                target.scanPart();
              }
            });

    view = finder.findRequiredView(source, R.id.btn_receive_finish, "method 'saveData'");
    view.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View p0) {
                target.saveData();
              }
            });
  }

  /**
   * Only the two view fields are cleared; the click listeners set in inject stay on their views.
   */
  public static void reset(ReceiveAllListActivity target) {
    target.zlv_receiveall_list = null;
    target.tv_receive_receivenum = null;
  }
}
