/*
 * Drives the inventory-check screens end to end against the backend held in server. The tests
 * download check lists, open or delete them, count parts reached by tap, search or scan, and
 * submit. The static helpers chain in a fixed order: download logs in and pulls rows from the
 * online list, open picks a local list and starts counting, and count saves one part's quantity.
 * Local results are read back through the ORMLite DAOs. Server data is changed through
 * InventoryBackend before an action to force paging, a missing list or a refused batch.
 */
package com.lorrirex.dfsphoneapp.jobs;

import android.content.DialogInterface;
import android.widget.ListView;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.backend.InventoryBackend;
import com.lorrirex.dfsphoneapp.AppTest;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.PartsInventoryReceiptPartsQueryHelper;
import com.lorrirex.dfsphoneapp.dao.PartsInventoryReceiptQueryHelper;
import com.lorrirex.dfsphoneapp.model.db.PartsInventoryReceiptPartsQueryBean;
import com.lorrirex.dfsphoneapp.model.db.PartsInventoryReceiptQueryBean;
import com.lorrirex.dfsphoneapp.ui.activity.MainPageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.ChoseWareHouseActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.ChoseWareHousePlaceActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsScanActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsSearchActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.inventorycheck.CheckListActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.inventorycheck.InventoryMainActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.inventorycheck.InventoryPartsCheckActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.inventorycheck.LoadCheckListActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InventoryCheckTest extends AppTest {

    static List<PartsInventoryReceiptQueryBean> receipts() throws Exception {
        // Returns every locally stored check list, read straight from the database rather than
        // from a screen.
        return PartsInventoryReceiptQueryHelper.getHelper(app()).getValueQueryDataDao().queryForAll();
    }

    static List<PartsInventoryReceiptPartsQueryBean> parts(String checkStoreId) throws Exception {
        Dao<PartsInventoryReceiptPartsQueryBean, Integer> dao = PartsInventoryReceiptPartsQueryHelper.getHelper(app()).getValueQueryDataDao();
        // Matches the part rows on the check_store_id column, so an id with no stored parts gives
        // an empty list, which the delete and failure tests rely on.
        return dao.queryForEq("check_store_id", checkStoreId);
    }

    /** Opens the online lists from the local lists' header and waits for the given number of rows. */
    static LoadCheckListActivity online(CheckListActivity lists, int rows) {
        headerRight(lists);
        LoadCheckListActivity load = next(lists, LoadCheckListActivity.class);
        ListView online = load.findViewById(R.id.lv_loadlist_list);
        // The online rows arrive after the screen opens, so the count is polled until it equals
        // rows; download passes 2 for the two lists the backend starts with, and the paging test
        // passes 20.
        waitFor(() -> online.getAdapter().getCount() == rows);
        return load;
    }

    static void select(LoadCheckListActivity load, int... rows) {
        // With no rows given nothing is tapped and the earlier selection stands, which is how a
        // declined overwrite is retried.
        for (int r : rows) {
            tap(load.findViewById(R.id.lv_loadlist_list), r);
        }
        // Clearing old toasts first means later toast checks see only what this Download click
        // produced.
        ShadowToast.reset();
        click(load, R.id.btn_loadlist_download);
    }

    /** Logs in, opens the check lists from the menu and downloads the given rows of the online list. */
    static CheckListActivity download(int... rows) {
        MainPageActivity main = login("admin", "123456");
        click(main, R.id.rl_menu_stocktacking);
        CheckListActivity lists = next(main, CheckListActivity.class);
        select(online(lists, 2), rows);
        // Returns only after the success toast, so the lists are in the database before the caller
        // reads them.
        waitForToast(app().getString(R.string.download_list_success));
        return lists;
    }

    static InventoryMainActivity open(CheckListActivity lists, int row) {
        // Resuming the lists screen before tapping lets it show lists downloaded after it was
        // created; row is a position in that list.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(lists);
        tap(lists.findViewById(R.id.lv_checklist_list), row);
        click(lists, R.id.btn_checklist_start);
        return next(lists, InventoryMainActivity.class);
    }

    /** Counts one part of the open list through the count screen. */
    static void count(InventoryMainActivity main, int row, String qty) {
        // row is a position among the open list's parts; the quantity is typed as text, and the
        // tests compare it as a string.
        tap(main.findViewById(R.id.lv_inventory_alllist), row);
        InventoryPartsCheckActivity part = next(main, InventoryPartsCheckActivity.class);
        type(part, R.id.et_inventory_partschecknum, qty);
        click(part, R.id.btn_inventory_save);
    }

    @Test
    public void downloadsCheckListsWithAllTheirParts() throws Exception {
        CheckListActivity lists = download(0, 1);
        List<PartsInventoryReceiptQueryBean> local = receipts();
        assertEquals(2, local.size());
        // A freshly downloaded list starts in the 未盘 state.
        assertEquals("未盘", local.get(0).getState());
        assertEquals(4, parts("CS1001").size());
        // CS1002 carries 600 parts, which the batch-submission tests below use.
        assertEquals(600, parts("CS1002").size());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(lists);
        ListView lv = lists.findViewById(R.id.lv_checklist_list);
        assertEquals(2, lv.getAdapter().getCount());

        // a list already on the device is overwritten only after the user confirms
        PartsInventoryReceiptQueryBean started = local.get(0);
        // Marks the local list as started, so downloading it again asks before overwriting.
        started.setState("盘点中");
        PartsInventoryReceiptQueryHelper.getHelper(app()).getValueQueryDataDao().update(started);
        LoadCheckListActivity load = online(lists, 2);
        select(load, 0);
        // Declining leaves the local list untouched.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("盘点中", receipts().get(0).getState());
        // No new taps: row 0 stays selected from the declined attempt, so this click reaches the
        // overwrite prompt again.
        select(load);
        press(DialogInterface.BUTTON_POSITIVE);
        waitForToast(app().getString(R.string.download_list_success));
        assertEquals(2, receipts().size());
        // Confirming replaces the list, so its state is back to 未盘 and it still has 4 parts rather
        // than 8.
        assertEquals("未盘", receipts().get(0).getState());
        assertEquals(4, parts("CS1001").size());
    }

    @Test
    public void onlineListsArePagedAndAFailedListIsNotKept() throws Exception {
        // i runs 10 to 29, giving 20 extra lists CS2010 to CS2029; with the 2 existing ones the
        // server holds 22.
        for (int i = 10; i < 30; i++) {
            // Works on a copy of CS1001's entry, so changing its id leaves the original as it was.
            Map<String, Object> copy = new HashMap<>(InventoryBackend.checkList(server, "CS1001"));
            copy.put("CHECK_STORE_ID", "CS20" + i);
            copy.put("CREATED_DATE", "2024-01-" + i + " 08:00:00");
            InventoryBackend.lists(server).add(copy);
        }
        MainPageActivity main = login("admin", "123456");
        click(main, R.id.rl_menu_stocktacking);
        // The first page shows 20 of the 22 lists.
        LoadCheckListActivity load = online(next(main, CheckListActivity.class), 20);
        ListView online = load.findViewById(R.id.lv_loadlist_list);
        scrollToEnd(online);
        // Scrolling to the end loads the second page, bringing in the last 2 rows.
        waitFor(() -> online.getAdapter().getCount() == 22);
        click(load, R.id.btn_loadlist_download);
        // Download with nothing selected only shows a hint.
        assertEquals(app().getString(R.string.check_list_noselect_hint), ShadowToast.getTextOfLatestToast());

        // With CS1002 gone from the server, its download must fail while CS1001 still succeeds.
        InventoryBackend.lists(server).remove(InventoryBackend.checkList(server, "CS1002"));
        select(load, 0, 1);
        waitForToast(app().getString(R.string.download_list_fail));
        // The failure toast carries the server's message naming the missing list.
        assertTrue(ShadowToast.showedToast("盘点单不存在：CS1002"));
        // Only CS1001 is kept, and no receipt or part rows of the failed list remain.
        assertEquals(1, receipts().size());
        assertEquals(4, parts("CS1001").size());
        assertEquals(0, parts("CS1002").size());
    }

    @Test
    public void opensOrDeletesLocalLists() throws Exception {
        CheckListActivity lists = download(0, 1);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(lists);
        click(lists, R.id.btn_checklist_delete);
        // Delete with nothing selected only shows a hint.
        assertEquals(app().getString(R.string.check_list_noselect_hint), ShadowToast.getTextOfLatestToast());
        tap(lists.findViewById(R.id.lv_checklist_list), 1);
        click(lists, R.id.btn_checklist_delete);
        // Confirming removes the list in row 1, CS1002, together with all its parts, and leaves
        // CS1001 as it was.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, receipts().size());
        assertEquals(0, parts("CS1002").size());
        assertEquals(4, parts("CS1001").size());
        InventoryMainActivity main = open(lists, 0);
        // Opening a list passes its id to the counting screen in the check_store_id extra.
        assertEquals("CS1001", main.getIntent().getStringExtra("check_store_id"));
        // CS1001's 4 parts show as 4 kinds.
        assertEquals("4", text(main, R.id.tv_inventory_alllistkind));
    }

    @Test
    public void countsPartsFoundByTapSearchAndScan() throws Exception {
        // Only CS1001 is downloaded, so row 0 is that list.
        InventoryMainActivity main = open(download(0), 0);
        tap(main.findViewById(R.id.lv_inventory_alllist), 0);
        InventoryPartsCheckActivity part = next(main, InventoryPartsCheckActivity.class);
        assertEquals("1012A-001", text(part, R.id.tv_inventory_partscode));
        part.findViewById(R.id.ll_inventory_warehouse).performClick();
        // For this part the warehouse field starts no chooser, unlike row 3 in
        // partWithoutLocationTakesAChosenWarehouse.
        assertNull(shadowOf(part).getNextStartedActivity());
        type(part, R.id.et_inventory_partschecknum, "5");
        // Quantities may be fractional and are stored as the typed text.
        type(part, R.id.et_inventory_checkbadnum, "1.5");
        type(part, R.id.et_inventory_remark, "盒损");
        click(part, R.id.btn_inventory_save);
        assertEquals(app().getString(R.string.save_data_success), ShadowToast.getTextOfLatestToast());
        PartsInventoryReceiptPartsQueryBean saved = parts("CS1001").get(0);
        assertEquals("5", saved.getFactQty());
        assertEquals("1.5", saved.getFactQtyBad());
        assertEquals("盒损", saved.getRemark());
        // Saving the first count moves the list from 未盘 to 盘点中.
        assertEquals("盘点中", receipts().get(0).getState());
        // leaving with unsaved changes asks first; giving up keeps the saved count
        type(part, R.id.et_inventory_partschecknum, "9");
        headerLeft(part);
        press(DialogInterface.BUTTON_NEGATIVE);
        // Declining to save still closes the screen, and the stored count stays at 5.
        assertTrue(part.isFinishing());
        assertEquals("5", parts("CS1001").get(0).getFactQty());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // The total reflects the saved 5 plus 1.5, shown to two decimals as 6.50.
        assertEquals("6.50", text(main, R.id.tv_inventory_alllistnum));

        // search: the list of this check, narrowed by the typed text
        main.findViewById(R.id.tv_parts_search).performClick();
        PartsSearchActivity search = next(main, PartsSearchActivity.class);
        ListView found = search.findViewById(R.id.lv_inventory_partslist);
        assertEquals(4, found.getAdapter().getCount());
        type(search, R.id.et_parts_search, "刹车");
        // Of the 4 parts, only one name contains the typed text.
        assertEquals(1, found.getAdapter().getCount());
        tap(found, 0);
        // Returning from search with a row picked opens the count screen for that part.
        back(main, search);
        assertEquals("前刹车片", text(next(main, InventoryPartsCheckActivity.class), R.id.tv_inventory_partsname));

        // scan: a code without its '-' is found after a confirm; a code not on the list is refused
        scan(main, R.id.btn_parts_scan, PartsScanActivity.class, "1109B002");
        // The scanned code lacks the '-' of a listed code, so the app asks before matching it.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("空气滤清器", text(next(main, InventoryPartsCheckActivity.class), R.id.tv_inventory_partsname));
        scan(main, R.id.btn_parts_scan, PartsScanActivity.class, "3706D-004");
        // A code that is not among this list's parts gets an error dialog instead of a count
        // screen.
        assertEquals(app().getString(R.string.scan_error_message), message(dialog()));
    }

    @Test
    public void partWithoutLocationTakesAChosenWarehouse() throws Exception {
        InventoryMainActivity main = open(download(0), 0);
        // Row 3 is the part that needs a warehouse chosen.
        tap(main.findViewById(R.id.lv_inventory_alllist), 3);
        InventoryPartsCheckActivity part = next(main, InventoryPartsCheckActivity.class);
        assertEquals("8101F-006", text(part, R.id.tv_inventory_partscode));
        part.findViewById(R.id.ll_inventory_warehouse).performClick();
        ChoseWareHouseActivity houses = next(part, ChoseWareHouseActivity.class);
        tap(houses.findViewById(R.id.zlv_chosewarehouse_list), 1);
        ChoseWareHousePlaceActivity places = next(houses, ChoseWareHousePlaceActivity.class);
        ListView placeList = places.findViewById(R.id.zlv_chosewarehouseplacs_list);
        // Picking the warehouse in row 1 leads on to its places, which load after the screen
        // opens.
        waitFor(() -> placeList.getAdapter().getCount() > 1);
        tap(placeList, 1);
        // Each back carries the choice down one screen until it reaches the count screen as
        // warehouse/place text.
        back(houses, places);
        back(part, houses);
        assertEquals("二号备件库/B-01-01", text(part, R.id.tv_inventory_warehouse));
        type(part, R.id.et_inventory_partschecknum, "2");
        click(part, R.id.btn_inventory_save);
        // The chosen warehouse and place are saved with the count under their ids, not their
        // names.
        PartsInventoryReceiptPartsQueryBean saved = parts("CS1001").get(3);
        assertEquals("WH02", saved.getWarehouseId());
        assertEquals("PL021", saved.getPlaceId());
    }

    @Test
    public void submitsInBatchesAndThenDropsTheLocalList() throws Exception {
        InventoryMainActivity main = open(download(0, 1), 1);
        // Row 550 of 600 lies near the end of CS1002, so its count only reaches the server if the
        // later part of the list is sent.
        count(main, 550, "3");
        click(main, R.id.btn_inventory_alllistcheckit);
        // Submission runs in the background, and the screen closes once it succeeds.
        waitFor(main::isFinishing);
        assertEquals(app().getString(R.string.inventory_parts_checkfinish_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, receipts().size());
        // After success the list and its parts are deleted locally.
        assertEquals(0, parts("CS1002").size());
        Map<String, Object> counted = InventoryBackend.checkParts(server, "CS1002").get(550);
        assertEquals("3", counted.get("FACT_QTY"));
        // A bad quantity left empty is sent as "0".
        assertEquals("0", counted.get("FACT_QTY_BAD"));
    }

    @Test
    public void aRefusedBatchKeepsTheLocalList() throws Exception {
        // Only CS1002 is downloaded here, so it is row 0.
        InventoryMainActivity main = open(download(1), 0);
        count(main, 550, "3");
        // Index 520 is the 521st detail, CS1002-0521; removing it makes the server refuse the
        // batch that contains it.
        InventoryBackend.checkParts(server, "CS1002").remove(520);
        click(main, R.id.btn_inventory_alllistcheckit);
        waitForToast(app().getString(R.string.inventory_parts_checkfinish_error));
        assertTrue(ShadowToast.showedToast("盘点明细不存在：CS1002-0521"));
        // A refused batch leaves the screen open.
        assertFalse(main.isFinishing());
        // The server's list is not marked with UPDATE_CONTROL_ID "1".
        assertFalse("1".equals(InventoryBackend.checkList(server, "CS1002").get("UPDATE_CONTROL_ID")));
        assertEquals(1, receipts().size());
        // All 600 local parts stay, so the count can be submitted again.
        assertEquals(600, parts("CS1002").size());
    }
}
