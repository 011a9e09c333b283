/*
 * Binds the views of InventoryMainActivity's layout to its fields and click handlers. inject looks
 * up each view in source through the ButterKnife finder, casts it into the matching target field,
 * and attaches listeners that forward clicks to Saved and Scan. reset clears the stored view
 * references again.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.inventorycheck;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

public class InventoryMainActivity$$ViewInjector {
  /**
   * The string passed with each lookup describes which field or method needed that id. The scan
   * button is looked up only so its listener can be attached, because no field receives it.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.spare.inventorycheck.InventoryMainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_inventory_alllistkind, "field 'tv_inventory_alllistkind'");
    target.tv_inventory_alllistkind = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_inventory_alllistcheckit, "field 'btn_inventory_alllistcheckit' and method 'Saved'");
    target.btn_inventory_alllistcheckit = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(android.view.View p0) {
          target.Saved(p0);
        }
      });
    target.tv_inventory_alllistnum = (TextView) finder.findRequiredView(source, R.id.tv_inventory_alllistnum, "field 'tv_inventory_alllistnum'");
    view = finder.findRequiredView(source, R.id.lv_inventory_alllist, "field 'lv_inventory_alllist'");
    target.lv_inventory_alllist = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_parts_search, "field 'tv_parts_search'");
    target.tv_parts_search = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_parts_scan, "method 'Scan'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(android.view.View p0) {
          target.Scan(p0);
        }
      });
  }
  /**
   * Only the five view fields are nulled here; the listeners set in inject stay attached to their
   * views.
   */
  public static void reset(com.lorrirex.dfsphoneapp.ui.activity.spare.inventorycheck.InventoryMainActivity target) {
    target.tv_inventory_alllistkind = null;
    target.btn_inventory_alllistcheckit = null;
    target.tv_inventory_alllistnum = null;
    target.lv_inventory_alllist = null;
    target.tv_parts_search = null;
  }
}
