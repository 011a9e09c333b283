/*
 * Binds the pick-note screen's layout views to the activity's fields by resource id and attaches
 * click listeners that forward to five activity methods. inject must run once the layout is in
 * place, since every lookup needs its id to be present. reset later clears only the field
 * bindings, so the two methods are meant to be used as a pair around the view's lifetime.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.pick;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

import zrc.widget.ZrcListView;

public class GetPickNoteDataActivity$$ViewInjector {
  /**
   * The finder decides how each id is searched for in source. findRequiredView fails with an error
   * naming the quoted field or method text whenever an id is absent, so every id listed here must
   * exist in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.spare.pick.GetPickNoteDataActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_bill_search, "field 'et_bill_search'");
    target.et_bill_search = (FastDeleteEditText) view;
    view = finder.findRequiredView(source, R.id.zlv_getpicknotedata_list, "field 'zlv_getpicknotedata_list'");
    target.zlv_getpicknotedata_list = (ZrcListView) view;
    view = finder.findRequiredView(source, R.id.tv_pickheader_notecode, "field 'tv_pickheader_notecode'");
    target.tv_pickheader_notecode = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_getnotedata_startyear, "field 'tv_getnotedata_startyear'");
    target.tv_getnotedata_startyear = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_getnotedata_startmonth, "field 'tv_getnotedata_startmonth'");
    target.tv_getnotedata_startmonth = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_getnotedata_startday, "field 'tv_getnotedata_startday'");
    target.tv_getnotedata_startday = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_getnotedata_endday, "field 'tv_getnotedata_endday'");
    target.tv_getnotedata_endday = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_getnotedata_endyear, "field 'tv_getnotedata_endyear'");
    target.tv_getnotedata_endyear = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_getnotedata_endmonth, "field 'tv_getnotedata_endmonth'");
    target.tv_getnotedata_endmonth = (TextView) view;
    // The five clickable views are not stored in fields; each only gets a listener that passes the
    // clicked view on to the activity. target is final so these anonymous listeners can capture
    // it.
    view = finder.findRequiredView(source, R.id.ll_starttime, "method 'choseStratTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.choseStratTime(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_searchnotefromtime, "method 'searchNote'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.searchNote(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_endtime, "method 'choseEndTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.choseEndTime(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_downloadpicknotedata, "method 'downLoadData'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.downLoadData(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_note_scan, "method 'scanNote'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.scanNote(p0);
        }
      });
  }

  /**
   * Only the nine view fields are set to null here; the click listeners stay attached to their
   * views and still refer to the target.
   */
  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.spare.pick.GetPickNoteDataActivity target) {
    target.et_bill_search = null;
    target.zlv_getpicknotedata_list = null;
    target.tv_pickheader_notecode = null;
    target.tv_getnotedata_startyear = null;
    target.tv_getnotedata_startmonth = null;
    target.tv_getnotedata_startday = null;
    target.tv_getnotedata_endday = null;
    target.tv_getnotedata_endyear = null;
    target.tv_getnotedata_endmonth = null;
  }
}
