/*
 * Robolectric tests of spare-parts receiving: choosing a receive type, downloading and managing
 * local notes, receiving lines with bad, owed and place data, finishing into stock-in, and scan
 * history. Each test logs in as admin or store2, drives the screens with the ReceiveSteps and
 * AppTest helpers, and compares the screens with the local tables read through orders, order, line
 * and lineCount. Some tests first edit the ReceiveBackend tables in place (extra notes, lines or
 * scans) to bring about paging, a part listed twice, or hits on several notes. Downloads and
 * searches run on a background pool, so checks wait with waitFor, and settle waits until that pool
 * is drained.
 */
package com.lorrirex.dfsphoneapp.jobs;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.j256.ormlite.dao.Dao;
import com.lorrirex.backend.ReceiveBackend;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.ReceiveOrderDetailHalper;
import com.lorrirex.dfsphoneapp.model.db.ReceiveOrderDetailBean;
import com.lorrirex.dfsphoneapp.ui.activity.MainPageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.BadReasonActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.LockReasonActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.NoteScanActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsScanActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsSearchActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.ChoseWareHouseActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.ChoseWareHousePlaceActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.WareHousePlaceScanActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.pick.ChosePickStockTypeActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.receive.ChoseStockTypeActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.receive.GetReceiveNoteDataActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.receive.ReceiveAllListActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.receive.ReceiveMainPageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.receive.ReceiveNoteSelectionActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.receive.ScanHistoryAcitvity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stock.StockActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stock.StockDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Spare parts receive (menu 4501). */
public class ReceiveTest extends ReceiveSteps {

    /**
     * Logs in as user, taps the receive menu item and returns the type screen it starts.
     */
    private static ChoseStockTypeActivity types(String user) {
        MainPageActivity main = login(user, "123456");
        click(main, R.id.rl_menu_receive);
        return next(main, ChoseStockTypeActivity.class);
    }

    /**
     * Clicks the type row, passing type as both position and id, and returns the note selection
     * screen.
     */
    private static ReceiveNoteSelectionActivity selection(ChoseStockTypeActivity types, int type) {
        list(types, R.id.zlv_chosestocktype_list).performItemClick(null, type, type);
        return next(types, ReceiveNoteSelectionActivity.class);
    }

    /**
     * Opens the download screen from the selection header. It waits until the list has at least
     * one row, so callers can tick rows at once.
     */
    private static GetReceiveNoteDataActivity download(ReceiveNoteSelectionActivity sel) {
        headerRight(sel);
        GetReceiveNoteDataActivity get = next(sel, GetReceiveNoteDataActivity.class);
        waitFor(() -> list(get, R.id.zlv_getreceivenotedata_list).getAdapter().getCount() > 0);
        return get;
    }

    /**
     * Both conditions must hold: the screen's running-task counter is back to 0, and the
     * download-finished toast is the latest toast.
     */
    private static void downloadTicked(GetReceiveNoteDataActivity get) {
        click(get, R.id.btn_downloadreceivenotedata);
        waitFor(() -> get.runingTaskNum == 0 && "下载完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until every request the screen has sent is answered and handled, the repeat that a refresh starts too. */
    private static void settle() throws Exception {
        // The BACKGROUND pool of the litesuits TaskExecutor is a private static field, so it is
        // read by reflection. The wait ends when its completed-task count equals its task count.
        // idle is called afterwards so that the handling of the answers on the main thread also
        // runs.
        Field f = Class.forName("com.litesuits.async.TaskExecutor").getDeclaredField("BACKGROUND");
        f.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(null);
        waitFor(() -> pool.getTaskCount() == pool.getCompletedTaskCount());
        idle();
    }

    /**
     * Today moved by offset days and formatted with pattern. For example, offset -2 with
     * "yyyy-M-d" gives the date two days ago without leading zeros, which matches the screen's
     * separate year, month and day fields joined by '-'.
     */
    private static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    @Test
    public void chooseTypeAndManageNotes() throws Exception {
        ChoseStockTypeActivity types = types("admin");
        // PA_UP 0: PA0020 with attribute4 "1" and the dealer type in attribute5
        assertEquals(Arrays.asList("主机厂采购入库", "物流商品采购入库", "调拨入库"), col(list(types, R.id.zlv_chosestocktype_list), "NAME"));
        ReceiveNoteSelectionActivity sel = selection(types, 0);
        // Before any note is local, the note container is invisible.
        assertEquals(View.INVISIBLE, sel.findViewById(R.id.ll_receivenoteselection_container).getVisibility());
        GetReceiveNoteDataActivity get = download(sel);
        ListView glv = list(get, R.id.zlv_getreceivenotedata_list);
        tick(glv, 0);
        tick(glv, 1);
        downloadTicked(get);
        get.finish();

        // Reopening reloads the local list, which holds both downloads, each showing the untouched
        // state text.
        sel = reopen(sel);
        ListView slv = list(sel, R.id.zlv_receivenoteselection_list);
        assertEquals(Arrays.asList("RCV-1001", "RCV-1002"), col(slv, "RELATE_ORDER_CODE"));
        assertEquals("未处理", text(row(slv, 0), R.id.tv_note_state));
        // Delete with nothing ticked only shows a toast. After ticking and confirming, RCV-1001
        // and its lines are gone, leaving RCV-1002 with state 0 and a single line in the table.
        click(sel, R.id.btn_notelist_delete);
        assertEquals("请选择单据", ShadowToast.getTextOfLatestToast());
        tick(slv, 0);
        click(sel, R.id.btn_notelist_delete);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("RCV-1002"), col(slv, "RELATE_ORDER_CODE"));
        assertEquals(Arrays.asList("RCV-1002:0"), orders());
        assertEquals(1, lineCount());

        // Starting the remaining note lists its one part, shows 0.0 of 4.0 and sets its state to
        // 1.
        tick(slv, 0);
        click(sel, R.id.btn_notelist_start);
        ReceiveAllListActivity all = next(sel, ReceiveAllListActivity.class);
        assertEquals(Arrays.asList("3501C-003"), col(list(all, R.id.zlv_receiveall_list), "PART_NO"));
        assertEquals("0.0/4.0", text(all, R.id.tv_receive_receivenum));
        assertEquals(Arrays.asList("RCV-1002:1"), orders());
    }

    @Test
    public void searchAndDownloadNotes() throws Exception {
        GetReceiveNoteDataActivity get = download(selection(types("admin"), 0));
        ListView glv = list(get, R.id.zlv_getreceivenotedata_list);
        // The default start date is two days back.
        assertEquals(day(-2, "yyyy-M-d"), text(get, R.id.tv_getnotedata_startyear) + "-" + text(get, R.id.tv_getnotedata_startmonth) + "-" + text(get, R.id.tv_getnotedata_startday));
        // bill type 1 of the last three days: RCV-1003 is another type, RCV-1004 older
        assertEquals(Arrays.asList("RCV-1001", "RCV-1002"), col(glv, "RELATE_ORDER_CODE"));
        click(get, R.id.btn_downloadreceivenotedata);
        assertEquals("请选择下载单据", ShadowToast.getTextOfLatestToast());
        tick(glv, 0);
        tick(glv, 1);
        downloadTicked(get);
        // RCV-1001 and RCV-1002 bring 3 lines between them, each note with state 0.
        assertEquals(Arrays.asList("RCV-1001:0", "RCV-1002:0"), orders());
        assertEquals(3, lineCount());

        // a local note already received on is replaced only after the user agrees
        ReceiveOrderDetailBean l = line("RN1001", "1012A-001");
        // A received quantity of 7 is written straight into the local line so that the note counts
        // as worked on. A new download must then ask first: NEGATIVE keeps the 7, and POSITIVE
        // overwrites it with the backend's 0. The line count stays 3 rather than growing.
        l.setInQty("7");
        ReceiveOrderDetailHalper.getHelper(app()).getDao().update(l);
        ShadowToast.reset();
        click(get, R.id.btn_downloadreceivenotedata);
        assertEquals("该单据已下载，是否覆盖本地数据？", message(dialog()));
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("7", line("RN1001", "1012A-001").getInQty());
        click(get, R.id.btn_downloadreceivenotedata);
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> get.runingTaskNum == 0 && "0".equals(line("RN1001", "1012A-001").getInQty()));
        assertEquals(3, lineCount());

        // search by a typed code (keyboard search key) and by a scanned one
        type(get, R.id.et_bill_search, "RCV-1002");
        ((EditText) get.findViewById(R.id.et_bill_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // settle lets every request from the typed search, including any repeat it starts, be
        // handled before the scan. The list checked next then holds only the scan's result.
        waitFor(() -> col(glv, "RELATE_ORDER_CODE").equals(Arrays.asList("RCV-1002")));
        settle();
        scan(get, R.id.btn_note_scan, NoteScanActivity.class, "RCV-1001");
        waitFor(() -> col(glv, "RELATE_ORDER_CODE").equals(Arrays.asList("RCV-1001")));

        // date range: a start after the end is refused; an earlier start finds the older note
        type(get, R.id.et_bill_search, "");
        Calendar c = Calendar.getInstance();
        // January 1 of next year as the start date is refused. A start ten days back also finds
        // RCV-1004, which lies before the default range.
        get.onDateSet(null, c.get(Calendar.YEAR) + 1, 0, 1);
        assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
        c.add(Calendar.DAY_OF_MONTH, -10);
        get.onDateSet(null, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        click(get, R.id.ll_searchnotefromtime);
        waitFor(() -> col(glv, "RELATE_ORDER_CODE").equals(Arrays.asList("RCV-1001", "RCV-1002", "RCV-1004")));
    }

    @Test
    public void pagesOnByCreatedDate() {
        List<Map<String, Object>> notes = ReceiveBackend.table("receiveNotes");
        // Adds 21 copies of RN1001 created today at 07:00 to 07:20, with codes RCV-3000 to
        // RCV-3020. Each copy is a new map, so changing its id, code and date leaves RN1001's own
        // entry unchanged.
        for (int i = 0; i < 21; i++) {
            Map<String, Object> n = new HashMap<>(ReceiveBackend.find("receiveNotes", "RELATE_ORDER_ID", "RN1001"));
            n.put("RELATE_ORDER_ID", "RN3" + i);
            n.put("RELATE_ORDER_CODE", String.format("RCV-3%03d", i));
            n.put("CREATED_DATE", day(0, "yyyy-MM-dd") + String.format(" 07:%02d:00", i));
            notes.add(n);
        }
        GetReceiveNoteDataActivity get = download(selection(types("admin"), 0));
        ListView glv = list(get, R.id.zlv_getreceivenotedata_list);
        // The first page holds 20 rows.
        assertEquals(20, col(glv, "RELATE_ORDER_CODE").size());
        // scrolling to the last row loads the rows older than it
        glv.setSelection(glv.getCount() - 1);
        // 21 copies plus RCV-1001 and RCV-1002 make 23 notes. A set of 23 codes proves the second
        // page repeats nothing. Rows come newest first, so the last page ends with RCV-3001
        // (07:01), RCV-3000 (07:00) and RCV-1002.
        waitFor(() -> col(glv, "RELATE_ORDER_CODE").size() == 23);
        List<String> codes = col(glv, "RELATE_ORDER_CODE");
        assertEquals(23, new HashSet<>(codes).size());
        assertEquals(Arrays.asList("RCV-3001", "RCV-3000", "RCV-1002"), codes.subList(20, 23));
    }

    @Test
    public void downloadNoteByCodeAndReceive() throws Exception {
        ChoseStockTypeActivity types = types("admin");
        ReceiveAllListActivity all = receive(types, "RCV-1001");
        assertEquals(Arrays.asList("1012A-001", "1109B-002"), col(list(all, R.id.zlv_receiveall_list), "PART_NO"));
        assertEquals("0.0/15.0", text(all, R.id.tv_receive_receivenum));
        assertEquals(Arrays.asList("RCV-1001:1"), orders());
        // The download by code adds the third entry to the backend's scans table.
        assertEquals("RCV-1001", ReceiveBackend.table("scans").get(2).get("RELATE_ORDER_CODE"));

        // A scanned code asks before it downloads; confirming opens the receiving list for that
        // note.
        scan(types, R.id.btn_note_scan, NoteScanActivity.class, "RCV-1002");
        assertEquals("下载单据： RCV-1002 ?", message(dialog()));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("3501C-003"), col(list(next(types, ReceiveAllListActivity.class), R.id.zlv_receiveall_list), "PART_NO"));

        // a note already on the device is downloaded again only when the user agrees
        AlertDialog before = dialog();
        enter(types, "RCV-1002");
        waitFor(() -> dialog() != before);
        assertEquals("该单据已下载，是否覆盖本地数据？", message(dialog()));
        press(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(types).getNextStartedActivity());

        // An unknown code and an empty code each end with a toast, and neither starts a screen.
        enter(types, "RCV-9999");
        waitForToast("数据为空");
        enter(types, "");
        waitForToast("请输入或扫描单号");
        assertNull(shadowOf(types).getNextStartedActivity());
    }

    @Test
    public void receiveLineWithBadPartsAndPlace() throws Exception {
        ReceiveAllListActivity all = receive(types("admin"), "RCV-1001");
        list(all, R.id.zlv_receiveall_list).performItemClick(null, 0, 0);
        ReceiveMainPageActivity page = next(all, ReceiveMainPageActivity.class);
        assertEquals("1012A-001", text(page, R.id.tv_receive_partscode));
        assertEquals("一号备件库/A-01-01", text(page, R.id.tv_receive_warehouse));
        assertEquals("10", text(page, R.id.et_receive_partsreceivenum));
        // no more than the note allows
        type(page, R.id.et_receive_partsreceivenum, "12");
        assertEquals("10.0", text(page, R.id.et_receive_partsreceivenum));
        assertEquals("数量不能超过上限", ShadowToast.getTextOfLatestToast());
        click(page, R.id.btn_receive_lessreceive);
        assertEquals("9.0", text(page, R.id.et_receive_partsreceivenum));
        // 8 received with 2 bad cannot be saved until a bad reason is chosen.
        type(page, R.id.et_receive_partsreceivenum, "8");
        type(page, R.id.et_reveive_badnum, "2");
        click(page, R.id.btn_receive_save);
        assertEquals("请选择坏件原因", ShadowToast.getTextOfLatestToast());

        click(page, R.id.ll_receive_partsreceivebadreason);
        BadReasonActivity bad = next(page, BadReasonActivity.class);
        ListView blv = list(bad, R.id.lv_badreason_reasonlist);
        assertEquals(Arrays.asList("包装破损", "运输损坏", "质量问题"), col(blv, "NAME"));
        // The chosen reason row and the typed remark come back joined as "reason;remark".
        row(blv, 1).findViewById(R.id.ll_badreason_root).performClick();
        type(bad, R.id.et_badreason_remark, "箱子压扁");
        click(bad, R.id.btn_badreason_save);
        back(page, bad);
        assertEquals("运输损坏;箱子压扁", text(page, R.id.tv_receive_partscheckbadreason));

        // warehouse WH02, then a place found by scanning its code
        click(page, R.id.ll_receive_warehouse);
        ChoseWareHouseActivity wh = next(page, ChoseWareHouseActivity.class);
        assertEquals(Arrays.asList("一号备件库", "二号备件库", "油品库"), col(list(wh, R.id.zlv_chosewarehouse_list), "WAREHOUSE_NAME"));
        list(wh, R.id.zlv_chosewarehouse_list).performItemClick(null, 1, 1);
        ChoseWareHousePlaceActivity pl = next(wh, ChoseWareHousePlaceActivity.class);
        ListView plv = list(pl, R.id.zlv_chosewarehouseplacs_list);
        // The first place row is the no-choice entry, so real places start at index 1. Scanning a
        // place code narrows the list to that place.
        waitFor(() -> col(plv, "PLACE_CODE").equals(Arrays.asList("不选择", "B-01-01", "B-01-02")));
        scan(pl, R.id.btn_warehouseplace_scan, WareHousePlaceScanActivity.class, "B-01-02");
        waitFor(() -> col(plv, "PLACE_CODE").equals(Arrays.asList("不选择", "B-01-02")));
        plv.performItemClick(null, 1, 1);
        back(wh, pl);
        back(page, wh);
        assertEquals("二号备件库/B-01-02", text(page, R.id.tv_receive_warehouse));
        click(page, R.id.btn_receive_save);
        assertEquals("数据保存成功", ShadowToast.getTextOfLatestToast());
        // The save stores the quantity, the bad count, the reason text and the ids of warehouse
        // WH02 and place PL022.
        ReceiveOrderDetailBean l = line("RN1001", "1012A-001");
        assertEquals(Arrays.asList("8", "2", "运输损坏;箱子压扁", "WH02", "PL022"),
                Arrays.asList(l.getInQty(), l.getBadnessQty(), l.getBadnessReson(), l.getWareHouseId(), l.getPlaceId()));

        // The reopened list counts the saved 8 of 15. Finishing with NEUTRAL closes the list and
        // stores state 2.
        all = reopen(all);
        assertEquals("8.0/15.0", text(all, R.id.tv_receive_receivenum));
        click(all, R.id.btn_receive_finish);
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("收货完成", ShadowToast.getTextOfLatestToast());
        assertTrue(all.isFinishing());
        assertEquals(Arrays.asList("RCV-1001:2"), orders());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void lineSavedAloneAndCountedDownToZero() throws Exception {
        // the note lists its first part twice
        List<Map<String, Object>> lines = (List<Map<String, Object>>) ReceiveBackend.find("receiveNotes", "RELATE_ORDER_ID", "RN1001").get("LINES");
        // The copy gets a new detail id, RN1001-3, but keeps the part, so the note lists the same
        // part twice.
        Map<String, Object> again = new HashMap<>(lines.get(0));
        again.put("RELATE_ORDER_D_ID", "RN1001-3");
        lines.add(again);
        ReceiveAllListActivity all = receive(types("admin"), "RCV-1001");
        list(all, R.id.zlv_receiveall_list).performItemClick(null, 0, 0);
        ReceiveMainPageActivity page = next(all, ReceiveMainPageActivity.class);
        // 0.5 minus the one that less-receive removes stops at 0.0 instead of going below zero.
        type(page, R.id.et_receive_partsreceivenum, "0.5");
        click(page, R.id.btn_receive_lessreceive);
        assertEquals("0.0", text(page, R.id.et_receive_partsreceivenum));
        // Saving 4 writes only to the line that was opened, RN1001-1. The duplicate line RN1001-3
        // stays at 0.
        type(page, R.id.et_receive_partsreceivenum, "4");
        click(page, R.id.btn_receive_save);
        assertEquals("数据保存成功", ShadowToast.getTextOfLatestToast());
        Dao<ReceiveOrderDetailBean, Integer> dao = ReceiveOrderDetailHalper.getHelper(app()).getDao();
        assertEquals("4", dao.queryForEq("relate_order_d_id", "RN1001-1").get(0).getInQty());
        assertEquals("0", dao.queryForEq("relate_order_d_id", "RN1001-3").get(0).getInQty());
    }

    @Test
    public void findLinesBySearchAndScan() throws Exception {
        // the same part on two notes
        Map<String, Object> line = new HashMap<>();
        // The added line puts part P1001 on RN1002 as well, allowing 2.
        line.put("RELATE_ORDER_D_ID", "RN1002-2");
        line.put("PART_ID", "P1001");
        line.put("CAN_IN_QTY", "2");
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> lines = (List<Map<String, Object>>) ReceiveBackend.find("receiveNotes", "RELATE_ORDER_ID", "RN1002").get("LINES");
        lines.add(line);
        ChoseStockTypeActivity types = types("admin");
        // Both notes are downloaded by code and their lists closed, so each shows the dealing
        // state text on the selection screen.
        receive(types, "RCV-1001").finish();
        receive(types, "RCV-1002").finish();
        ReceiveNoteSelectionActivity sel = selection(types, 0);
        ListView slv = list(sel, R.id.zlv_receivenoteselection_list);
        assertEquals("处理中", text(row(slv, 0), R.id.tv_note_state));
        tick(slv, 0);
        tick(slv, 1);
        click(sel, R.id.btn_notelist_start);
        ReceiveAllListActivity all = next(sel, ReceiveAllListActivity.class);

        // a scanned code without its '-' finds the part on both notes: the user picks one
        scan(all, R.id.btn_parts_scan, PartsScanActivity.class, "1012A001");
        ListView dlv = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialogpartsselect_list);
        assertEquals(Arrays.asList("RCV-1001", "RCV-1002"), col(dlv, "RELATE_ORDER_CODE"));
        // Choosing row 1 opens the RN1002 line, which should receive the 2 given above.
        dlv.performItemClick(null, 1, 1);
        ReceiveMainPageActivity page = next(all, ReceiveMainPageActivity.class);
        assertEquals("RCV-1002", text(page, R.id.tv_reveive_relateordercode));
        assertEquals("2", text(page, R.id.tv_receive_shouldreceive));
        // Scanning on the page switches it to the scanned part.
        scan(page, R.id.btn_parts_scan, PartsScanActivity.class, "3501C-003");
        assertEquals("3501C-003", text(page, R.id.tv_receive_partscode));
        // leaving with the offered quantity unsaved asks first; giving up keeps the line as it was
        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(page.isFinishing());
        assertEquals("0", line("RN1002", "3501C-003").getInQty());
        // "3501C" is refused as a wrong code form and "9999X-999" as an unknown part.
        scan(all, R.id.btn_parts_scan, PartsScanActivity.class, "3501C");
        assertEquals("非法编码", ShadowToast.getTextOfLatestToast());
        scan(all, R.id.btn_parts_scan, PartsScanActivity.class, "9999X-999");
        assertEquals("没有该配件", ShadowToast.getTextOfLatestToast());

        click(all, R.id.tv_parts_search);
        PartsSearchActivity ps = next(all, PartsSearchActivity.class);
        ListView plv = list(ps, R.id.lv_inventory_partslist);
        // The part search lists 4 lines: the three original lines plus the one added to RN1002.
        // Filtering by the typed text leaves only 1109B-002.
        assertEquals(4, plv.getAdapter().getCount());
        type(ps, R.id.et_parts_search, "空气");
        assertEquals(Arrays.asList("1109B-002"), col(plv, "PART_NO"));
        plv.performItemClick(null, 0, 0);
        back(all, ps);
        assertEquals("1109B-002", text(next(all, ReceiveMainPageActivity.class), R.id.tv_receive_partscode));
    }

    @Test
    public void owedPartsNeedAReasonAndStockInNow() throws Exception {
        ChoseStockTypeActivity types = types("store2");
        // PA_UP 1: PAD0005
        assertEquals(Arrays.asList("采购入库", "其他入库"), col(list(types, R.id.zlv_chosestocktype_list), "NAME"));
        ReceiveAllListActivity all = receive(types, "RCV-2001");
        list(all, R.id.zlv_receiveall_list).performItemClick(null, 0, 0);
        ReceiveMainPageActivity page = next(all, ReceiveMainPageActivity.class);
        // PA_IN_LACK_TYPE "2" keeps the owed quantity row
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_receive_partsreceivelock).getVisibility());
        // 2 received with 1 owed cannot be saved until a lock reason is chosen.
        type(page, R.id.et_receive_partsreceivenum, "2");
        type(page, R.id.et_receive_owepartnum, "1");
        click(page, R.id.btn_receive_save);
        assertEquals("请选择锁定原因", ShadowToast.getTextOfLatestToast());
        click(page, R.id.ll_receive_partsreceivelockreason);
        LockReasonActivity lock = next(page, LockReasonActivity.class);
        ListView llv = list(lock, R.id.lv_lockreason_reasonlist);
        assertEquals(Arrays.asList("缺件", "错发"), col(llv, "NAME"));
        row(llv, 0).findViewById(R.id.ll_badreason_root).performClick();
        click(lock, R.id.btn_lockreason_save);
        back(page, lock);
        click(page, R.id.btn_receive_save);
        ReceiveOrderDetailBean l = line("RN2001", "1012A-001");
        // No remark was typed, so the stored lock reason is the chosen name followed by ';'.
        assertEquals(Arrays.asList("2", "1", "缺件;"), Arrays.asList(l.getInQty(), l.getLockQty(), l.getLockReson()));

        // "stock in now" finishes the note, opens stock-in and closes the receive screens
        click(all, R.id.btn_receive_finish);
        press(AlertDialog.BUTTON_POSITIVE);
        StockActivity st = next(all, StockActivity.class);
        assertEquals(Arrays.asList("RCV-2001:2"), orders());
        // Going back from the list shows that the type screen is closing too.
        back(types, all);
        assertTrue(types.isFinishing());
        // the line opened again from the note's stock-in screen keeps its owed reason
        row(list(st, R.id.lv_stock_zrclist), 0).findViewById(R.id.rl_stock_detail).performClick();
        StockDetailActivity det = next(st, StockDetailActivity.class);
        list(det, R.id.lv_stock_detail_zrc).performItemClick(null, 0, 0);
        page = next(det, ReceiveMainPageActivity.class);
        assertEquals("缺件;", text(page, R.id.tv_receive_partschecklockreason));
        click(page, R.id.btn_receive_save);
        assertEquals("数据保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanHistoryOfReceiveAndPick() {
        // 20 more receive scans: two pages
        for (int i = 0; i < 20; i++) {
            // Adds 20 copies of scan 0, dated two days back at 06:00 to 06:19, with codes RCV-5000
            // to RCV-5019.
            Map<String, Object> s = new HashMap<>(ReceiveBackend.table("scans").get(0));
            s.put("RELATE_ORDER_CODE", String.format("RCV-5%03d", i));
            s.put("SCAN_DATE", day(-2, "yyyy-MM-dd") + String.format(" 06:%02d:00", i));
            ReceiveBackend.table("scans").add(s);
        }
        ChoseStockTypeActivity types = types("admin");
        receive(types, "RCV-1001").finish();
        click(types, R.id.tv_receive_scanhistroy);
        ScanHistoryAcitvity h = next(types, ScanHistoryAcitvity.class);
        // The history's default range runs from four days back to today.
        assertEquals(day(-4, "yyyy-MM-dd"), text(h, R.id.tv_start_date));
        assertEquals(day(0, "yyyy-MM-dd"), text(h, R.id.tv_end_date));
        ListView hlv = list(h, R.id.lv_history);
        // The first page holds 20 rows, newest first. The fresh RCV-1001 scan is row 0.
        waitFor(() -> hlv.getAdapter().getCount() == 20);
        View first = row(hlv, 0);
        assertEquals(Arrays.asList("RCV-1001", "主机厂采购入库"),
                Arrays.asList(text(first, R.id.tv_scan_history_code), text(first, R.id.tv_scan_history_type)));
        // Selecting the last row loads the rest, making 22. Row 1 is RCV-0990, and the last row is
        // the oldest added copy, RCV-5000.
        hlv.setSelection(19);
        waitFor(() -> hlv.getAdapter().getCount() == 22);
        assertEquals(Arrays.asList("RCV-0990", "RCV-5000"), Arrays.asList(col(hlv, "RELATE_ORDER_CODE").get(1), col(hlv, "RELATE_ORDER_CODE").get(21)));

        // The keyboard search by part of a code leaves only RCV-0990.
        type(h, R.id.et_search_key, "0990");
        ((EditText) h.findViewById(R.id.et_search_key)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> col(hlv, "RELATE_ORDER_CODE").equals(Arrays.asList("RCV-0990")));

        // the pick type screen opens the same history for pick notes
        h.finish();
        types.finish();
        // Opened from the pick type screen, the history lists only pick scans, here PCK-0990 with
        // a bill type name.
        ChosePickStockTypeActivity pick = start(ChosePickStockTypeActivity.class);
        click(pick, R.id.tv_pick_scanhistroy);
        ScanHistoryAcitvity ph = next(pick, ScanHistoryAcitvity.class);
        ListView plv = list(ph, R.id.lv_history);
        waitFor(() -> plv.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("PCK-0990"), col(plv, "RELATE_ORDER_CODE"));
        assertFalse(col(plv, "BILL_TYPE_NAME").isEmpty());
    }
}
