/*
 * Binds the two views of HistoryActivity by their layout ids. inject finds each view in the given
 * source through the finder and casts it to the field's type. reset sets both fields back to null,
 * so the target no longer refers to those views.
 */
package com.lorrirex.dfsphoneapp.ui.activity.fastcollection;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

import zrc.widget.ZrcListView;

public class HistoryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.fastcollection.HistoryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zlv_collection_history, "field 'zlv_collection_history'");
    target.zlv_collection_history = (ZrcListView) view;
    view = finder.findRequiredView(source, R.id.btn_delete_history, "field 'btn_delete_history'");
    target.btn_delete_history = (Button) view;
  }

  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.fastcollection.HistoryActivity target) {
    target.zlv_collection_history = null;
    target.btn_delete_history = null;
  }
}
