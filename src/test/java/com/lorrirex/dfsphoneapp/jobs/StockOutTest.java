/*
 * Tests stock-out and sign on menu 4504 for notes picked in full beforehand. pickList logs in a
 * user, picks the given codes and opens the pick list. signSelected ticks rows and opens the
 * detail screen, and signIn fills the verify dialog and idles so the answer is handled. The
 * logged-in user decides the next step: for admin a picker's sign-in dialog, for store2 department
 * and employee choosers. After signing, the bills screen lists one bill per accepted note. The
 * tests then check the server's outStores and parts records and the local orders and lines.
 */
package com.lorrirex.dfsphoneapp.jobs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrirex.backend.PickBackend;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.activity.MainPageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.PartsScanActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.pick.PickMainPageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.pick.ChosePickStockTypeActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stockout.ChoseDepartmenActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stockout.ChoseEmpActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stockout.MakeStockOutBillActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stockout.PickListActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stockout.RemarkActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stockout.StockOutBillActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stockout.StockOutDetialActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stock-out and sign (menu 4504): picked notes, the picker's sign-in or the chosen employee, the bills. */
public class StockOutTest extends PickFlow {

    /** Picks the notes in full on the pick screens, then opens menu 4504. */
    private static PickListActivity pickList(String user, String... codes) {
        // The main page returned by login is kept so its menu can be clicked once picking is done.
        MainPageActivity main = login(user, "123456");
        // Picking runs on a freshly started ChosePickStockTypeActivity, not one reached through
        // the main menu.
        pickedNotes(start(ChosePickStockTypeActivity.class), codes);
        main.findViewById(R.id.rl_menu_storage).performClick();
        return next(main, PickListActivity.class);
    }

    private static StockOutDetialActivity signSelected(PickListActivity pl, int... rows) {
        ListView l = list(pl, R.id.zlv_picklist_list);
        for (int r : rows) {
            // Each row is ticked through its ll_cb area; the arguments are list positions, not
            // note codes.
            child(l, r).findViewById(R.id.ll_cb).performClick();
        }
        click(pl, R.id.btn_stockout_and_sign);
        return next(pl, StockOutDetialActivity.class);
    }

    private static void signIn(AlertDialog verify, String user, String password) {
        ((TextView) verify.findViewById(R.id.et_stockout_userid)).setText(user);
        ((TextView) verify.findViewById(R.id.et_stockout_password)).setText(password);
        verify.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's posted handling run, so the toast, the refusal or the next
        // screen exists before the caller checks.
        idle();
    }

    /**
     * Finds a row by RELATE_ORDER_CODE, so the test does not depend on list order; an absent code
     * throws an AssertionError naming it, which fails the test.
     */
    private static int rowOf(ListView l, String code) {
        for (int i = 0; i < rows(l); i++) {
            if (code.equals(((Map<?, ?>) l.getItemAtPosition(i)).get("RELATE_ORDER_CODE"))) {
                return i;
            }
        }
        throw new AssertionError(code);
    }

    /** With PA_OUT_SET "1": remark, a line found by scan, the picker's sign-in (20014512), one bill per note (20014521), the bills. */
    @Test
    public void stockOutAndSignWithPickerLogin() throws Exception {
        PickListActivity pl = pickList("admin", "PCK-1001", "PCK-1004");
        ListView l = list(pl, R.id.zlv_picklist_list);
        assertEquals(2, rows(l));
        int first = rowOf(l, "PCK-1001");
        assertEquals("出库类型：维修领料", text(child(l, first), R.id.tv_note_storeouttype));
        assertEquals("出库总数：3.0", text(child(l, first), R.id.tv_note_storeoutnum));

        child(l, first).findViewById(R.id.rl_picklist_remark).performClick();
        RemarkActivity remark = next(pl, RemarkActivity.class);
        type(remark, R.id.et_note, "急用");
        click(remark, R.id.bt_note_ok);
        assertTrue(remark.isFinishing());
        // The remark is written to the local order of PN1001 as soon as it is confirmed, before
        // any stock-out.
        assertEquals("急用", orders("PN1001").get(0).getRemark());

        // Restarting with the same intent reloads the list. Clicking sign with no row ticked then
        // only shows the select prompt.
        pl = start(PickListActivity.class, pl.getIntent());
        click(pl, R.id.btn_stockout_and_sign);
        assertEquals(str(R.string.pleaseselectnote), toast());
        StockOutDetialActivity detail = signSelected(pl, 0, 1);
        assertEquals(3, rows(list(detail, R.id.zlv_stockoutdetial_list)));
        // The detail combines both notes' lines (3 rows); PCK-1001 totals 3.0, so the received
        // total of 6.0 means PCK-1004 adds another 3.0.
        assertEquals("6.0", text(detail, R.id.tv_stockout_receivenum));
        scan(detail, R.id.btn_parts_scan, PartsScanActivity.class, "3501C-003");
        // Scanning a part number opens the pick page of the note that holds that part.
        assertEquals("PCK-1001", text(next(detail, PickMainPageActivity.class), R.id.tv_pick_relateordercode));

        click(detail, R.id.btn_stockout_and_sign);
        AlertDialog verify = dialog();
        signIn(verify, "", "");
        // Empty credentials are rejected with a prompt before any check against the server.
        assertEquals(str(R.string.please_input_user_id), toast());
        signIn(verify, "admin", "654321");
        waitForToast("领料人账号或密码错误");
        // A wrong password leaves the dialog open, so the same dialog can be retried.
        assertTrue(verify.isShowing());
        signIn(verify, "admin", "123456");

        MakeStockOutBillActivity bills = next(detail, MakeStockOutBillActivity.class);
        // A successful sign also finishes the pick list underneath the detail screen.
        back(pl, detail);
        assertTrue(pl.isFinishing());
        ListView bl = list(bills, R.id.zlv_makestockoutbill_list);
        assertEquals(2, rows(bl));
        Map<?, ?> bill = (Map<?, ?>) bl.getItemAtPosition(0);
        assertEquals("3.0", bill.get("PART_NUM"));
        assertEquals("张明", bill.get("EMP_NAME"));
        bl.performItemClick(null, 0, 0);
        StockOutBillActivity one = next(bills, StockOutBillActivity.class);
        assertEquals(bill.get("OUT_STORE_CODE"), text(one, R.id.tv_stockooutbill_notecode));
        assertEquals("急用", text(one, R.id.tv_stockoutbill_remark));
        assertEquals(2, rows(list(one, R.id.zlv_stockoutbill_list)));

        Map<String, Object> stored = PickBackend.record(server, "outStores", "RELATE_ORDER_CODE", "PCK-1001");
        assertEquals(bill.get("OUT_STORE_CODE"), stored.get("OUT_STORE_CODE"));
        // The server's bill is linked to the bill code shown on screen and to the picker who
        // signed in.
        assertEquals("E1001", stored.get("PICKING_PERSON_ID"));
        assertEquals("35", PickBackend.record(server, "parts", "PART_ID", "P1001").get("STORE_QTY"));
        assertTrue(orders("PN1001").isEmpty());
        // Once both notes are stocked out, their local orders and lines are removed.
        assertTrue(lines("PN1004").isEmpty());
    }

    /** Stock-out errors: a note the server refuses stays local with a toast naming it; a deleted note leaves no selection. */
    @Test
    public void refusedNoteStaysAndDeleteClearsSelection() throws Exception {
        PickListActivity pl = pickList("admin", "PCK-1001", "PCK-1004");
        // Changing UPDATE_CONTROL_ID on the server makes PN1004 refused while PN1001 is still
        // accepted, so the submit succeeds only in part.
        PickBackend.record(server, "pickNotes", "RELATE_ORDER_ID", "PN1004").put("UPDATE_CONTROL_ID", "2");
        StockOutDetialActivity detail = signSelected(pl, 0, 1);
        click(detail, R.id.btn_stockout_and_sign);
        signIn(dialog(), "admin", "123456");
        MakeStockOutBillActivity bills = next(detail, MakeStockOutBillActivity.class);
        assertEquals(1, rows(list(bills, R.id.zlv_makestockoutbill_list)));
        assertTrue(ShadowToast.showedToast("出库单PCK-1004上传失败：单据已被修改，请重新下载后再提交"));
        assertTrue(orders("PN1001").isEmpty());
        // The refused note stays local, with its state left at "2".
        assertEquals("2", orders("PN1004").get(0).getState());

        pl = start(PickListActivity.class, pl.getIntent());
        ListView l = list(pl, R.id.zlv_picklist_list);
        // Only the refused note is listed again.
        assertEquals(1, rows(l));
        child(l, 0).findViewById(R.id.ll_cb).performClick();
        click(pl, R.id.btn_stockout_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(str(R.string.deletesuccess), toast());
        // The deleted row disappears from the same list view without restarting the screen.
        assertEquals(0, rows(l));
        assertTrue(lines("PN1004").isEmpty());
        click(pl, R.id.btn_stockout_and_sign);
        // After the delete no row is ticked, so sign shows the select prompt again.
        assertEquals(str(R.string.pleaseselectnote), toast());
    }

    /** With PA_OUT_SET "0": department (20014510) and employee (20014511) instead of a sign-in. */
    @Test
    public void stockOutWithDepartmentAndEmployee() {
        // store2 takes the department and employee path instead of a sign-in dialog.
        PickListActivity pl = pickList("store2", "PCK-2001");
        StockOutDetialActivity detail = signSelected(pl, 0);
        click(detail, R.id.btn_stockout_and_sign);
        ChoseDepartmenActivity dept = next(detail, ChoseDepartmenActivity.class);
        ListView dl = list(dept, R.id.zlv_chosedepartment_list);
        // Both chooser lists fill asynchronously, so each test waits until its two rows are there.
        waitFor(() -> rows(dl) == 2);
        assertEquals("维修车间", ((Map<?, ?>) dl.getItemAtPosition(0)).get("DEPT_NAME"));
        dl.performItemClick(null, 0, 0);
        ChoseEmpActivity emp = next(dept, ChoseEmpActivity.class);
        ListView el = list(emp, R.id.zlv_choseemp_list);
        waitFor(() -> rows(el) == 2);
        // Choosing the second employee raises a confirmation that names the department and the
        // employee.
        el.performItemClick(null, 1, 1);
        assertEquals("确认维修车间-周杰签收？", shadowOf(dialog()).getMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        // Going back from each chooser in turn hands the choice back to the detail screen, which
        // then opens the bills.
        back(dept, emp);
        back(detail, dept);

        MakeStockOutBillActivity bills = next(detail, MakeStockOutBillActivity.class);
        Map<?, ?> bill = (Map<?, ?>) list(bills, R.id.zlv_makestockoutbill_list).getItemAtPosition(0);
        assertEquals("周杰", bill.get("EMP_NAME"));
        assertEquals("3.0", bill.get("PART_NUM"));
        Map<String, Object> stored = PickBackend.record(server, "outStores", "RELATE_ORDER_CODE", "PCK-2001");
        assertEquals("E2002", stored.get("PICKING_PERSON_ID"));
        // The server stock of part P2002 drops to 4 after the stock-out.
        assertEquals("4", PickBackend.record(server, "parts", "PART_ID", "P2002").get("STORE_QTY"));
    }
}
