/*
 * Binds each view of the part-check layout to the matching field of a ReceivePartsCheckFragment
 * and attaches the click handlers that forward taps to the fragment's methods. inject looks up
 * every id through the ButterKnife finder, casts it to the field's declared type and stores it on
 * the target. Five of the lookups also get an OnClickListener. reset undoes the field assignments
 * by nulling the same fields, but leaves the listeners on the views.
 */
package com.lorrirex.dfsphoneapp.ui.fragment.spare.receive;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

public class ReceivePartsCheckFragment$$ViewInjector {
  /**
   * source is whatever the finder searches for the ids, such as the inflated content view.
   * findRequiredView fails when an id is absent, and the description string names the field or
   * method that needed it, so each string must match its field.
   */
  public static void inject(ButterKnife.Finder finder, final ReceivePartsCheckFragment target, Object source) {
    // Scratch holder reused for every lookup, so each cast must happen before the next lookup
    // overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.et_receive_partsreceivenum, "field 'et_receive_partsreceivenum'");
    // The cast must match the layout's widget class. A view of another class under this id throws
    // ClassCastException during injection.
    target.et_receive_partsreceivenum = (FastDeleteEditText) view;
    view = finder.findRequiredView(source, R.id.btn_receive_badnumadd, "field 'btn_receive_badnumadd'");
    target.btn_receive_badnumadd = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.tv_receive_partsname, "field 'tv_receive_partsname'");
    target.tv_receive_partsname = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_receive_shouldreceive, "field 'tv_receive_shouldreceive'");
    target.tv_receive_shouldreceive = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_receive_partscode, "field 'tv_receive_partscode'");
    target.tv_receive_partscode = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_receive_badnumphoto, "field 'btn_receive_badnumphoto' and method 'takeBadPartPhoto'");
    target.btn_receive_badnumphoto = (ImageButton) view;
    // The anonymous listener captures the final target and ignores the clicked view p0. Every tap
    // simply calls the fragment method named in the description.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0     ) {
          target.takeBadPartPhoto();
        }
      });
    // Fields that need no listener are cast and assigned in one step, without going through view.
    target.et_receive_remark = (FastDeleteEditText) finder.findRequiredView(source, R.id.et_receive_remark, "field 'et_receive_remark'");
    view = finder.findRequiredView(source, R.id.btn_reveive_addowepart, "field 'btn_reveive_addowepart'");
    target.btn_reveive_addowepart = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.tv_receive_partschecklockreason, "field 'tv_receive_partschecklockreason'");
    target.tv_receive_partschecklockreason = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_receive_lessreceive, "field 'btn_receive_lessreceive'");
    target.btn_receive_lessreceive = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_receive_save, "field 'btn_receive_save' and method 'saveData'");
    target.btn_receive_save = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0     ) {
          target.saveData();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_receive_partsreceivelockreason, "field 'll_receive_partsreceivelockreason' and method 'selectLockReason'");
    target.ll_receive_partsreceivelockreason = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0     ) {
          target.selectLockReason();
        }
      });
    view = finder.findRequiredView(source, R.id.view_abovelockreason, "field 'view_abovelockreason'");
    // Stored as a plain View with no cast, so any widget type under this id works.
    target.view_abovelockreason = view;
    target.et_receive_owepartnum = (FastDeleteEditText) finder.findRequiredView(source, R.id.et_receive_owepartnum, "field 'et_receive_owepartnum'");
    view = finder.findRequiredView(source, R.id.tv_receive_partscheckbadreason, "field 'tv_receive_partscheckbadreason'");
    target.tv_receive_partscheckbadreason = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_receive_badnumless, "field 'btn_receive_badnumless'");
    target.btn_receive_badnumless = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.tv_reveive_relateordercode, "field 'tv_reveive_relateordercode'");
    target.tv_reveive_relateordercode = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_abovereason, "field 'view_abovereason'");
    target.view_abovereason = view;
    target.btn_receive_lessowepart = (ImageButton) finder.findRequiredView(source, R.id.btn_receive_lessowepart, "field 'btn_receive_lessowepart'");
    view = finder.findRequiredView(source, R.id.et_reveive_badnum, "field 'et_reveive_badnum'");
    target.et_reveive_badnum = (FastDeleteEditText) view;
    view = finder.findRequiredView(source, R.id.tv_receive_warehouse, "field 'tv_receive_warehouse'");
    target.tv_receive_warehouse = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_reveive_addreveive, "field 'btn_reveive_addreveive'");
    target.btn_reveive_addreveive = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.ll_receive_partsreceivebadreason, "field 'll_receive_partsreceivebadreason' and method 'selectBadReason'");
    target.ll_receive_partsreceivebadreason = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0     ) {
          target.selectBadReason();
        }
      });
    // This row only gets a click handler and no field. reset therefore has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.ll_receive_warehouse, "method 'selectWarehouse'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0     ) {
          target.selectWarehouse();
        }
      });
  }

  /**
   * Nulls exactly the 23 fields that inject assigns. Click listeners set on the views are not
   * removed here, and the fragment's non-view state is untouched.
   */
  public static void reset(ReceivePartsCheckFragment target) {
    target.et_receive_partsreceivenum = null;
    target.btn_receive_badnumadd = null;
    target.tv_receive_partsname = null;
    target.tv_receive_shouldreceive = null;
    target.tv_receive_partscode = null;
    target.btn_receive_badnumphoto = null;
    target.et_receive_remark = null;
    target.btn_reveive_addowepart = null;
    target.tv_receive_partschecklockreason = null;
    target.btn_receive_lessreceive = null;
    target.btn_receive_save = null;
    target.ll_receive_partsreceivelockreason = null;
    target.view_abovelockreason = null;
    target.et_receive_owepartnum = null;
    target.tv_receive_partscheckbadreason = null;
    target.btn_receive_badnumless = null;
    target.tv_reveive_relateordercode = null;
    target.view_abovereason = null;
    target.btn_receive_lessowepart = null;
    target.et_reveive_badnum = null;
    target.tv_receive_warehouse = null;
    target.btn_reveive_addreveive = null;
    target.ll_receive_partsreceivebadreason = null;
  }
}
