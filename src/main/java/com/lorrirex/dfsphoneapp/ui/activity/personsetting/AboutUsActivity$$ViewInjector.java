/*
 * Binds the about screen's version-check button and version text view from the layout into the
 * activity's fields; findRequiredView fails with the quoted field name if a view is missing. reset
 * clears both references.
 */
package com.lorrirex.dfsphoneapp.ui.activity.personsetting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

public class AboutUsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AboutUsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_aboutus_check, "field 'btn_aboutus_check'");
    target.btn_aboutus_check = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_aboutus_version, "field 'tv_aboutus_version'");
    target.tv_aboutus_version = (TextView) view;
  }

  public static void reset(AboutUsActivity target) {
    target.btn_aboutus_check = null;
    target.tv_aboutus_version = null;
  }
}
