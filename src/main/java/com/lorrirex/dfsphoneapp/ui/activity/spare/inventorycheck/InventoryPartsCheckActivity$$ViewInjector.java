/*
 * Copies the views of the inventory part check screen into the activity's fields and wires the
 * scan button, as ButterKnife does for each @InjectView and @OnClick in
 * InventoryPartsCheckActivity. inject is called once the layout is set, and it looks up each id in
 * source and casts the view to the field's declared type. reset sets every field back to null so
 * the activity no longer holds the views.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.inventorycheck;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

public class InventoryPartsCheckActivity$$ViewInjector {
  /**
   * finder decides how source is searched, for example as an Activity or as a View.
   * findRequiredView throws if an id is missing, and the quoted text names the field or method in
   * that error. Because of this, a layout without one of these ids fails at once rather than
   * leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final InventoryPartsCheckActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_inventory_partschecknum, "field 'et_inventory_partschecknum'");
    target.et_inventory_partschecknum = (FastDeleteEditText) view;
    view = finder.findRequiredView(source, R.id.tv_parts_search, "field 'tv_parts_search'");
    target.tv_parts_search = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_inventory_partsnumrefresh, "field 'btn_inventory_partsnumrefresh'");
    target.btn_inventory_partsnumrefresh = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_inventory_save, "field 'btn_inventory_save'");
    target.btn_inventory_save = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_inventory_partscode, "field 'tv_inventory_partscode'");
    target.tv_inventory_partscode = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_inventory_partsnum, "field 'tv_inventory_partsnum'");
    target.tv_inventory_partsnum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_inventory_partsname, "field 'tv_inventory_partsname'");
    target.tv_inventory_partsname = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_inventory_warehouse, "field 'll_inventory_warehouse'");
    target.ll_inventory_warehouse = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_inventory_checkbadnumadd, "field 'btn_inventory_checkbadnumadd'");
    target.btn_inventory_checkbadnumadd = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_inventory_checkbadnumless, "field 'btn_inventory_checkbadnumless'");
    target.btn_inventory_checkbadnumless = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_inventory_add, "field 'btn_inventory_add'");
    target.btn_inventory_add = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.tv_inventory_warehouse, "field 'tv_inventory_warehouse'");
    target.tv_inventory_warehouse = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_inventory_less, "field 'btn_inventory_less'");
    target.btn_inventory_less = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_inventory_checkbadnumphoto, "field 'btn_inventory_checkbadnumphoto'");
    target.btn_inventory_checkbadnumphoto = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.et_inventory_remark, "field 'et_inventory_remark'");
    target.et_inventory_remark = (FastDeleteEditText) view;
    view = finder.findRequiredView(source, R.id.et_inventory_checkbadnum, "field 'et_inventory_checkbadnum'");
    target.et_inventory_checkbadnum = (FastDeleteEditText) view;
    // The scan button is only looked up so a click listener can be attached. It is not stored in a
    // field, which is why reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_parts_scan, "method 'Scan'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // The listener forwards the clicked view to the activity's package-private Scan method.
          target.Scan(p0);
        }
      });
  }

  /**
   * Only the sixteen view fields are cleared. The listener attached to the scan button stays on
   * that view.
   */
  public static void reset(InventoryPartsCheckActivity target) {
    target.et_inventory_partschecknum = null;
    target.tv_parts_search = null;
    target.btn_inventory_partsnumrefresh = null;
    target.btn_inventory_save = null;
    target.tv_inventory_partscode = null;
    target.tv_inventory_partsnum = null;
    target.tv_inventory_partsname = null;
    target.ll_inventory_warehouse = null;
    target.btn_inventory_checkbadnumadd = null;
    target.btn_inventory_checkbadnumless = null;
    target.btn_inventory_add = null;
    target.tv_inventory_warehouse = null;
    target.btn_inventory_less = null;
    target.btn_inventory_checkbadnumphoto = null;
    target.et_inventory_remark = null;
    target.et_inventory_checkbadnum = null;
  }
}
