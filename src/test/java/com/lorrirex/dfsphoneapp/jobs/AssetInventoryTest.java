/*
 * Drives the asset inventory screens from start to finish. openList logs in and opens the mission
 * list from its main-page tile. download searches for the single mission and fetches it,
 * openMission opens its detail screen, and scan with confirm record one asset through the scanner
 * and result screens. openList must run first, since it sets the list controller and missions view
 * that the other helpers read. Tests check the tab counts, the local tables and what the backend
 * stored after upload. Each detail controller is kept so it can be destroyed after the test.
 */
package com.lorrirex.dfsphoneapp.jobs;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorrirex.backend.AssetBackend;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.dao.AssetInventoryDetailHelper;
import com.lorrirex.dfsphoneapp.dao.DifferenceTypeHelper;
import com.lorrirex.dfsphoneapp.ui.activity.MainPageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.assetinventory.AssetInventoryActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.assetinventory.AssetInventoryDetailActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.assetinventory.GetAssetInventoryMissionActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.assetinventory.ResultActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.assetinventory.ScanAssetActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AssetInventoryTest extends AssetCardSteps {

    /**
     * Kept as a controller rather than an activity so that status and download can pause and
     * resume the list screen, which makes it redraw its rows.
     */
    private ActivityController<AssetInventoryActivity> list;
    private ListView missions;
    private final List<ActivityController<?>> details = new ArrayList<>();

    /** The detail screens leave EventBus (a library singleton the base does not reset). */
    @After
    public void destroyDetails() {
        details.forEach(ActivityController::destroy);
    }

    /** The local mission list, opened from its tile. */
    private void openList() {
        MainPageActivity main = login("admin", "123456");
        tile(main, R.id.rl_menu_asset_inventory);
        // Uses open rather than next so the controller is kept for later pause and resume.
        list = open(main, AssetInventoryActivity.class);
        missions = list.get().findViewById(R.id.lv_mission);
    }

    /** Searches today's missions; returns the search screen. */
    private GetAssetInventoryMissionActivity search() {
        click(list.get(), R.id.btn_right_text_first);
        GetAssetInventoryMissionActivity get = next(list.get(), GetAssetInventoryMissionActivity.class);
        click(get, R.id.btn_search);
        ListView found = get.findViewById(R.id.lv_get_mission);
        // Exactly one matching mission is expected, so download can tick the single cb_select box
        // on the screen.
        waitFor(() -> found.getAdapter().getCount() == 1);
        return get;
    }

    private void download() {
        GetAssetInventoryMissionActivity get = search();
        ((CheckBox) get.findViewById(R.id.cb_select)).setChecked(true);
        click(get, R.id.btn_download);
        // The search screen finishes once the download is done; waiting for that keeps the toast
        // check below from running too early.
        waitFor(get::isFinishing);
        assertEquals("清单下载成功", ShadowToast.getTextOfLatestToast());
        // The list screen is paused and resumed so it reads the downloaded mission; the row count
        // asserted right after depends on this.
        list.pause().resume();
    }

    private String status() {
        list.pause().resume();
        return rowText(missions, 0, R.id.tv_status);
    }

    private ActivityController<AssetInventoryDetailActivity> openMission() {
        // Rows are bound by delayed posts, so without settling, getChildAt(0) can be null and the
        // tap would miss the row.
        settle();
        missions.performItemClick(missions.getChildAt(0), 0, 0);
        ActivityController<AssetInventoryDetailActivity> detail = open(list.get(), AssetInventoryDetailActivity.class);
        details.add(detail);
        settle();
        return detail;
    }

    /** Scans the code on the detail screen; returns the result screen. */
    private ResultActivity scan(AssetInventoryDetailActivity detail, String code) {
        click(detail, R.id.btn_right_text_first);
        ScanAssetActivity scanner = next(detail, ScanAssetActivity.class);
        readCode(scanner, code);
        // The result screen is started by the scanner, not by the detail screen, so the wait is on
        // the scanner.
        return next(scanner, ResultActivity.class);
    }

    /** Confirms the scan with the difference type at that row and a reason. */
    private void confirm(ResultActivity result, int diffType, String reason) {
        click(result, R.id.et_difference_type);
        // The difference types appear in a PopupWindow, not in an activity or dialog, so the popup
        // is fetched from the application's shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = pop.getContentView().findViewById(R.id.list_view);
        settle();
        // diffType is a row index into the popup list. In the first test, row 2 stores the type
        // 损坏; in the scan-rules test, row 3 is the 重盘 re-count.
        types.performItemClick(types.getChildAt(diffType), diffType, diffType);
        type(result, R.id.et_difference_reason, reason);
        click(result, R.id.btn_confirm);
        settle();
    }

    private static String tabs(AssetInventoryDetailActivity detail) {
        // Joins the three tab labels, e.g. 未盘(4)已盘(0)盘盈(0) for a fresh mission with four assets.
        return text(detail, R.id.tv_uninventory) + text(detail, R.id.tv_inventoryed) + text(detail, R.id.tv_inventory_profit);
    }

    @Test
    public void downloadScanAndUploadMission() throws Exception {
        openList();
        assertEquals(0, missions.getAdapter().getCount());
        download();
        assertEquals(1, missions.getAdapter().getCount());
        assertEquals("年度固定资产盘点", rowText(missions, 0, R.id.tv_mission_name));
        assertEquals("未开始", rowText(missions, 0, R.id.tv_status));

        ActivityController<AssetInventoryDetailActivity> detail = openMission();
        assertEquals("未盘(4)已盘(0)盘盈(0)", tabs(detail.get()));
        // The scanned text holds fields split by ";;"; the first field, ZC0002, becomes the asset
        // code shown on the result screen.
        ResultActivity result = scan(detail.get(), "ZC0002;;举升机;;四柱;;李娜");
        assertEquals("资产编码：ZC0002", text(result, R.id.tv_asset_code));
        assertEquals("本次盘点数量：2本次已盘数量：0", text(result, R.id.tv_asset_current_num) + text(result, R.id.tv_asset_dealed_num));
        confirm(result, 2, "外壳破损");
        // One confirmation moves the asset from 未盘 to 已盘 even though its expected quantity is 2:
        // the counts 4 and 0 become 3 and 1.
        assertEquals("未盘(3)已盘(1)盘盈(0)", tabs(detail.get()));
        // The local detail table still holds 4 rows, so confirming updates the asset's row instead
        // of adding one.
        assertEquals(4, AssetInventoryDetailHelper.getInstance(app()).getValueQueryDataDao().countOf());
        click(detail.get(), R.id.tv_inventoryed);
        // Fragment index 1 is the page of the counted tab, which shows after its label is tapped.
        ListView counted = detail.get().getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_asset_inventory_detail);
        assertEquals("资产编码：ZC0002差异类型：损坏差异原因：外壳破损",
                rowText(counted, 0, R.id.tv_asset_code) + rowText(counted, 0, R.id.tv_diff_type) + rowText(counted, 0, R.id.tv_diff_reason));
        assertEquals("进行中", status());

        // The second header text button uploads; the positive dialog button confirms, and the
        // detail screen finishes on success.
        click(detail.get(), R.id.btn_right_text_second);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(detail.get()::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已结束", status());
        // Once a mission is uploaded, reopening it hides the scan button, so the mission can no
        // longer be counted.
        assertEquals(View.GONE, openMission().get().findViewById(R.id.btn_right_text_first).getVisibility());
        // The stored mission PK0001 keeps its results in a RESULTS map; the entry PKB0002 holds
        // the quantity 1 and the type 损坏 from the ZC0002 confirmation above.
        Map<?, ?> stored = (Map<?, ?>) ((Map<?, ?>) AssetBackend.find("missions", "PK_INVENTORY", "PK0001").get("RESULTS")).get("PKB0002");
        assertEquals("1", stored.get("ALREADY_NUM"));
        assertEquals("损坏", stored.get("DIFFERENT_TYPE"));
        assertEquals("guid-1001", stored.get("CHECK_PEOPLE_ID"));
    }

    @Test
    public void searchRangeSelectionAndRedownload() throws Exception {
        openList();
        click(list.get(), R.id.btn_right_text_first);
        GetAssetInventoryMissionActivity get = next(list.get(), GetAssetInventoryMissionActivity.class);
        // Both date fields are set through their picker dialogs to 1 January 2000;
        // DatePickerDialog counts months from 0, so 0 is January.
        for (int field : new int[] {R.id.tv_start_date, R.id.tv_end_date}) {
            click(get, field);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(2000, 0, 1);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
        }
        assertEquals("2000年1月1日2000年1月1日", text(get, R.id.tv_start_date) + text(get, R.id.tv_end_date));
        click(get, R.id.btn_search);
        // With no mission in that range, the search shows an alert instead of filling the list.
        waitFor(() -> "此时间段内不存在盘点任务！".equals(message(dialog())));

        // A new search screen opens over the old one, and its search yields the single mission.
        get = search();
        click(get, R.id.btn_download);
        // Downloading with no box ticked only shows a toast and leaves the screen open; the screen
        // is finished by hand before download() opens another.
        assertEquals("请先勾选盘点任务", ShadowToast.getTextOfLatestToast());
        assertFalse(get.isFinishing());
        get.finish();
        download();

        // 重新下载: declining keeps the local copy; confirming replaces it and the difference types
        long rows = AssetInventoryDetailHelper.getInstance(app()).getValueQueryDataDao().countOf();
        get = search();
        ((CheckBox) get.findViewById(R.id.cb_select)).setChecked(true);
        click(get, R.id.btn_download);
        press(DialogInterface.BUTTON_NEGATIVE);
        settle();
        assertFalse(get.isFinishing());
        click(get, R.id.btn_download);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(get::isFinishing);
        // Before and after the confirmed redownload, the local detail table holds 3 rows, so
        // replacing the mission adds no duplicates; the difference types table ends with 4 rows,
        // and the list still shows one mission.
        assertEquals(3, rows);
        assertEquals(3, AssetInventoryDetailHelper.getInstance(app()).getValueQueryDataDao().countOf());
        assertEquals(4, DifferenceTypeHelper.getInstance(app()).getValueQueryDataDao().countOf());
        assertEquals(1, missions.getAdapter().getCount());
    }

    @Test
    public void scanRulesAndUploadError() {
        openList();
        download();
        ActivityController<AssetInventoryDetailActivity> detail = openMission();
        AssetInventoryDetailActivity d = detail.get();

        click(d, R.id.btn_right_text_first);
        ScanAssetActivity scanner = next(d, ScanAssetActivity.class);
        // A bare code without the ";;" fields is refused with a toast, and the scanner finishes
        // without opening a result screen.
        readCode(scanner, "ZC0001");
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
        assertNull(shadowOf(scanner).getNextStartedActivity());

        // one expected: the first scan counts, the second is surplus; an unknown code is surplus
        confirm(scan(d, "ZC0001;;笔记本电脑;;14寸;;张明"), 0, "");
        ResultActivity again = scan(d, "ZC0001;;笔记本电脑;;14寸;;张明");
        assertEquals("本次已盘数量：1", text(again, R.id.tv_asset_dealed_num));
        confirm(again, 0, "");
        assertEquals("未盘(3)已盘(1)盘盈(1)", tabs(d));
        confirm(scan(d, "ZC0099;;投影仪;;便携;;王强"), 0, "");
        // ZC0099 is not among the mission's assets, so it adds a second 盘盈 row while 未盘 and 已盘
        // stay at 3 and 1.
        assertEquals("未盘(3)已盘(1)盘盈(2)", tabs(d));
        // 重盘 clears the code's counted and surplus rows and counts it once more
        confirm(scan(d, "ZC0001;;笔记本电脑;;14寸;;张明"), 3, "复核");
        // Worked through: ZC0001's surplus row is dropped, so 2 becomes 1, and it is counted again
        // in place of its old 已盘 row, so that count stays at 1; ZC0099's surplus row remains.
        assertEquals("未盘(3)已盘(1)盘盈(1)", tabs(d));

        // Deleting the mission from the backend makes the upload fail.
        AssetBackend.table("missions").remove(AssetBackend.find("missions", "PK_INVENTORY", "PK0001"));
        click(d, R.id.btn_right_text_second);
        press(DialogInterface.BUTTON_POSITIVE);
        waitForToast("盘点任务不存在：ZC-2024-01");
        assertFalse(d.isFinishing());
        // After a failed upload, the detail screen stays open and the mission keeps its 进行中
        // status.
        assertEquals("进行中", status());
    }
}
