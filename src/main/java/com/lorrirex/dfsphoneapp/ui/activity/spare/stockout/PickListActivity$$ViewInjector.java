/*
 * Binds the pick-list screen's views to a PickListActivity instance. It looks up the list view by
 * ID and stores it in the activity's field. It attaches click listeners that forward the
 * stock-out-and-sign and delete buttons to the matching activity methods.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.stockout;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

import zrc.widget.ZrcListView;

public class PickListActivity$$ViewInjector {
    /**
     * Each findRequiredView call fails if the ID is absent from the source, and its quoted text
     * names the field or method in that failure. The target is final so the anonymous listeners
     * can capture it.
     */
    public static void inject(ButterKnife.Finder finder, final PickListActivity target, Object source) {
        View view = finder.findRequiredView(source, R.id.zlv_picklist_list, "field 'zlv_picklist_list'");
        target.zlv_picklist_list = (ZrcListView) view;
        View view2 = finder.findRequiredView(source, R.id.btn_stockout_and_sign, "method 'stockOutAndSign'");
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.stockOutAndSign();
            }
        });
        View view3 = finder.findRequiredView(source, R.id.btn_stockout_delete, "method 'deleteNote'");
        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.deleteNote();
            }
        });
    }

    /**
     * Only the field reference is cleared; the click listeners already set on the two buttons stay
     * attached to those views.
     */
    public static void reset(PickListActivity target) {
        target.zlv_picklist_list = null;
    }
}
