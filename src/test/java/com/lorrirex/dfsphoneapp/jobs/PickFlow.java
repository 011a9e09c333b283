package com.lorrirex.dfsphoneapp.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.lorrirex.dfsphoneapp.AppTest;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.PickOrderDetailHalper;
import com.lorrirex.dfsphoneapp.dao.PickOrderHalper;
import com.lorrirex.dfsphoneapp.model.db.PickOrderBean;
import com.lorrirex.dfsphoneapp.model.db.PickOrderDetailBean;
import com.lorrirex.dfsphoneapp.ui.activity.spare.pick.ChosePickStockTypeActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.pick.PickAllListActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.pick.PickMainPageActivity;

import java.util.List;

/** Steps of the pick and stock-out screens shared by PickTest and StockOutTest. */
abstract class PickFlow extends AppTest {

    /** The row view at a position, once the list has laid it out. */
    static View child(ListView l, int pos) {
        waitFor(() -> l.getChildCount() > pos);
        return l.getChildAt(pos);
    }

    static String str(int id) {
        return app().getString(id);
    }

    static void pressEnter(Activity a, int id) {
        View v = a.findViewById(id);
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Types a note code on the pick type screen and presses Enter (20014522, 20014509). */
    static PickAllListActivity byCode(ChosePickStockTypeActivity types, String code) {
        type(types, R.id.et_bill_search, code);
        pressEnter(types, R.id.et_bill_search);
        return next(types, PickAllListActivity.class);
    }

    static int rows(ListView l) {
        return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** Downloads the notes by code, picks every line in full and finishes them "not now" (state 2). */
    static void pickedNotes(ChosePickStockTypeActivity types, String... codes) {
        for (String code : codes) {
            PickAllListActivity all = byCode(types, code);
            ListView l = list(all, R.id.zlv_pickall_list);
            for (int i = 0; i < rows(l); i++) {
                l.performItemClick(null, i, i);
                click(next(all, PickMainPageActivity.class), R.id.btn_pick_save);
            }
            click(all, R.id.btn_pick_finish);
            press(DialogInterface.BUTTON_NEUTRAL);
        }
    }

    static List<PickOrderBean> orders(String relateOrderId) throws Exception {
        return PickOrderHalper.getHelper(app()).getDao().queryForEq("relate_order_id", relateOrderId);
    }

    static List<PickOrderDetailBean> lines(String relateOrderId) throws Exception {
        return PickOrderDetailHalper.getHelper(app()).getDao().queryForEq("relate_order_id", relateOrderId);
    }
}
