/*
 * Binds the pick stock type activity's list, scan-history label and bill search field to the views
 * found in source. It also sets click listeners on the scan-history label and the scan button,
 * which call the activity's ScanHistory and scanNote methods. reset clears the three field
 * references but leaves the listeners in place.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.pick;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

import zrc.widget.ZrcListView;

public class ChosePickStockTypeActivity$$ViewInjector
{

	public static void inject(ButterKnife.Finder finder, final ChosePickStockTypeActivity target, Object source)
	{
		View view;
		// findRequiredView throws when the id is not found, and its message names the field or
		// method that needed the view.
		view = finder.findRequiredView(source, R.id.zlv_chosepickstocktype_list, "field 'zlv_chosepickstocktype_list'");
		target.zlv_chosepickstocktype_list = (ZrcListView) view;
		view = finder.findRequiredView(source, R.id.tv_pick_scanhistroy, "field 'tv_pick_scanhistroy' and method 'ScanHistory'");
		target.tv_pick_scanhistroy = (TextView) view;
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View p0)
			{
				target.ScanHistory(p0);
			}
		});
		target.et_bill_search = (FastDeleteEditText) finder.findRequiredView(source, R.id.et_bill_search, "field 'et_bill_search'");
		view = finder.findRequiredView(source, R.id.btn_note_scan, "method 'scanNote'");
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View p0)
			{
				target.scanNote(p0);
			}
		});
	}

	public static void reset(ChosePickStockTypeActivity target)
	{
		target.zlv_chosepickstocktype_list = null;
		target.tv_pick_scanhistroy = null;
		target.et_bill_search = null;
	}
}
