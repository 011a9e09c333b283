/*
 * Binds the eight view fields of a VehicleInventoryHolder to the views with matching resource ids
 * inside source, and reset sets the same fields back to null. The holder calls inject from its
 * constructor, so every field can be used once construction returns. findRequiredView fails with
 * the quoted field description when the layout lacks one of these ids.
 */
package com.lorrirex.dfsphoneapp.ui.adapter.stocktaking.vehicleinventory;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

public class VehicleInventoryAdapter$VehicleInventoryHolder$$ViewInjector {

    /**
     * Each cast assumes the item layout declares that id with the matching widget type; any other
     * type fails here with a ClassCastException rather than at first use.
     */
    public static void inject(ButterKnife.Finder finder, final VehicleInventoryAdapter.VehicleInventoryHolder target, Object source) {
        View view ;
        view = finder.findRequiredView(source, R.id.rl_vehicle_root, "field 'rl_vehicle_root'");
        target.rl_vehicle_root = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.ch_vehicle_edit, "field 'ch_vehicle_edit'");
        target.ch_vehicle_edit = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.im_vehicle_inventory, "field 'im_vehicle_inventory'");
        target.im_vehicle_inventory = (ImageView) view;
        view = finder.findRequiredView(source, R.id.fl_vehicle_root, "field 'fl_vehicle_root'");
        target.fl_vehicle_root = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.im_vehicle_add, "field 'im_vehicle_add'");
        target.im_vehicle_add = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_vehicle_inventory, "field 'tv_vehicle_inventory'");
        target.tv_vehicle_inventory = (TextView) view;
        view = finder.findRequiredView(source, R.id.rl_vehicle_waitting, "field 'rl_vehicle_waitting'");
        target.rl_vehicle_waitting = (RelativeLayout) view;
        view = finder.findRequiredView(source,R.id.tv_vin,"field 'tv_vin'");
        target.tv_vin = (TextView) view;
    }

    /**
     * Clears exactly the fields that inject set, so the holder no longer refers to the item views.
     */
    public static void reset(VehicleInventoryAdapter.VehicleInventoryHolder target) {
        target.rl_vehicle_root = null;
        target.ch_vehicle_edit = null;
        target.im_vehicle_inventory = null;
        target.fl_vehicle_root = null;
        target.im_vehicle_add = null;
        target.tv_vehicle_inventory = null;
        target.rl_vehicle_waitting = null;
        target.tv_vin = null;
    }

}
