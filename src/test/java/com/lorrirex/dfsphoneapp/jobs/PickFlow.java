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

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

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

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void headerButton(Activity a) {
        a.findViewById(R.id.header_layout_rightview_container).findViewById(R.id.header_layout_imagebuttonlayout).performClick();
    }

    /** Hands the result the callee finished with back to the screen that started it. */
    static void back(Activity caller, Activity callee) {
        ShadowActivity done = shadowOf(callee);
        shadowOf(caller).receiveResult(callee.getIntent(), done.getResultCode(), done.getResultIntent());
    }

    /** A scanner screen: the code is typed into the stand-in and handed back to the caller. */
    static void scan(Activity caller, Activity scanner, String code) {
        type(scanner, android.R.id.edit, code);
        click(scanner, android.R.id.button1);
        back(caller, scanner);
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
