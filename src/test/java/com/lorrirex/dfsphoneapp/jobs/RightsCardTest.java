/*
 * Drives the rights-card screens end to end against the in-process AssetBackend. Each test logs in
 * as admin and opens the management screen from the main-page tile. From there it verifies codes
 * that are typed into a dialog or returned by the scan screen, redeems them, and browses the
 * verification history. Assertions read both the on-screen text views and the backend tables, so a
 * redemption is checked on the card record and on the rightsUses table.
 */
package com.lorrirex.dfsphoneapp.jobs;

import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorrirex.backend.AssetBackend;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.activity.MainPageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.rightsCardManage.RightsCardManageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.rightsCardManage.RightsCardVerificationDetailActivity;
import com.lorrirex.dfsphoneapp.ui.activity.rightsCardManage.VenrificationHistoryActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.NoteScanActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RightsCardTest extends AssetCardSteps {

    /**
     * Every test starts here: it logs in as admin, taps the rights-card tile on the main page, and
     * returns the management activity that tap started, so the caller can drive it further.
     */
    private RightsCardManageActivity openManage() {
        MainPageActivity main = login("admin", "123456");
        tile(main, R.id.rl_menu_rightsCardManage);
        return next(main, RightsCardManageActivity.class);
    }

    /** Types the code into the dialog_layout dialog and confirms it. */
    private static void typeCode(RightsCardManageActivity manage, String code) {
        click(manage, R.id.ll_verification_by_inputCode);
        ((EditText) dialog().findViewById(R.id.dialog_editText_result)).setText(code);
        press(DialogInterface.BUTTON_POSITIVE);
        // An empty code is still confirmed, which is how the empty-input case is reached.
        settle();
    }

    /**
     * Taps the redeem button, then confirms the dialog it raises with the positive button; the
     * outcome shows up later, which is why callers wait for a finish or a toast afterwards.
     */
    private static void use(RightsCardVerificationDetailActivity detail) {
        click(detail, R.id.btn_verification_use);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void verifyAndRedeemTypedCode() {
        RightsCardManageActivity manage = openManage();
        typeCode(manage, "880011223344");
        RightsCardVerificationDetailActivity detail = next(manage, RightsCardVerificationDetailActivity.class);
        // The four fields are joined so one assertion checks them in order: verification code,
        // card number, item name and customer name.
        assertEquals("880011223344QY20240001免费保养刘洋", text(detail, R.id.tv_verification_code) + text(detail, R.id.tv_rightscard_num)
                + text(detail, R.id.tv_verification_item_name) + text(detail, R.id.tv_cust_name));
        // Total, remaining and this-use counts, each followed by its unit.
        assertEquals("4 次3 次1 次", text(detail, R.id.tv_sum_times) + text(detail, R.id.tv_surplus_times) + text(detail, R.id.tv_current_use_times));
        assertEquals("张明示例汽车武汉销售服务店", text(detail, R.id.tv_emp_name) + text(detail, R.id.tv_verification_dlr_name));
        use(detail);
        // A successful redemption finishes the detail screen, so the toast and backend checks wait
        // for that.
        waitFor(detail::isFinishing);
        assertEquals("核销成功", ShadowToast.getTextOfLatestToast());
        // The card record's USED flag becomes "1", and the new use is read at index 2, so
        // rightsUses must start with exactly two rows.
        assertEquals("1", AssetBackend.find("rightsCards", "VERIFICATION_CODE", "880011223344").get("USED"));
        Map<String, Object> used = AssetBackend.table("rightsUses").get(2);
        assertEquals("880011223344H2001张明", "" + used.get("VERIFICATION_CODE") + used.get("DLR_CODE") + used.get("EMP_NAME"));
    }

    @Test
    public void scannedUnknownUsedAndEmptyCodes() {
        RightsCardManageActivity manage = openManage();
        scan(manage, R.id.ll_verification_by_QRCode, NoteScanActivity.class, "880055667788");
        RightsCardVerificationDetailActivity detail = next(manage, RightsCardVerificationDetailActivity.class);
        // This card is checked through its money fields: the total, the remaining amount and the
        // single-use amount.
        assertEquals("1000 元1000 元500 元", text(detail, R.id.tv_sum_money) + text(detail, R.id.tv_surplus_money) + text(detail, R.id.tv_single_line_money));

        // redeemed elsewhere meanwhile: the server's message is shown and the screen stays
        AssetBackend.find("rightsCards", "VERIFICATION_CODE", "880055667788").put("USED", "1");
        use(detail);
        waitForToast("核销码已使用");
        assertFalse(detail.isFinishing());

        // Each of these codes, including the one just marked used, gets the same rejection toast.
        for (String code : new String[] {"880055667788", "880099990000", "123"}) {
            // Clearing first stops waitForToast from matching the toast left by the previous loop
            // pass.
            ShadowToast.reset();
            scan(manage, R.id.ll_verification_by_QRCode, NoteScanActivity.class, code);
            waitForToast("核销码不存在或已使用");
        }
        typeCode(manage, "");
        assertEquals("核销码为空", ShadowToast.getTextOfLatestToast());
        // No detail screen may be started for the empty code.
        assertNull(shadowOf(manage).getNextStartedActivity());
    }

    @Test
    public void historyFiltersPagesAndOpensDetail() {
        // Seeds 21 uses of one card; only i == 0 is dated today, and it appears as row 0 showing
        // just its time, while the rest share one older date.
        for (int i = 0; i < 21; i++) {
            Map<String, Object> u = new HashMap<>();
            u.put("USED_ID", "UDX" + i);
            u.put("VERIFICATION_CODE", "880055667788");
            u.put("BALANCE_DATE", (i == 0 ? LocalDate.now() : "2020-01-01") + " 08:30:00");
            u.put("USED_STATUS", "2");
            u.put("DLR_CODE", "H2001");
            u.put("EMP_NAME", "张明");
            AssetBackend.table("rightsUses").add(u);
        }
        RightsCardManageActivity manage = openManage();
        click(manage, R.id.ll_verification_history);
        VenrificationHistoryActivity history = next(manage, VenrificationHistoryActivity.class);
        ListView rows = history.findViewById(R.id.lv_zrc);
        // The first page holds 20 rows even though the table now has more.
        waitFor(() -> rows.getAdapter().getCount() == 20);
        assertEquals("08:30核销完成", rowText(rows, 0, R.id.tv_verification_time) + rowText(rows, 0, R.id.tv_verification_status));
        // Row 1 is a fixture use dated two days back; LocalDate prints yyyy-MM-dd, and swapping
        // dashes for slashes gives the yyyy/MM/dd form the row shows.
        assertEquals("核销码: 880011223344免费保养预核销中" + LocalDate.now().minusDays(2).toString().replace('-', '/'),
                rowText(rows, 1, R.id.tv_verification_id) + rowText(rows, 1, R.id.tv_verification_content)
                + rowText(rows, 1, R.id.tv_verification_status) + rowText(rows, 1, R.id.tv_verification_time));
        // Selecting the last loaded row loads the next page; the count going from 20 to 23 means
        // three rows were left after the first page.
        rows.setSelection(19);
        waitFor(() -> rows.getAdapter().getCount() == 23);

        click(history, R.id.rl_query_spinner);
        // The filter menu is a popup window, so it is fetched from the application's shadow, not
        // the activity's.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = pop.getContentView().findViewById(R.id.menulist);
        // getChildAt only returns row views that already exist, hence the wait before clicking.
        settle();
        // Menu item 1 filters to a single status; one row matches and the header label shows that
        // status.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("预核销中", text(history, R.id.tv_query_show));

        click(history, R.id.rl_query_spinner);
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu = pop.getContentView().findViewById(R.id.menulist);
        settle();
        // Item 0 removes the filter, bringing back the first page of 20.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        waitFor(() -> rows.getAdapter().getCount() == 20);
        EditText key = history.findViewById(R.id.et_search_bar);
        key.setText("880099");
        // The search runs on the keyboard's search action; the key is a prefix that matches one
        // code.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows.getAdapter().getCount() == 1 && rowText(rows, 0, R.id.tv_verification_id).endsWith("880099990000"));

        // Opening a history row reuses the detail screen, and for this record the redeem buttons
        // are hidden.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        RightsCardVerificationDetailActivity detail = next(history, RightsCardVerificationDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_verification_code).equals("880099990000"));
        assertEquals("钱芳165 天", text(detail, R.id.tv_cust_name) + text(detail, R.id.tv_current_use_days));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_verification_btns).getVisibility());
    }
}
