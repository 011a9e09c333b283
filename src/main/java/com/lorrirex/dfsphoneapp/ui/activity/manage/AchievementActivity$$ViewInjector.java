/*
 * Binds AchievementActivity's views once its layout is set. inject looks up the reload overlay and
 * the WebView by id, reporting the named field or method when a view is missing, and wires the
 * reload button to ReloadUrl. reset clears only the two view fields.
 */
package com.lorrirex.dfsphoneapp.ui.activity.manage;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

public class AchievementActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.manage.AchievementActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_reload, "field 'view_reload'");
    target.view_reload = view;
    view = finder.findRequiredView(source, R.id.myWebView, "field 'wv'");
    target.wv = (WebView) view;
    // The button is not stored in a field; only its click listener holds on to target.
    view = finder.findRequiredView(source, R.id.btn_reload, "method 'ReloadUrl'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.ReloadUrl();
        }
      });
  }

  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.manage.AchievementActivity target) {
    target.view_reload = null;
    target.wv = null;
  }
}
