/*
 * Binds each view field of FastInputActivity to its layout view and clears the fields again.
 * inject looks every id up in source through the finder, casts the result to the field's declared
 * type and stores it on target; reset sets the same fields back to null.
 */
package com.lorrirex.dfsphoneapp.ui.activity.fastcollection;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.view.DrawableRightClickEditText;

// Generated code from Butter Knife. Do not modify!
public class FastInputActivity$$ViewInjector {
  /**
   * The order of lookups has no effect. findRequiredView reports the quoted field description when
   * an id cannot be found, so a layout without one of these ids fails here rather than leaving a
   * field null.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.fastcollection.FastInputActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_money, "field 'et_money'");
    target.et_money = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_select_dlr, "field 'tv_select_dlr'");
    target.tv_select_dlr = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_address, "field 'et_address'");
    target.et_address = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    // et_name is cast to the custom DrawableRightClickEditText, because the activity registers a
    // right-drawable click listener on it.
    target.et_name = (DrawableRightClickEditText) view;
    view = finder.findRequiredView(source, R.id.et_volk, "field 'et_volk'");
    target.et_volk = (EditText) view;
    view = finder.findRequiredView(source, R.id.v_car_exhibition, "field 'v_car_exhibition'");
    // This view is stored without a cast, since the activity only toggles its visibility.
    target.v_car_exhibition = view;
    view = finder.findRequiredView(source, R.id.tv_select_business_agent, "field 'tv_select_business_agent'");
    target.tv_select_business_agent = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_edit, "field 'btn_edit'");
    target.btn_edit = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_select_car_series, "field 'tv_select_car_series'");
    target.tv_select_car_series = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_sex, "field 'et_sex'");
    target.et_sex = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btn_save'");
    target.btn_save = (Button) view;
    view = finder.findRequiredView(source, R.id.et_phone_num, "field 'et_phone_num'");
    target.et_phone_num = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday'");
    target.tv_birthday = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_disuse, "field 'btn_disuse'");
    target.btn_disuse = (Button) view;
    view = finder.findRequiredView(source, R.id.et_id_num, "field 'et_id_num'");
    target.et_id_num = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_select_car_exhibition, "field 'tv_select_car_exhibition'");
    target.tv_select_car_exhibition = (TextView) view;
  }

  /**
   * Clears the same fields that inject sets, so that the activity holds no view references after
   * teardown.
   */
  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.fastcollection.FastInputActivity target) {
    target.et_money = null;
    target.tv_select_dlr = null;
    target.et_address = null;
    target.et_name = null;
    target.et_volk = null;
    target.v_car_exhibition = null;
    target.tv_select_business_agent = null;
    target.btn_edit = null;
    target.tv_select_car_series = null;
    target.et_sex = null;
    target.btn_save = null;
    target.et_phone_num = null;
    target.tv_birthday = null;
    target.btn_disuse = null;
    target.et_id_num = null;
    target.tv_select_car_exhibition = null;
  }
}
