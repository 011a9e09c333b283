/*
 * Binds the message screen's delete button and message list from a source view into a
 * MessageActivity and clears them again. inject also wires the button's click to deleteMessage;
 * reset nulls the same two fields.
 */
package com.lorrirex.dfsphoneapp.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

import zrc.widget.ZrcListView;

public class MessageActivity$$ViewInjector {
  /**
   * findRequiredView looks each view up by id, and the description string names the field and
   * method that need it, so a layout without either id fails here rather than later on a null
   * field.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.MessageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_del_msg, "field 'btn_del_msg' and method 'deleteMessage'");
    target.btn_del_msg = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.deleteMessage();
        }
      });
    view = finder.findRequiredView(source, R.id.lv_news, "field 'lv_news'");
    target.lv_news = (ZrcListView) view;
  }

  /**
   * Only drops the activity's references to the two views; the button's click listener stays
   * attached to its view.
   */
  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.MessageActivity target) {
    target.btn_del_msg = null;
    target.lv_news = null;
  }
}
