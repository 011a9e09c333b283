/*
 * Robolectric tests of the pick flow: choosing a pick type, keeping local notes, downloading notes
 * from a list or by code, and picking lines. Each test logs in, walks the screens with the
 * PickFlow and AppTest steps, and checks both what the screens show and what the local pick tables
 * hold, read through orders and lines. The note state stored locally reads "0" after a list
 * download, "1" once picking has started and "2" after finishing. Logging in as admin or as store2
 * brings different data: types, warehouses and the buttons of the finish dialog.
 */
package com.lorrirex.dfsphoneapp.jobs;

import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrirex.backend.PickBackend;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.model.db.PickOrderDetailBean;
import com.lorrirex.dfsphoneapp.ui.activity.MainPageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.ChoseWareHouseActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.ChoseWareHousePlaceActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.NoteScanActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsScanActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsSearchActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.pick.ChosePickStockTypeActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.pick.GetPickNoteDataActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.pick.PickAllListActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.pick.PickMainPageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.pick.PickNoteSelectionActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stockout.PickListActivity;
import com.lorrirex.dfsphoneapp.view.dialog.PartSelectDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick (menu 4503): pick types and local notes, note download, download by code, picking. */
public class PickTest extends PickFlow {

    /**
     * Clicks the pick menu item on the main page and returns the type screen that it starts.
     */
    private static ChosePickStockTypeActivity pickTypes(MainPageActivity main) {
        main.findViewById(R.id.rl_menu_pick).performClick();
        return next(main, ChosePickStockTypeActivity.class);
    }

    /**
     * Clicks the type list row, passing type as both position and id, and returns the note
     * selection screen it opens.
     */
    private static PickNoteSelectionActivity selection(ChosePickStockTypeActivity types, int type) {
        list(types, R.id.zlv_chosepickstocktype_list).performItemClick(null, type, type);
        return next(types, PickNoteSelectionActivity.class);
    }

    /**
     * Reads RELATE_ORDER_CODE from the map the list holds at pos. Callers use it to find a row by
     * its code where the row order is not fixed.
     */
    private static String code(ListView l, int pos) {
        return String.valueOf(((Map<?, ?>) l.getItemAtPosition(pos)).get("RELATE_ORDER_CODE"));
    }

    /** The pick types of the dealer, and the local notes of one type: delete, start. */
    @Test
    public void chosePickTypeAndManageNotes() throws Exception {
        // Admin sees three pick types, in the order the assertions below check.
        ChosePickStockTypeActivity types = pickTypes(login("admin", "123456"));
        ListView tl = list(types, R.id.zlv_chosepickstocktype_list);
        assertEquals(3, rows(tl));
        assertEquals("维修领料", ((Map<?, ?>) tl.getItemAtPosition(0)).get("NAME"));
        assertEquals("内部领用", ((Map<?, ?>) tl.getItemAtPosition(2)).get("NAME"));
        // These downloads by code only create local notes. Type 0 lists two of them (PCK-1001 and
        // PCK-1004). PCK-1002 is not among them, as the two-row count shows.
        byCode(types, "PCK-1001");
        byCode(types, "PCK-1004");
        byCode(types, "PCK-1002");

        PickNoteSelectionActivity sel = selection(types, 0);
        ListView sl = list(sel, R.id.zlv_picknoteselection_list);
        assertEquals(2, rows(sl));
        // Notes downloaded by code already show the dealing state, because byCode goes straight on
        // to picking.
        assertEquals(str(R.string.dealing), text(child(sl, 0), R.id.tv_note_state));
        // Start with no note ticked does nothing but show a toast.
        click(sel, R.id.btn_notelist_start);
        assertEquals(str(R.string.pleaseselectnote), toast());

        // The row order is not assumed: the row holding PCK-1004 is found by its code before it is
        // ticked.
        int del = "PCK-1004".equals(code(sl, 0)) ? 0 : 1;
        child(sl, del).performClick();
        click(sel, R.id.btn_notelist_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(str(R.string.deletesuccess), toast());
        // Deleting removes the PN1004 order row and all its detail lines, and the list shrinks to
        // one row.
        assertTrue(orders("PN1004").isEmpty());
        assertTrue(lines("PN1004").isEmpty());
        assertEquals(1, rows(sl));

        child(sl, 0).performClick();
        click(sel, R.id.btn_notelist_start);
        PickAllListActivity all = next(sel, PickAllListActivity.class);
        assertEquals(2, rows(list(all, R.id.zlv_pickall_list)));
        // Starting the remaining note sets its state to "1". PN1002, of another type, is still
        // stored once.
        assertEquals("1", orders("PN1001").get(0).getState());
        assertEquals(1, orders("PN1002").size());
    }

    /** The notes of a type in the date range, downloaded one after another (20014508, 20014509). */
    @Test
    public void searchAndDownloadPickNotes() throws Exception {
        PickNoteSelectionActivity sel = selection(pickTypes(login("admin", "123456")), 0);
        // On this fresh login the note container starts invisible.
        assertEquals(View.INVISIBLE, sel.findViewById(R.id.ll_picknoteselection_container).getVisibility());
        headerRight(sel);
        GetPickNoteDataActivity get = next(sel, GetPickNoteDataActivity.class);
        ListView gl = list(get, R.id.zlv_getpicknotedata_list);
        // The download list fills asynchronously. Once it has, both notes fit on one page, so the
        // footer reads getalldata_end.
        waitFor(() -> rows(gl) > 0);
        assertEquals(2, rows(gl));
        assertEquals("PCK-1001", code(gl, 0));
        assertEquals("PCK-1004", code(gl, 1));
        assertEquals(str(R.string.getalldata_end), text(get, R.id.listview_foot_more));

        // Download with no row ticked is refused with a toast.
        click(get, R.id.btn_downloadpicknotedata);
        assertEquals("请选择下载单据", toast());
        child(gl, 0).performClick();
        child(gl, 1).performClick();
        click(get, R.id.btn_downloadpicknotedata);
        // The two downloads can finish in either order, so the wait needs lines of both notes.
        // Afterwards PN1001 has state "0" and two lines, and the PN1004 line has an allowed out
        // quantity of 3 and a place code.
        waitFor(() -> !lines("PN1004").isEmpty() && !lines("PN1001").isEmpty());
        assertEquals("0", orders("PN1001").get(0).getState());
        assertEquals(2, lines("PN1001").size());
        PickOrderDetailBean line = lines("PN1004").get(0);
        assertEquals("3", line.getCanOutStoreQty());
        assertEquals("A-01-01", line.getPlaceCode());
        assertEquals(str(R.string.downloadfinish), toast());

        // Both are local now: they turn red and the user is asked before they are overwritten.
        click(get, R.id.btn_downloadpicknotedata);
        // Both rows are still ticked, so downloading again marks the rows red as already local and
        // asks in a note_exist dialog. NEGATIVE keeps the local copies.
        int red = app().getResources().getColor(R.color.red);
        waitFor(() -> ((TextView) child(gl, 1).findViewById(R.id.tv_note_number)).getCurrentTextColor() == red);
        assertEquals(str(R.string.note_exist), shadowOf(dialog()).getTitle());
        press(DialogInterface.BUTTON_NEGATIVE);

        // Starting the selection screen again with the same intent reloads the local list, where
        // the downloaded notes show undeal.
        sel = start(PickNoteSelectionActivity.class, sel.getIntent());
        ListView sl = list(sel, R.id.zlv_picknoteselection_list);
        assertEquals(2, rows(sl));
        assertEquals(str(R.string.undeal), text(child(sl, 0), R.id.tv_note_state));
    }

    /** Note search rules: code filter (keyboard search starts a new list), empty result, the date range, and a scanned code (searched without dates). */
    @Test
    public void pickNoteSearchRules() {
        PickNoteSelectionActivity sel = selection(pickTypes(login("admin", "123456")), 0);
        headerRight(sel);
        GetPickNoteDataActivity get = next(sel, GetPickNoteDataActivity.class);
        ListView gl = list(get, R.id.zlv_getpicknotedata_list);
        waitFor(() -> rows(gl) == 2);

        // The keyboard search starts a new list instead of adding to the old one, so only PCK-1004
        // is left.
        type(get, R.id.et_bill_search, "1004");
        ((EditText) get.findViewById(R.id.et_bill_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(gl) == 1);
        assertEquals("PCK-1004", code(gl, 0));

        type(get, R.id.et_bill_search, "PCK-9");
        // Clicking the from-time row runs the search with the typed code. No hit gives zero rows
        // and getdata_empty in the footer.
        click(get, R.id.ll_searchnotefromtime);
        waitFor(() -> rows(gl) == 0);
        assertEquals(str(R.string.getdata_empty), text(get, R.id.listview_foot_more));

        Calendar today = Calendar.getInstance();
        // January 1 of next year as the start date is after the end date, so it is refused with a
        // toast. Today as the start date, with an empty code, leaves only PCK-1001, which shows
        // that PCK-1004 falls before today.
        get.onDateSet(null, today.get(Calendar.YEAR) + 1, 0, 1);
        assertEquals(str(R.string.onlychosebeforeenddate), toast());
        get.onDateSet(null, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        type(get, R.id.et_bill_search, "");
        click(get, R.id.ll_searchnotefromtime);
        waitFor(() -> rows(gl) == 1);
        assertEquals("PCK-1001", code(gl, 0));

        // The scanned code is searched without the date range, which would otherwise exclude
        // PCK-1004. The code is also written into the search box.
        scan(get, R.id.btn_note_scan, NoteScanActivity.class, "PCK-1004");
        waitFor(() -> rows(gl) == 1 && "PCK-1004".equals(code(gl, 0)));
        assertEquals("PCK-1004", text(get, R.id.et_bill_search));
    }

    /** A typed or scanned note code is downloaded and opened for picking at once. */
    @Test
    public void downloadPickNoteByCode() throws Exception {
        ChosePickStockTypeActivity types = pickTypes(login("admin", "123456"));
        // The backend's scans count is taken first, so the +1 check below proves that one Enter
        // records exactly one scan.
        int scans = PickBackend.table(server, "scans").size();
        PickAllListActivity all = byCode(types, "PCK-1001");
        assertEquals(2, rows(list(all, R.id.zlv_pickall_list)));
        assertEquals("1", orders("PN1001").get(0).getState());
        // One Enter, one query and one pick screen.
        assertEquals(scans + 1, PickBackend.table(server, "scans").size());
        // next has already taken the pick screen, so null here means no second activity was
        // started.
        assertNull(shadowOf(types).getNextStartedActivity());

        // An unknown code shows a toast and starts no screen.
        type(types, R.id.et_bill_search, "PCK-9999");
        pressEnter(types, R.id.et_bill_search);
        waitForToast("数据为空");
        assertNull(shadowOf(types).getNextStartedActivity());

        // A scanned code asks before downloading. PCK-1001 is already local from the typed
        // download, so a note_exist dialog asks again. Confirming both opens picking, and the
        // state stays "1".
        scan(types, R.id.btn_note_scan, NoteScanActivity.class, "PCK-1001");
        assertEquals("下载单据： PCK-1001 ?", shadowOf(dialog()).getMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> str(R.string.note_exist).equals(String.valueOf(shadowOf(dialog()).getTitle())));
        press(DialogInterface.BUTTON_POSITIVE);
        next(types, PickAllListActivity.class);
        assertEquals("1", orders("PN1001").get(0).getState());
    }

    /** Out quantity, warehouse and place, remark; save; finish with the sign labels (PA_PICK_SET 2). */
    @Test
    public void pickParts() throws Exception {
        PickAllListActivity all = byCode(pickTypes(login("store2", "123456")), "PCK-2001");
        // The total reads picked/required, summed over the note's lines: 0.0 of 3.0.
        assertEquals("0.0/3.0", text(all, R.id.tv_pick_receivenum));
        // Row 1 is part 3501C-003, offering 2 to pick, with a warehouse but no place yet.
        list(all, R.id.zlv_pickall_list).performItemClick(null, 1, 1);
        PickMainPageActivity main = next(all, PickMainPageActivity.class);
        assertEquals("3501C-003", text(main, R.id.tv_pick_partscode));
        assertEquals("2", text(main, R.id.et_pick_partsreceivenum));
        assertEquals("襄阳备件库/", text(main, R.id.tv_pick_warehouse));

        // A warehouse and a place are chosen on two stacked screens. back hands each result down
        // the chain (place screen first, then warehouse), and only then does the page show
        // warehouse/place.
        click(main, R.id.ll_pick_warehouse);
        ChoseWareHouseActivity wh = next(main, ChoseWareHouseActivity.class);
        list(wh, R.id.zlv_chosewarehouse_list).performItemClick(null, 0, 0);
        ChoseWareHousePlaceActivity place = next(wh, ChoseWareHousePlaceActivity.class);
        ListView pl = list(place, R.id.zlv_chosewarehouseplacs_list);
        waitFor(() -> rows(pl) == 2);
        pl.performItemClick(null, 1, 1);
        back(wh, place);
        back(main, wh);
        assertEquals("襄阳备件库/X-01-01", text(main, R.id.tv_pick_warehouse));
        // The less-receive button lowers the offered 2 by one, so 1.0 is stored, together with
        // place PL211 and the remark.
        click(main, R.id.btn_pick_lessreceive);
        type(main, R.id.et_pick_remark, "左前轮");
        click(main, R.id.btn_pick_save);
        assertEquals(str(R.string.save_data_success), toast());
        PickOrderDetailBean line = lines("PN2001").get(1);
        assertEquals("1.0", line.getOutStoreQty());
        assertEquals("PL211", line.getPlaceId());
        assertEquals("左前轮", line.getRemark());
        // The reopened list counts the saved line: 1.0 of 3.0.
        all = start(PickAllListActivity.class, all.getIntent());
        assertEquals("1.0/3.0", text(all, R.id.tv_pick_receivenum));

        // With store2's data the finish dialog offers not_sign and sign_rightnow. Signing now
        // opens PickListActivity, leaves result code 502 on the pick-all screen and stores state
        // "2".
        click(all, R.id.btn_pick_finish);
        assertEquals(str(R.string.not_sign), dialog().getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals(str(R.string.sign_rightnow), dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        next(all, PickListActivity.class);
        assertEquals(502, shadowOf(all).getResultCode());
        assertEquals("2", orders("PN2001").get(0).getState());
    }

    /** Picking rules: a line found by scan (both code forms, several hits) or search, the quantity limit, a fixed place. */
    @Test
    public void findAndEditPickLines() throws Exception {
        // Two notes picked together show a combined total of 6.0.
        ChosePickStockTypeActivity types = pickTypes(login("admin", "123456"));
        byCode(types, "PCK-1001");
        byCode(types, "PCK-1004");
        PickNoteSelectionActivity sel = selection(types, 0);
        ListView sl = list(sel, R.id.zlv_picknoteselection_list);
        child(sl, 0).performClick();
        child(sl, 1).performClick();
        click(sel, R.id.btn_notelist_start);
        PickAllListActivity all = next(sel, PickAllListActivity.class);
        assertEquals("0.0/6.0", text(all, R.id.tv_pick_receivenum));

        // "1012A" is refused as a wrong code form and "9999999" as an unknown part. "1012A001",
        // written without its '-', matches a line on both notes, so a selection dialog lists two
        // rows.
        scan(all, R.id.btn_parts_scan, PartsScanActivity.class, "1012A");
        assertEquals("非法编码", toast());
        scan(all, R.id.btn_parts_scan, PartsScanActivity.class, "9999999");
        assertEquals("无该备件", toast());
        scan(all, R.id.btn_parts_scan, PartsScanActivity.class, "1012A001");
        PartSelectDialog parts = (PartSelectDialog) ShadowDialog.getLatestDialog();
        ListView pl = (ListView) parts.findViewById(R.id.lv_dialogpartsselect_list);
        assertEquals(2, pl.getCount());
        // The dialog's row order is not assumed: the PN1004 row is found by its order id.
        int pn1004 = "PN1004".equals(((Map<?, ?>) pl.getItemAtPosition(0)).get("RELATE_ORDER_ID")) ? 0 : 1;
        pl.performItemClick(null, pn1004, pn1004);
        PickMainPageActivity main = next(all, PickMainPageActivity.class);
        assertEquals("PCK-1004", text(main, R.id.tv_pick_relateordercode));
        // 5 exceeds this line's limit of 3, so the field is reset to 3.0 with a toast.
        // Less-receive then makes it 2.0, which is what is saved.
        type(main, R.id.et_pick_partsreceivenum, "5");
        assertEquals(str(R.string.canlargethanstockoutmax), toast());
        assertEquals("3.0", text(main, R.id.et_pick_partsreceivenum));
        click(main, R.id.btn_pick_lessreceive);
        // This line's warehouse is fixed, so opening the warehouse chooser is refused with a
        // toast.
        click(main, R.id.ll_pick_warehouse);
        assertEquals(str(R.string.cannotchangewarehouse), toast());
        click(main, R.id.btn_pick_save);
        assertEquals("2.0", lines("PN1004").get(0).getOutStoreQty());

        // The part search lists 3 lines across both notes. Filtering by the typed text leaves 1,
        // and choosing it opens the picking page for 3501C-003.
        click(all, R.id.tv_parts_search);
        PartsSearchActivity search = next(all, PartsSearchActivity.class);
        ListView found = list(search, R.id.lv_inventory_partslist);
        assertEquals(3, found.getCount());
        type(search, R.id.et_parts_search, "刹车");
        assertEquals(1, found.getCount());
        found.performItemClick(null, 0, 0);
        back(all, search);
        main = next(all, PickMainPageActivity.class);
        assertEquals("3501C-003", text(main, R.id.tv_pick_partscode));

        click(all, R.id.btn_pick_finish);
        // The neutral finish button (not_outstore) closes the list and sets both notes to state
        // "2".
        assertEquals(str(R.string.not_outstore), dialog().getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(str(R.string.pick_finish), toast());
        assertTrue(all.isFinishing());
        assertEquals("2", orders("PN1001").get(0).getState());
        assertEquals("2", orders("PN1004").get(0).getState());
    }
}
