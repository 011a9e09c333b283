/*
 * Binds and unbinds the four views of the verification history screen: inject looks up each view
 * by resource id in the given source and casts it into the matching target field, and reset sets
 * those same fields back to null.
 */
package com.lorrirex.dfsphoneapp.ui.activity.rightsCardManage;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

import zrc.widget.ZrcListView;

public class VenrificationHistoryActivity$$ViewInjector {
    /**
     * The quoted text names the field in ButterKnife's error when a required view is missing, and
     * each cast throws ClassCastException if the view under that id has another type.
     */
    public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.rightsCardManage.VenrificationHistoryActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_query_spinner, "field 'rl_query_spinner'");
        target.rl_query_spinner = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.tv_query_show, "field 'tv_query_show'");
        target.tv_query_show = (TextView) view;
        view = finder.findRequiredView(source, R.id.lv_zrc, "field 'lv_zrc'");
        target.lv_zrc = (ZrcListView) view;
        view = finder.findRequiredView(source, R.id.et_search_bar, "field 'et_search_bar'");
        target.et_search_bar = (EditText) view;
    }

    public static void reset(com.lorrirex.dfsphoneapp.ui.activity.rightsCardManage.VenrificationHistoryActivity target) {
        target.rl_query_spinner = null;
        target.tv_query_show = null;
        target.lv_zrc = null;
        target.et_search_bar = null;
    }
}
