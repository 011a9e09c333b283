/*
 * Binds the five views MainPageActivity uses to its fields and clears them again; inject needs the
 * layout already set, because each field is found by id in the source.
 */
package com.lorrirex.dfsphoneapp.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

public class MainPageActivity$$ViewInjector {
  /**
   * Each lookup is required, and its result is cast to the field's type; the quoted text names the
   * field in the lookup's error message.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.MainPageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dots_ll, "field 'dots_ll'");
    target.dots_ll = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_mainpage_empname, "field 'tv_mainpage_empname'");
    target.tv_mainpage_empname = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mainpage_stationname, "field 'tv_mainpage_stationname'");
    target.tv_mainpage_stationname = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mainpage_dlrname, "field 'tv_mainpage_dlrname'");
    target.tv_mainpage_dlrname = (TextView) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = (ViewPager) view;
  }

  /**
   * Nulls exactly the fields that inject set.
   */
  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.MainPageActivity target) {
    target.dots_ll = null;
    target.tv_mainpage_empname = null;
    target.tv_mainpage_stationname = null;
    target.tv_mainpage_dlrname = null;
    target.viewpager = null;
  }
}
