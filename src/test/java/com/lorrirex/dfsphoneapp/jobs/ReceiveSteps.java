package com.lorrirex.dfsphoneapp.jobs;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorrirex.dfsphoneapp.AppTest;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.ReceiveOrderDetailHalper;
import com.lorrirex.dfsphoneapp.dao.ReceiveOrderHalper;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderBean;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderDetailBean;
import com.lorrirex.dfsphoneapp.ui.activity.spare.ChoseWareHouseActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.ChoseWareHousePlaceActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.receive.ChoseStockTypeActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.receive.ReceiveAllListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Steps of the spare-parts receive screens shared by the receive and stock-in tests. */
abstract class ReceiveSteps extends AppTest {

    /** One column of the rows a list shows. */
    static List<String> col(ListView lv, String key) {
        List<String> out = new ArrayList<>();
        ListAdapter a = lv.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Object o = a.getItem(i);
            if (o instanceof HashMap && ((HashMap<?, ?>) o).get(key) != null) {
                out.add(String.valueOf(((HashMap<?, ?>) o).get(key)));
            }
        }
        return out;
    }

    /** Taps a row's check box area (note lists). */
    static void tick(ListView lv, int pos) {
        row(lv, pos).findViewById(R.id.ll_item_noteselection).performClick();
    }

    /** Types a note code on the receive-type screen and presses Enter. */
    static void enter(Activity types, String code) {
        type(types, R.id.et_bill_search, code);
        types.findViewById(R.id.et_bill_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Downloads a note by its code and returns the receiving list it opens. */
    static ReceiveAllListActivity receive(ChoseStockTypeActivity types, String code) {
        enter(types, code);
        return next(types, ReceiveAllListActivity.class);
    }

    /** Opens the same screen again, as when the user comes back to it. */
    static <A extends Activity> A reopen(A a) {
        a.finish();
        @SuppressWarnings("unchecked")
        Class<A> c = (Class<A>) a.getClass();
        return start(c, a.getIntent());
    }

    /** Picks a warehouse row and a place row (after the place search) from the screen at 'from'. */
    static void choosePlace(Activity from, int warehouse, int place) {
        ChoseWareHouseActivity wh = next(from, ChoseWareHouseActivity.class);
        list(wh, R.id.zlv_chosewarehouse_list).performItemClick(null, warehouse, warehouse);
        ChoseWareHousePlaceActivity pl = next(wh, ChoseWareHousePlaceActivity.class);
        ListView plv = list(pl, R.id.zlv_chosewarehouseplacs_list);
        waitFor(() -> plv.getAdapter().getCount() > 0);
        plv.performItemClick(null, place, place);
        back(wh, pl);
        back(from, wh);
    }

    /** Local notes as "code:state". */
    static List<String> orders() throws Exception {
        List<String> out = new ArrayList<>();
        for (ReceiveOrderBean b : ReceiveOrderHalper.getHelper(app()).getDao().queryForAll()) {
            out.add(b.getRelateOrderCode() + ":" + b.getState());
        }
        return out;
    }

    static ReceiveOrderBean order(String id) throws Exception {
        List<ReceiveOrderBean> l = ReceiveOrderHalper.getHelper(app()).getDao().queryForEq("relate_order_id", id);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The local line of a note with this part no. */
    static ReceiveOrderDetailBean line(String orderId, String partNo) throws Exception {
        for (ReceiveOrderDetailBean b : ReceiveOrderDetailHalper.getHelper(app()).getDao().queryForEq("relate_order_id", orderId)) {
            if (partNo.equals(b.getPartNo())) {
                return b;
            }
        }
        return null;
    }

    static int lineCount() throws Exception {
        return (int) ReceiveOrderDetailHalper.getHelper(app()).getDao().countOf();
    }
}
