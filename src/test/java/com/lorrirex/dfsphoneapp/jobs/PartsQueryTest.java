/*
 * Robolectric tests drive the parts-query screen as a user would: log in, open the query menu,
 * type or scan a code, then check the result lists and the detail screens they open. The static
 * helpers openQuery, search and chooseTab are the steps the tests build on, on top of the AppTest
 * helpers (login, click, next, tap, scan, waitFor). Query results arrive asynchronously, so every
 * check on list contents waits with waitFor instead of asserting right after the action. One test
 * edits the backend's stored part P1001 in place, so its later assertions depend on the order of
 * its steps.
 */
package com.lorrirex.dfsphoneapp.jobs;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorrirex.backend.QueryBackend;
import com.lorrirex.dfsphoneapp.AppTest;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.activity.MainPageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.query.QueryActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.query.QueryScanActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.query.detail.DeliveryActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.query.detail.GodownEntryActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.query.detail.SpareActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PartsQueryTest extends AppTest {

    /**
     * Logs in as admin and taps the query menu item; next yields the QueryActivity started from
     * the main page, which later steps act on.
     */
    static QueryActivity openQuery() {
        MainPageActivity main = login("admin", "123456");
        click(main, R.id.rl_menu_query);
        return next(main, QueryActivity.class);
    }

    /** Types a code in the search box and presses the keyboard's search key. */
    static void search(QueryActivity q, String code) {
        EditText box = q.findViewById(R.id.et_query_scan);
        // Robolectric reports the focused view only when told (a user typing has focused the box)
        shadowOf(q).setCurrentFocus(box);
        box.setText(code);
        // IME_ACTION_SEARCH goes straight to the box's editor-action handling, which is what the
        // keyboard's search key triggers; no key events are sent.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Opens the spinner, then takes the app's latest popup window and taps row tab of its menu
     * list. QueryActivity's tab constants, such as OUTSTORE, serve as row positions. The popup can
     * only be looked up after the click has shown it.
     */
    static void chooseTab(QueryActivity q, int tab) {
        click(q, R.id.rl_query_spinner);
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        tap(pop.getContentView().findViewById(R.id.menulist), tab);
    }

    @Test
    public void queriesPartsPageByPageAndShowsTheirStock() {
        QueryActivity q = openQuery();
        // An empty code is refused with a toast before any query runs, so it can be checked at
        // once without waiting.
        search(q, "");
        assertEquals(q.getString(R.string.query_please_input_order), ShadowToast.getTextOfLatestToast());
        ListView parts = q.findViewById(R.id.zlv_query_part);
        search(q, "YP-");
        // The first page holds 20 parts. Scrolling to the end loads a second page, for 40 rows in
        // all.
        waitFor(() -> parts.getAdapter().getCount() == 20);
        scrollToEnd(parts);
        waitFor(() -> parts.getAdapter().getCount() == 40);
        // Putting each PART_NO into a set proves the second page repeats no row of the first: 40
        // rows must give 40 distinct codes.
        Set<Object> codes = new HashSet<>();
        for (int i = 0; i < 40; i++) {
            codes.add(((Map<?, ?>) parts.getAdapter().getItem(i)).get("PART_NO"));
        }
        assertEquals(40, codes.size());

        search(q, "1012A");
        waitFor(() -> parts.getAdapter().getCount() == 1);
        tap(parts, 0);
        SpareActivity spare = next(q, SpareActivity.class);
        // Stock 40 and usable 37 come from the backend data. After the stored STORE_QTY is raised
        // to 45 and the header's right button refreshes the screen, usable shows 42, moving by the
        // same 5 as the stock: 37 + (45 − 40) = 42.
        waitFor(() -> "40".equals(text(spare, R.id.tv_store_qty)));
        assertEquals("机油滤清器", text(spare, R.id.tv_part_name));
        assertEquals("一号备件库/A-01-01", text(spare, R.id.tv_warehouse_place_id));
        assertEquals("37", text(spare, R.id.tv_can_use_qty_real));
        // Only the backend's copy changes here; the open screen shows the new figure only after
        // the refresh below.
        QueryBackend.part(server, "P1001").put("STORE_QTY", "45");
        headerRight(spare);
        waitFor(() -> "42".equals(text(spare, R.id.tv_can_use_qty_real)));

        // a code without hits clears the rows of the one before
        search(q, "ZZ-404");
        waitFor(() -> parts.getAdapter().getCount() == 0);
    }

    /**
     * On the out-store tab the header label switches to the delivery text. A "CK-" search finds
     * one bill, and its detail screen shows the code and a sum of 5.
     */
    @Test
    public void queriesOutStoreBillsAndTheirLines() {
        QueryActivity q = openQuery();
        chooseTab(q, QueryActivity.OUTSTORE);
        assertEquals(q.getString(R.string.query_spinner_delivery), text(q, R.id.tv_query_show));
        ListView bills = q.findViewById(R.id.zlv_query_outstore);
        search(q, "CK-");
        waitFor(() -> bills.getAdapter().getCount() == 1);
        tap(bills, 0);
        DeliveryActivity d = next(q, DeliveryActivity.class);
        assertEquals("CK-0001", text(d, R.id.tv_delivery_order));
        assertEquals("5", text(d, R.id.tv_delivery_sum));
        ListView lines = d.findViewById(R.id.lv_delivery_detail);
        // The header fields are set as soon as the screen opens, but the line list fills later, so
        // it needs a wait.
        waitFor(() -> lines.getAdapter().getCount() == 3);
    }

    @Test
    public void aScanRunsAllThreeQueriesAndOpensTheTabWithHits() {
        QueryActivity q = openQuery();
        scan(q, R.id.ib_query_scan, QueryScanActivity.class, "RK-0001");
        ListView bills = q.findViewById(R.id.zlv_query_instore);
        waitFor(() -> bills.getAdapter().getCount() == 1);
        waitFor(() -> q.getString(R.string.query_spinner_godownentry).equals(text(q, R.id.tv_query_show)));
        tap(bills, 0);
        GodownEntryActivity g = next(q, GodownEntryActivity.class);
        assertEquals("示例配件供应公司", text(g, R.id.tv_godownentry_supplier));
        ListView lines = g.findViewById(R.id.lv_godownentry_detail);
        waitFor(() -> lines.getAdapter().getCount() == 3);
    }

    @Test
    public void aScanWithoutHitsEndsTheSearch() {
        QueryActivity q = openQuery();
        scan(q, R.id.ib_query_scan, QueryScanActivity.class, "NO-SUCH");
        // The dialog has to be captured right after the scan, while it is still the latest one and
        // still showing.
        Dialog searching = ShadowDialog.getLatestDialog();
        assertTrue(searching.isShowing());
        waitFor(() -> !searching.isShowing());
        assertEquals(q.getString(R.string.query_spinner_spare), text(q, R.id.tv_query_show));
    }
}
