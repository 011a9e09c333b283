/*
 * Binds the asset inventory detail screen's views to its fields and click handlers. inject looks
 * up each view by resource id in the source, stores it in the matching field of the target, and
 * attaches listeners that pass each click to the activity's inventory, upload, tab-switching and
 * back methods. reset clears those fields again. The back icon gets a listener but no field, so
 * reset has nothing to clear for it. inject needs the layout to be in place already, because every
 * lookup is required.
 */
package com.lorrirex.dfsphoneapp.ui.activity.stocktaking.assetinventory;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

public class AssetInventoryDetailActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final AssetInventoryDetailActivity target, Object source) {
		View view;
		// The description string names the field and method bound to this id; findRequiredView
		// puts it in the exception it throws when the id is not in the layout.
		view = finder.findRequiredView(source, R.id.btn_right_text_first, "field 'btnRightFirst' and method 'inventory'");
		target.btnRightFirst = (Button) view;
		// target is final so each anonymous listener can capture it; the clicked view is passed
		// through unchanged.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.inventory(p0);
			}
		});
		target.tvMissionName = (TextView) finder.findRequiredView(source, R.id.tv_mission_name, "field 'tvMissionName'");
		view = finder.findRequiredView(source, R.id.btn_right_text_second, "field 'btnRightSecond' and method 'upload'");
		target.btnRightSecond = (Button) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.upload(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_uninventory, "field 'tvUninventory' and method 'switchUninventory'");
		target.tvUninventory = (TextView) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.switchUninventory(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_inventoryed, "field 'tvInventoryed' and method 'switchInventoryed'");
		target.tvInventoryed = (TextView) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.switchInventoryed(p0);
			}
		});
		target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.vp_asset_inventory, "field 'viewPager'");
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = (TextView) view;
		view = finder.findRequiredView(source, R.id.line_uninventory, "field 'lineUninventory'");
		target.lineUninventory = view;
		view = finder.findRequiredView(source, R.id.line_inventoryed, "field 'lineInventoryed'");
		target.lineInventoryed = view;
		view = finder.findRequiredView(source, R.id.line_inventory_profit, "field 'lineInventoryProfit'");
		target.lineInventoryProfit = view;
		view = finder.findRequiredView(source, R.id.tv_inventory_profit, "field 'tvInventoryProfit' and method 'switchInventoryProfit'");
		target.tvInventoryProfit = (TextView) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.switchInventoryProfit(p0);
			}
		});
		// Only a click handler is bound here, so this view is not stored on the target.
		view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.back(p0);
			}
		});
	}

	/**
	 * Nulls the eleven stored view fields so the activity drops its view references; click
	 * listeners set on the views are not removed.
	 */
	public static void reset(AssetInventoryDetailActivity target) {
		target.btnRightFirst = null;
		target.tvMissionName = null;
		target.btnRightSecond = null;
		target.tvUninventory = null;
		target.tvInventoryed = null;
		target.viewPager = null;
		target.tvTitle = null;
		target.lineUninventory = null;
		target.lineInventoryed = null;
		target.lineInventoryProfit = null;
		target.tvInventoryProfit = null;
	}
}
