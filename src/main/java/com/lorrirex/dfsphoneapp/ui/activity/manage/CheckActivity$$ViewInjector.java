/*
 * Binds the web view and the reload container from the check screen's layout into CheckActivity's
 * fields, and makes the reload button call ReloadUrl. findRequiredView fails with the quoted
 * description if a view is missing. reset clears the two fields but leaves the click listener in
 * place.
 */
package com.lorrirex.dfsphoneapp.ui.activity.manage;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

public class CheckActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CheckActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myWebView, "field 'wv'");
    target.wv = (WebView) view;
    view = finder.findRequiredView(source, R.id.view_reload, "field 'view_reload'");
    target.view_reload = view;
    // The button is not kept in a field; only its click listener holds a reference to the target
    // activity.
    view = finder.findRequiredView(source, R.id.btn_reload, "method 'ReloadUrl'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.ReloadUrl();
        }
      });
  }

  public static void reset(CheckActivity target) {
    target.wv = null;
    target.view_reload = null;
  }
}
