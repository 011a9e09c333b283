/*
 * Tests stock-in of finished receive notes. finishNotes logs in, receives each code and finishes
 * it, and leaves those notes in the stock list that stock() opens from the main page. finishNotes
 * sets the field main and stock() reads it, so finishNotes must run first in each test. submit
 * clicks a button, confirms the dialog and waits for any toast; note reads a receive note's server
 * record by RELATE_ORDER_ID. The tests check the list columns, per-note tax and remark, the
 * warehouse check that blocks a submit, and partial, single-note and refused submits.
 */
package com.lorrirex.dfsphoneapp.jobs;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.lorrirex.backend.ReceiveBackend;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.activity.MainPageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.receive.ChoseStockTypeActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.receive.ReceiveAllListActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.receive.ReceiveMainPageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stock.StockActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stock.StockDetailActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stock.StockNoteActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stock.StockTaxActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stock-in of finished receive notes (menu 4502). */
public class StockInTest extends ReceiveSteps {

    /**
     * Null until finishNotes runs; stock() clicks its menu entry to reach the stock list.
     */
    private MainPageActivity main;

    /** Receives the notes (saving the first line of the first one as it is offered) and finishes them. */
    private void finishNotes(String... codes) {
        main = login("admin", "123456");
        click(main, R.id.rl_menu_receive);
        ChoseStockTypeActivity types = next(main, ChoseStockTypeActivity.class);
        // Only the first note has its first line opened and saved. The others are finished as
        // offered, which is why the list shows INQTY 10.00 for RCV-1001 and 0.00 for the other
        // two.
        for (int i = 0; i < codes.length; i++) {
            ReceiveAllListActivity all = receive(types, codes[i]);
            if (i == 0) {
                list(all, R.id.zlv_receiveall_list).performItemClick(null, 0, 0);
                click(next(all, ReceiveMainPageActivity.class), R.id.btn_receive_save);
            }
            click(all, R.id.btn_receive_finish);
            // The finish confirmation is answered with the neutral button, not the positive one.
            press(AlertDialog.BUTTON_NEUTRAL);
        }
        types.finish();
    }

    private StockActivity stock() {
        click(main, R.id.rl_menu_stockout);
        return next(main, StockActivity.class);
    }

    /** Confirms the submit dialog and waits for StockTask to finish. */
    private static void submit(android.app.Activity a, int button) {
        // Clearing the shown toasts first means the wait below can only end on a toast raised by
        // this submit.
        ShadowToast.reset();
        click(a, button);
        press(AlertDialog.BUTTON_POSITIVE);
        // Any toast ends the wait, whether success or error, so callers read the latest toast to
        // tell which one it was.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
    }

    private static Map<String, Object> note(String id) {
        return ReceiveBackend.find("receiveNotes", "RELATE_ORDER_ID", id);
    }

    @Test
    public void stockInFinishedNotes() throws Exception {
        finishNotes("RCV-1001", "RCV-1003", "RCV-1002");
        StockActivity st = stock();
        ListView lv = list(st, R.id.lv_stock_zrclist);
        // Rows keep the order in which the notes were finished, not the order of their codes.
        assertEquals(Arrays.asList("RCV-1001", "RCV-1003", "RCV-1002"), col(lv, "RELATE_ORDER_CODE"));
        assertEquals(Arrays.asList("主机厂采购入库", "调拨入库", "主机厂采购入库"), col(lv, "BILL_TYPE"));
        assertEquals(Arrays.asList("10.00", "0.00", "0.00"), col(lv, "INQTY"));
        // The real quantity and the expected quantity are summed over every note in the list and
        // shown as real/should.
        assertEquals("10.00/27.00", text(st, R.id.tv_stock_real_num) + "/" + text(st, R.id.tv_stock_should_num));

        // purchase notes keep their tax rate; others take one in percent
        row(lv, 0).findViewById(R.id.ll_stock_tax).performClick();
        assertEquals("主机厂采购入库不能修改税率", ShadowToast.getTextOfLatestToast());
        // For a purchase note, only the toast appears and no tax screen is started.
        assertNull(shadowOf(st).getNextStartedActivity());
        // leaving the tax screen with Back changes nothing
        row(lv, 1).findViewById(R.id.ll_stock_tax).performClick();
        StockTaxActivity tax = next(st, StockTaxActivity.class);
        tax.onBackPressed();
        back(st, tax);
        // After Back, the row still shows a 0.0 rate.
        assertEquals("0.0", text(row(lv, 1), R.id.tv_stock_tax_num));
        row(lv, 1).findViewById(R.id.ll_stock_tax).performClick();
        tax = next(st, StockTaxActivity.class);
        type(tax, R.id.et_tax, "9");
        click(tax, R.id.bt_tax_ok);
        back(st, tax);
        // The entered 9 is shown as 9.0 on the row.
        assertEquals("9.0", text(row(lv, 1), R.id.tv_stock_tax_num));
        row(lv, 1).findViewById(R.id.rl_stock_add_note).performClick();
        StockNoteActivity note = next(st, StockNoteActivity.class);
        type(note, R.id.et_note, "到货核对");
        click(note, R.id.bt_note_ok);
        back(st, note);
        assertEquals("到货核对", text(row(lv, 1), R.id.tv_stock_note));
        // The local order of RN1003 keeps the rate as a fraction (9 / 100 = 0.09) and the remark
        // exactly as typed.
        assertEquals(Arrays.asList("0.09", "到货核对"), Arrays.asList(order("RN1003").getTextrate(), order("RN1003").getRemark()));

        // a line without a warehouse stops the whole submit before anything is sent
        submit(st, R.id.bt_stock);
        assertEquals("请在\"空调滤芯\"中选择\"仓库\"再提交", ShadowToast.getTextOfLatestToast());
        // A null STATE on the server record of RN1001 shows that no note was sent, not even the
        // complete ones.
        assertNull(note("RN1001").get("STATE"));

        // one call per ticked note
        row(lv, 1).findViewById(R.id.cb_checklist_code).performClick();
        submit(st, R.id.bt_stock);
        assertEquals("入库成功", ShadowToast.getTextOfLatestToast());
        // Only the unticked note stays on the device, with its 2 lines, as "code:lines".
        assertEquals(Arrays.asList("RCV-1003:2"), orders());
        assertEquals(2, lineCount());
        assertEquals(Arrays.asList("1", "1"), Arrays.asList(note("RN1001").get("STATE"), note("RN1002").get("STATE")));
        assertEquals("50", ReceiveBackend.find("parts", "PART_ID", "P1001").get("STORE_QTY"));
        // The list reloads and keeps only the note that was not sent.
        assertEquals(Arrays.asList("RCV-1003"), col(list(st, R.id.lv_stock_zrclist), "RELATE_ORDER_CODE"));

        // the note's own screen: put the line into a warehouse, then submit this note alone
        row(list(st, R.id.lv_stock_zrclist), 0).findViewById(R.id.rl_stock_detail).performClick();
        StockDetailActivity det = next(st, StockDetailActivity.class);
        ListView dlv = list(det, R.id.lv_stock_detail_zrc);
        assertEquals(Arrays.asList("3706D-004", "8101F-006"), col(dlv, "PART_NO"));
        // Opens the second line, 8101F-006, to give it a warehouse on the receive page.
        dlv.performItemClick(null, 1, 1);
        ReceiveMainPageActivity page = next(det, ReceiveMainPageActivity.class);
        click(page, R.id.ll_receive_warehouse);
        choosePlace(page, 0, 0);
        assertEquals("一号备件库/", text(page, R.id.tv_receive_warehouse));
        click(page, R.id.btn_receive_save);
        // The detail screen is reopened so its totals include the line just saved, giving 6.00
        // received of 8.00 expected.
        det = reopen(det);
        // The totals views sit in the same parent as the submit button, so they are found through
        // that parent.
        View totals = (View) det.findViewById(R.id.bt_stock_detail).getParent();
        assertEquals("6.00/8.00", text(totals, R.id.tv_stock_detail_real_num) + "/" + text(totals, R.id.tv_stock_detail_should_num));
        submit(det, R.id.bt_stock_detail);
        assertEquals("入库成功", ShadowToast.getTextOfLatestToast());
        assertTrue(det.isFinishing());
        // Both the order and its lines are removed locally once the single-note submit succeeds.
        assertEquals(0, orders().size() + lineCount());
        assertEquals("1", note("RN1003").get("STATE"));
        List<Map<String, Object>> bills = ReceiveBackend.table("inStores");
        // The last inStores record is the bill created by this submit; it carries the note's code
        // and the remark typed earlier.
        Map<String, Object> bill = bills.get(bills.size() - 1);
        assertEquals(Arrays.asList("RCV-1003", "到货核对"), Arrays.asList(bill.get("RELATE_ORDER_CODE"), bill.get("REMARK")));
        // The warehouse chosen on the receive page, WH01, reaches the server's record of part
        // P1006.
        assertEquals("WH01", ReceiveBackend.find("parts", "PART_ID", "P1006").get("WAREHOUSE_ID"));
    }

    @Test
    public void nothingSelectedAndServerRefusal() throws Exception {
        finishNotes("RCV-1002");
        StockActivity st = stock();
        ListView lv = list(st, R.id.lv_stock_zrclist);
        // With one note, unticking it leaves nothing selected, so confirming only shows the select
        // prompt and sends nothing.
        row(lv, 0).findViewById(R.id.cb_checklist_code).performClick();
        click(st, R.id.bt_stock);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("请选择要入库的单据", ShadowToast.getTextOfLatestToast());

        // the note was changed on the server since it was downloaded: it stays on the device
        note("RN1002").put("UPDATE_CONTROL_ID", "2");
        row(lv, 0).findViewById(R.id.cb_checklist_code).performClick();
        submit(st, R.id.bt_stock);
        assertEquals("单据已被修改，请重新下载后再提交", ShadowToast.getTextOfLatestToast());
        // The refused note stays on the device with its 2 lines, and the server does not set its
        // STATE.
        assertEquals(Arrays.asList("RCV-1002:2"), orders());
        assertNull(note("RN1002").get("STATE"));
    }
}
