/*
 * Checks the main page after login: each menu tile opens its screen, logging out asks first and
 * clears the stored user, and a session ends when the app returns after too long away. Screens are
 * driven through the AppTest helpers, and Robolectric's shadow is asked for the next started
 * activity to see where a tap led. The timeout test moves the stored background-start and
 * last-login times into the past instead of waiting.
 */
package com.lorrirex.dfsphoneapp.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lorrirex.dfsphoneapp.AppTest;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.config.ConfigManager;
import com.lorrirex.dfsphoneapp.ui.activity.DataUpdateActivity;
import com.lorrirex.dfsphoneapp.ui.activity.LoginActivity;
import com.lorrirex.dfsphoneapp.ui.activity.MainPageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.fastcollection.FastCollectionActivity;
import com.lorrirex.dfsphoneapp.ui.activity.manage.AchievementActivity;
import com.lorrirex.dfsphoneapp.ui.activity.manage.CheckActivity;
import com.lorrirex.dfsphoneapp.ui.activity.rightsCardManage.RightsCardManageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.inventorycheck.CheckListActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.pick.ChosePickStockTypeActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.query.QueryActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.receive.ChoseStockTypeActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stock.StockActivity;
import com.lorrirex.dfsphoneapp.ui.activity.spare.stockout.PickListActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.assetinventory.AssetInventoryActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.vehicleinventory.VehicleInventoryReceiptActivity;
import com.lorrirex.dfsphoneapp.ui.activity.stocktaking.warehouselocation.WareLocationActivity;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Main page tiles, log out, forced logout after 12 h. */
public class MainPageTest extends AppTest {
    /**
     * 13 × 60 × 60 × 1000 = 46,800,000 ms, one hour past the 12-hour limit.
     */
    private static final long HOURS_13 = 13 * 60 * 60 * 1000L;

    private static void assertStarted(Activity from, Class<?> expected) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // A missing intent compares as null, so the assertion fails showing both names rather than
        // throwing a NullPointerException.
        assertEquals(expected.getName(), i == null ? null : i.getComponent().getClassName());
    }

    @Test
    public void eachTileOpensItsScreen() {
        MainPageActivity main = login("admin", "123456");
        assertEquals("张明", text(main, R.id.tv_mainpage_empname));
        // Pairs each of the 13 menu tile ids with the screen it must start.
        Object[][] tiles = {
                {R.id.rl_menu_receive, ChoseStockTypeActivity.class}, {R.id.rl_menu_stockout, StockActivity.class},
                {R.id.rl_menu_pick, ChosePickStockTypeActivity.class}, {R.id.rl_menu_storage, PickListActivity.class},
                {R.id.rl_menu_stocktacking, CheckListActivity.class}, {R.id.rl_menu_query, QueryActivity.class},
                {R.id.rl_menu_carcheck, VehicleInventoryReceiptActivity.class}, {R.id.rl_menu_locatewarehouse, WareLocationActivity.class},
                {R.id.rl_menu_fast_collection, FastCollectionActivity.class}, {R.id.rl_menu_rightsCardManage, RightsCardManageActivity.class},
                {R.id.rl_menu_check, CheckActivity.class}, {R.id.rl_menu_achievement, AchievementActivity.class},
                {R.id.rl_menu_asset_inventory, AssetInventoryActivity.class}};
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < tiles.length; i++) {
            // Six tiles per page: i / 6 sends tiles 0–5 to page 0, 6–11 to page 1 and tile 12 to
            // page 2, the last of the 3 pages.
            pager.setCurrentItem(i / 6, false);
            // Lets the page switch finish before the tile on it is clicked.
            idle();
            main.findViewById((Integer) tiles[i][0]).performClick();
            assertStarted(main, (Class<?>) tiles[i][1]);
        }

        // a user with the report menu alone goes straight to the achievement page
        main = login("report", "123456");
        // No tap is made: this user lands on the achievement screen straight after login.
        assertStarted(main, AchievementActivity.class);
    }

    @Test
    public void logoutAsksFirst() {
        MainPageActivity main = login("admin", "123456");
        // The header's right button is logout.
        headerRight(main);
        press(AlertDialog.BUTTON_NEGATIVE);
        // Cancelling starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        headerRight(main);
        press(AlertDialog.BUTTON_POSITIVE);
        LoginActivity login = next(main, LoginActivity.class);
        // Confirming clears the saved user info and USER_ID, but the login screen still shows the
        // last user name.
        assertEquals("", app().getSpUtil().getUserInfo());
        assertNull(ConfigManager.getAppConfig(app()).get("USER_ID"));
        assertEquals("admin", text(login, R.id.et_main_username));
    }

    /** Opens the screen 'from' starts, and closes 'from' as Android does once the next one shows. */
    private static <A extends Activity> ActivityController<A> follow(ActivityController<?> from, Class<A> type) {
        ActivityController<A> c = open(from.get(), type);
        from.pause().stop().destroy();
        return c;
    }

    @Test
    public void loggedOutAfter12HoursAway() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        fillLogin(login.get(), "admin", "123456", true);
        click(login.get(), R.id.btn_login);
        // Logs in through the login screen and follows it via the data-update screen to the main
        // page, each earlier screen closed as Android would.
        ActivityController<MainPageActivity> main = follow(follow(login, DataUpdateActivity.class), MainPageActivity.class);

        // home key, back after a while: the login is recent, nothing happens
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        app().sendBroadcast(home);
        idle();
        main.pause().stop();
        main.restart().resume();
        // Right after login, coming back starts nothing.
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        // the app was in the background for 13 hours
        main.pause().stop();
        // Setting the background start 13 hours back while stopped makes the next resume look like
        // a 13-hour absence.
        app().getSpUtil().setBackStageStart(System.currentTimeMillis() - HOURS_13);
        main.restart().resume();
        assertEquals(app().getString(R.string.over_time), ShadowToast.getTextOfLatestToast());
        // The main page shows the over-time toast and sends the user to login.
        assertStarted(main.get(), LoginActivity.class);

        // home key, back 13 hours after the login: logged out
        SharePreferenceUtils.saveData(app(), "lastlogintime", System.currentTimeMillis() - HOURS_13 + "");
        app().sendBroadcast(home);
        idle();
        main.pause().stop();
        main.restart();
        // This time restart alone, without resume, already leads to login and clears the stored
        // user.
        assertStarted(main.get(), LoginActivity.class);
        assertEquals("", app().getSpUtil().getUserInfo());
    }
}
