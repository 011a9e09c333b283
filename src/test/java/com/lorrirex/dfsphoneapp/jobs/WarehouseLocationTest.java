/*
 * Robolectric tests of the car-warehouse location screens. Each test logs in, opens the warehouse
 * list from the menu tile and waits for both rows to load, then opens a row's location screen and
 * checks what it shows and saves. The tests supply the located position through the "dfs.location"
 * system property as latitude, longitude and address. Each test sets the property itself, and it
 * is cleared after every test. Saved values are read back from the backend records through
 * StocktakeBackend on the shared server.
 */
package com.lorrirex.dfsphoneapp.jobs;

import android.view.View;
import android.widget.ListView;

import com.lorrirex.backend.StocktakeBackend;
import com.lorrirex.dfsphoneapp.AppTest;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.activity.MainPageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.warehouselocation.LocationActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.warehouselocation.WareLocationActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Car warehouse location (menu 1502). */
public class WarehouseLocationTest extends AppTest {
    private static final String HERE = "湖北省武汉市硚口区解放大道9号";

    @After
    public void clearLocation() {
        // Clearing after every test keeps a position set by one test from reaching a test that
        // expects locating to fail.
        System.clearProperty("dfs.location");
    }

    @Test
    public void locatesAndSavesWarehouse() {
        // The value is latitude, longitude and address, comma separated; the screen shows
        // coordinates with six decimals, so 30.6001 appears as N:30.600100.
        System.setProperty("dfs.location", "30.6001,114.2502," + HERE);
        WareLocationActivity list = warehouses();
        ListView lv = list.findViewById(R.id.lv_warelocation_warelist);
        // Row 0 already holds a stored position, shown with N:/E: prefixes and six decimals.
        View stored = row(lv, 0);
        assertEquals("一号车库", text(stored, R.id.tv_warehouse_name));
        assertEquals("N:30.592800", text(stored, R.id.tv_warehouse_latitude));
        assertEquals("E:114.305500", text(stored, R.id.tv_warehouse_longitude));

        // 二号车库 has no position yet: the screen locates at once
        LocationActivity location = locate(list, 1);
        waitFor(() -> !text(location, R.id.tv_location_getlatitude).isEmpty());
        assertEquals("二号车库", text(location, R.id.tv_location_warehousename));
        // The stored-latitude field stays blank for a warehouse that was never located; only the
        // located fields fill in.
        assertEquals("", text(location, R.id.tv_location_latitude));
        assertEquals("N:30.600100", text(location, R.id.tv_location_getlatitude));
        assertEquals("E:114.250200", text(location, R.id.tv_location_getlongitude));
        // a tap on the map takes that point and its reverse-geocoded address
        click(location, R.id.mv_location_map);
        // The address is filled in only after reverse geocoding finishes, which can be after the
        // click returns, hence the wait.
        waitFor(() -> HERE.equals(text(location, R.id.tv_location_getaddress)));
        click(location, R.id.btn_location_save);
        waitFor(location::isFinishing);
        assertEquals("数据保存成功", ShadowToast.getTextOfLatestToast());
        // Reading the server record checks what was stored, not just what the screen showed;
        // coordinates are stored as six-decimal strings.
        Map<String, Object> saved = StocktakeBackend.carWarehouse(server, "CW02");
        assertEquals("30.600100", saved.get("LAT"));
        assertEquals("114.250200", saved.get("LNG"));
        assertEquals(HERE, saved.get("CAR_HOUSE_ADDR"));
    }

    @Test
    public void saveNeedsPositionAndCurrentRecord() {
        WareLocationActivity list = warehouses();
        // no position: nothing to save
        LocationActivity nowhere = locate(list, 1);
        // Without dfs.location, locating fails; the test waits for that toast before pressing
        // save.
        waitFor(() -> ShadowToast.showedToast("定位失败"));
        click(nowhere, R.id.btn_location_save);
        assertEquals("请先定位或在地图上选择仓库位置", ShadowToast.getTextOfLatestToast());
        assertFalse(nowhere.isFinishing());

        // somebody else saved 一号车库 meanwhile: the server refuses, the screen stays
        LocationActivity stale = locate(list, 0);
        assertEquals("湖北省武汉市江汉区解放大道1号", text(stale, R.id.tv_location_getaddress));
        // Changing UPDATE_CONTROL_ID on the server, as another user's save would, makes the id
        // held by the screen stale, so the save is refused.
        StocktakeBackend.carWarehouse(server, "CW01").put("UPDATE_CONTROL_ID", "2");
        click(stale, R.id.btn_location_save);
        waitFor(() -> ShadowToast.showedToast("单据已被修改，请重新下载后再提交"));
        assertFalse(stale.isFinishing());
        // After a refused save the button must be enabled again so the user can retry.
        assertTrue(stale.findViewById(R.id.btn_location_save).isEnabled());
    }

    private WareLocationActivity warehouses() {
        MainPageActivity main = login("admin", "123456");
        click(main, R.id.rl_menu_locatewarehouse);
        WareLocationActivity list = next(main, WareLocationActivity.class);
        ListView lv = list.findViewById(R.id.lv_warelocation_warelist);
        // Both rows must be loaded, because the tests address rows 0 and 1 by position.
        waitFor(() -> lv.getAdapter().getCount() == 2);
        return list;
    }

    private static LocationActivity locate(WareLocationActivity list, int row) {
        ListView lv = list.findViewById(R.id.lv_warelocation_warelist);
        // Tapping the row's location button starts LocationActivity, which next() then returns.
        row(lv, row).findViewById(R.id.btn_warehouse_location).performClick();
        return next(list, LocationActivity.class);
    }
}
