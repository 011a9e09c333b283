/*
 * Binds the three clickable layout views of FastCollectionActivity by id and clears them again.
 * inject fills the fields and reset sets them back to null.
 */
package com.lorrirex.dfsphoneapp.ui.activity.fastcollection;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

/**
 * View Injector
 */
public class FastCollectionActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.lorrirex.dfsphoneapp.ui.activity.fastcollection.FastCollectionActivity target, Object source) {
		View view;
		// Passing the field description means a missing id in the layout fails with a message that
		// names the field.
		view = finder.findRequiredView(source, R.id.ll_car_exhibition_mode, "field 'll_car_exhibition_mode'");
		target.ll_car_exhibition_mode = view;
		view = finder.findRequiredView(source, R.id.ll_history_record, "field 'll_history_record'");
		target.ll_history_record = view;
		view = finder.findRequiredView(source, R.id.ll_display_hall_mode, "field 'll_display_hall_mode'");
		target.ll_display_hall_mode = view;
	}


	public static void reset(com.lorrirex.dfsphoneapp.ui.activity.fastcollection.FastCollectionActivity target) {
		target.ll_car_exhibition_mode = null;
		target.ll_history_record = null;
		target.ll_display_hall_mode = null;
	}
}
