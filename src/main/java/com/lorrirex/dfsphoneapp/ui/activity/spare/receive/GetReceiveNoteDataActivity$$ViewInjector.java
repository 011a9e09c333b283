/*
 * Connects the activity's layout to its code by looking up views by id in the given source through
 * the ButterKnife finder. It stores eight views in the activity's fields and attaches click
 * listeners that forward to five activity methods. inject needs the layout to be in place already,
 * because findRequiredView fails when an id is missing, and the description string names the field
 * or method in that failure. reset sets the eight fields back to null but leaves the click
 * listeners on the views.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.receive;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

import zrc.widget.ZrcListView;

public class GetReceiveNoteDataActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GetReceiveNoteDataActivity target, Object source) {
    View view;
    // findRequiredView throws instead of returning null, so a layout without this id stops
    // injection here rather than leaving a null field behind.
    view = finder.findRequiredView(source, R.id.et_bill_search, "field 'et_bill_search'");
    target.et_bill_search = (FastDeleteEditText) view;
    view = finder.findRequiredView(source, R.id.tv_getnotedata_endyear, "field 'tv_getnotedata_endyear'");
    target.tv_getnotedata_endyear = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_getnotedata_endmonth, "field 'tv_getnotedata_endmonth'");
    target.tv_getnotedata_endmonth = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_getnotedata_startyear, "field 'tv_getnotedata_startyear'");
    target.tv_getnotedata_startyear = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_getnotedata_startday, "field 'tv_getnotedata_startday'");
    target.tv_getnotedata_startday = (TextView) view;
    view = finder.findRequiredView(source, R.id.zlv_getreceivenotedata_list, "field 'zlv_getreceivenotedata_list'");
    target.zlv_getreceivenotedata_list = (ZrcListView) view;
    view = finder.findRequiredView(source, R.id.tv_getnotedata_startmonth, "field 'tv_getnotedata_startmonth'");
    target.tv_getnotedata_startmonth = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_getnotedata_endday, "field 'tv_getnotedata_endday'");
    target.tv_getnotedata_endday = (TextView) view;
    // This view is not stored in any field; it is only looked up to attach a listener that
    // forwards the clicked view, as p0, to the activity method.
    view = finder.findRequiredView(source, R.id.ll_endtime, "method 'choseEndTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.choseEndTime(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_note_scan, "method 'scanNote'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.scanNote(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_searchnotefromtime, "method 'searchNote'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.searchNote(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_downloadreceivenotedata, "method 'downLoadData'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.downLoadData(p0);
        }
      });
    // The method name passed in the message and called below must match the activity's method
    // spelled choseStratTime exactly.
    view = finder.findRequiredView(source, R.id.ll_starttime, "method 'choseStratTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.choseStratTime(p0);
        }
      });
  }

  /**
   * Only the eight view fields are cleared; the views themselves keep the listeners set in inject.
   */
  public static void reset(GetReceiveNoteDataActivity target) {
    target.et_bill_search = null;
    target.tv_getnotedata_endyear = null;
    target.tv_getnotedata_endmonth = null;
    target.tv_getnotedata_startyear = null;
    target.tv_getnotedata_startday = null;
    target.zlv_getreceivenotedata_list = null;
    target.tv_getnotedata_startmonth = null;
    target.tv_getnotedata_endday = null;
  }
}
