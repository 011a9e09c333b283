/*
 * Binds the parts-usage screen's views to a StockOutBillActivity. Five text fields and the parts
 * list are looked up by ID and stored in the activity's fields; no click handlers are attached.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.stockout;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

import zrc.widget.ZrcListView;

public class StockOutBillActivity$$ViewInjector {
    /**
     * Any of the six IDs missing from the source makes its findRequiredView call fail, naming that
     * field.
     */
    public static void inject(ButterKnife.Finder finder, StockOutBillActivity target, Object source) {
        View view = finder.findRequiredView(source, R.id.tv_stockoutbill_num, "field 'tv_stockoutbill_num'");
        target.tv_stockoutbill_num = (TextView) view;
        View view2 = finder.findRequiredView(source, R.id.tv_stockoutbill_remark, "field 'tv_stockoutbill_remark'");
        target.tv_stockoutbill_remark = (TextView) view2;
        View view3 = finder.findRequiredView(source, R.id.tv_stockoutbill_peoplename, "field 'tv_stockoutbill_peoplename'");
        target.tv_stockoutbill_peoplename = (TextView) view3;
        View view4 = finder.findRequiredView(source, R.id.tv_stockooutbill_billtype, "field 'tv_stockooutbill_billtype'");
        target.tv_stockooutbill_billtype = (TextView) view4;
        View view5 = finder.findRequiredView(source, R.id.tv_stockooutbill_notecode, "field 'tv_stockooutbill_notecode'");
        target.tv_stockooutbill_notecode = (TextView) view5;
        View view6 = finder.findRequiredView(source, R.id.zlv_stockoutbill_list, "field 'zlv_stockoutbill_list'");
        target.zlv_stockoutbill_list = (ZrcListView) view6;
    }

    /**
     * Clears all six view references so the activity no longer holds the views after reset.
     */
    public static void reset(StockOutBillActivity target) {
        target.tv_stockoutbill_num = null;
        target.tv_stockoutbill_remark = null;
        target.tv_stockoutbill_peoplename = null;
        target.tv_stockooutbill_billtype = null;
        target.tv_stockooutbill_notecode = null;
        target.zlv_stockoutbill_list = null;
    }
}
