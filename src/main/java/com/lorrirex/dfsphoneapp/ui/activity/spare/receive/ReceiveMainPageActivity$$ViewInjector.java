/*
 * Connects the receive activity's fields and click handlers to the views of its layout, and
 * disconnects them on reset. inject looks up each id in source through the finder, casts the view
 * to the field's declared widget type and stores it on target. Ids tied to a handler also get a
 * click listener that calls that method on target. Three ids (tv_parts_search, btn_parts_scan,
 * ll_receive_warehouse) only get a listener and are never stored in a field. reset nulls the 25
 * fields that inject assigns and does not touch the views or their listeners.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.receive;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

public class ReceiveMainPageActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it. Every lookup is required:
   * ButterKnife's findRequiredView throws if the id is missing from source, and the quoted text
   * names the field or method in that error, so every id listed here must exist in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.spare.receive.ReceiveMainPageActivity target, Object source) {
    // One local is reused for each lookup, and each result is assigned to its field straight away
    // before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.btn_receive_badnumless, "field 'btn_receive_badnumless'");
    // The cast must match the widget the layout declares for this id, or a ClassCastException is
    // thrown while the activity starts.
    target.btn_receive_badnumless = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.tv_reveive_relateordercode, "field 'tv_reveive_relateordercode'");
    target.tv_reveive_relateordercode = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_receive_partsreceivelock, "field 'll_receive_partsreceivelock'");
    target.ll_receive_partsreceivelock = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_receive_remark, "field 'et_receive_remark'");
    target.et_receive_remark = (FastDeleteEditText) view;
    view = finder.findRequiredView(source, R.id.tv_receive_partscheckbadreason, "field 'tv_receive_partscheckbadreason'");
    target.tv_receive_partscheckbadreason = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_receive_lessowepart, "field 'btn_receive_lessowepart'");
    target.btn_receive_lessowepart = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_reveive_addreveive, "field 'btn_reveive_addreveive'");
    target.btn_reveive_addreveive = (ImageButton) view;
    // This id serves both a field and a method, so its description names both and it gets a
    // listener as well as a field assignment.
    view = finder.findRequiredView(source, R.id.btn_receive_badnumphoto, "field 'btn_receive_badnumphoto' and method 'takeBadPartPhoto'");
    target.btn_receive_badnumphoto = (ImageButton) view;
    // The listener ignores the clicked view p0 and forwards the click to target.takeBadPartPhoto.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.takeBadPartPhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_reveive_addowepart, "field 'btn_reveive_addowepart'");
    target.btn_reveive_addowepart = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.view_abovelockreason, "field 'view_abovelockreason'");
    target.view_abovelockreason = (View) view;
    view = finder.findRequiredView(source, R.id.tv_receive_partschecklockreason, "field 'tv_receive_partschecklockreason'");
    target.tv_receive_partschecklockreason = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_receive_partsreceivenum, "field 'et_receive_partsreceivenum'");
    target.et_receive_partsreceivenum = (FastDeleteEditText) view;
    view = finder.findRequiredView(source, R.id.view_abovereason, "field 'view_abovereason'");
    target.view_abovereason = (View) view;
    // Tapping the bad reason row, not a separate button, opens the reason picker through
    // selectBadReason.
    view = finder.findRequiredView(source, R.id.ll_receive_partsreceivebadreason, "field 'll_receive_partsreceivebadreason' and method 'selectBadReason'");
    target.ll_receive_partsreceivebadreason = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.selectBadReason();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_receive_partsname, "field 'tv_receive_partsname'");
    target.tv_receive_partsname = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_receive_badnumadd, "field 'btn_receive_badnumadd'");
    target.btn_receive_badnumadd = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.et_receive_owepartnum, "field 'et_receive_owepartnum'");
    target.et_receive_owepartnum = (FastDeleteEditText) view;
    view = finder.findRequiredView(source, R.id.view_abovelock, "field 'view_abovelock'");
    target.view_abovelock = (View) view;
    view = finder.findRequiredView(source, R.id.tv_receive_warehouse, "field 'tv_receive_warehouse'");
    target.tv_receive_warehouse = (TextView) view;
    // As with the bad reason row, the lock reason row itself is the click target for
    // selectLockReason.
    view = finder.findRequiredView(source, R.id.ll_receive_partsreceivelockreason, "field 'll_receive_partsreceivelockreason' and method 'selectLockReason'");
    target.ll_receive_partsreceivelockreason = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.selectLockReason();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_receive_lessreceive, "field 'btn_receive_lessreceive'");
    target.btn_receive_lessreceive = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.tv_receive_partscode, "field 'tv_receive_partscode'");
    target.tv_receive_partscode = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_receive_shouldreceive, "field 'tv_receive_shouldreceive'");
    target.tv_receive_shouldreceive = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_reveive_badnum, "field 'et_reveive_badnum'");
    target.et_reveive_badnum = (FastDeleteEditText) view;
    // The save button is both stored, so the activity can show or hide it, and wired to saveData.
    view = finder.findRequiredView(source, R.id.btn_receive_save, "field 'btn_receive_save' and method 'saveData'");
    target.btn_receive_save = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.saveData();
        }
      });
    // Only a method is bound for this id, so no field is assigned and reset has nothing to clear
    // for it; the same holds for the scan button and the warehouse row below.
    view = finder.findRequiredView(source, R.id.tv_parts_search, "method 'searchPart'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.searchPart();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_parts_scan, "method 'scanPart'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.scanPart();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_receive_warehouse, "method 'selectWarehouse'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.selectWarehouse();
        }
      });
  }

  /**
   * reset clears exactly the fields that inject assigned, in the same set but a different order;
   * the listeners installed by inject stay on the views.
   */
  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.spare.receive.ReceiveMainPageActivity target) {
    target.btn_receive_badnumless = null;
    target.tv_reveive_relateordercode = null;
    target.ll_receive_partsreceivelock = null;
    target.et_receive_remark = null;
    target.tv_receive_partscheckbadreason = null;
    target.btn_receive_lessowepart = null;
    target.btn_reveive_addreveive = null;
    target.btn_receive_badnumphoto = null;
    target.btn_reveive_addowepart = null;
    target.view_abovelockreason = null;
    target.tv_receive_partschecklockreason = null;
    target.et_receive_partsreceivenum = null;
    target.view_abovereason = null;
    target.ll_receive_partsreceivebadreason = null;
    target.tv_receive_partsname = null;
    target.btn_receive_badnumadd = null;
    target.et_receive_owepartnum = null;
    target.view_abovelock = null;
    target.tv_receive_warehouse = null;
    target.ll_receive_partsreceivelockreason = null;
    target.btn_receive_lessreceive = null;
    target.tv_receive_partscode = null;
    target.tv_receive_shouldreceive = null;
    target.et_reveive_badnum = null;
    target.btn_receive_save = null;
  }
}
