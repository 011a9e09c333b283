/*
 * Exercises login and session handling against the SessionBackend server held by AppTest. Covered
 * cases are the input checks and their toasts, the policy link, and a successful login that passes
 * through the data update screen to the main page. It also covers the extra authorization step
 * driven by the wework.user system property, and re-login when the server forgets its sessions.
 * Results are read from the app's preference helper, ConfigManager and server tables as well as
 * the screen.
 */
package com.lorrirex.dfsphoneapp.jobs;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.lorrirex.backend.SessionBackend;
import com.lorrirex.dfsphoneapp.AppTest;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.config.ConfigManager;
import com.lorrirex.dfsphoneapp.ui.activity.DataUpdateActivity;
import com.lorrirex.dfsphoneapp.ui.activity.LoginActivity;
import com.lorrirex.dfsphoneapp.ui.activity.MainPageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.MessageActivity;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;

import org.junit.Test;

import zrc.widget.ZrcListView;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, WeCom authorization, silent re-login. */
public class SessionTest extends AppTest {

    /**
     * Fills the fields and the agreement box, then clears old toasts before tapping, so a later
     * waitForToast only matches what this attempt produced.
     */
    private static void send(LoginActivity login, String user, String password, boolean agreed) {
        fillLogin(login, user, password, agreed);
        ShadowToast.reset();
        click(login, R.id.btn_login);
    }

    @Test
    public void loginChecksInputThenSavesUser() {
        LoginActivity login = start(LoginActivity.class);
        // The agreement box starts unchecked, which is why successful sends pass agreed as true.
        assertFalse(((CheckBox) login.findViewById(R.id.chk_privity)).isChecked());
        // the policy link beside the checkbox opens the page in the browser
        ((ViewGroup) login.findViewById(R.id.chk_privity).getParent()).getChildAt(1).performClick();
        // The link starts a VIEW intent for the policy page instead of an in-app screen.
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://app.company.example/files/policy.htm", page.getDataString());
        // Rejected cases in turn: no user, no password, box unticked, wrong password, and a user
        // without employee authority; none of them starts a screen or stores user info.
        send(login, "", "123456", true);
        waitForToast(login.getString(R.string.no_username));
        send(login, "admin", "", true);
        waitForToast(login.getString(R.string.no_password));
        send(login, "admin", "123456", false);
        waitForToast("请先同意并阅读隐私政策");
        send(login, "admin", "bad", true);
        waitForToast(login.getString(R.string.login_fail));
        send(login, "noauth", "123456", true);
        waitForToast(login.getString(R.string.noempauthorityerror));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", app().getSpUtil().getUserInfo());

        send(login, "admin", "123456", true);
        next(next(login, DataUpdateActivity.class), MainPageActivity.class);
        // The user id is stored both in the saved user JSON and in the app config.
        assertTrue(app().getSpUtil().getUserInfo().contains("\"userid\":\"U1001\""));
        assertEquals("U1001", ConfigManager.getAppConfig(app()).get("USER_ID"));
        assertEquals("张明", app().getSpUtil().getEmpName());
        assertTrue(app().getSpUtil().getISRead());
        assertTrue(SessionBackend.loggedIn(server, "U1001"));

        // back once warns, twice closes the app
        login = start(LoginActivity.class);
        // onKeyDown gets a null event, so the back handling may depend only on the key code.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        waitForToast(login.getString(R.string.double_click_logout));
        assertFalse(login.isFinishing());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void weComAuthorizationAfterLogin() {
        LoginActivity login = start(LoginActivity.class);
        // The finally block clears wework.user even if an assertion fails, so later tests do not
        // inherit it.
        try {
            // With no wework.user set, the attempt ends with the cancel toast.
            send(login, "wxuser", "123456", true);
            waitForToast("登录取消");
            // guid-1001 leads to a failure dialog with no login, while guid-1002 below succeeds.
            System.setProperty("wework.user", "guid-1001");
            send(login, "wxuser", "123456", true);
            waitFor(() -> "企业微信授权失败".equals(message(dialog())));
            assertNull(shadowOf(login).getNextStartedActivity());
            assertEquals("", app().getSpUtil().getUserInfo());

            System.setProperty("wework.user", "guid-1002");
            send(login, "wxuser", "123456", true);
            next(next(login, DataUpdateActivity.class), MainPageActivity.class);
        } finally {
            System.clearProperty("wework.user");
        }
        assertTrue(app().getSpUtil().getUserInfo().contains("\"userid\":\"U1002\""));
        // Success is recorded on the second users row.
        assertEquals("1", SessionBackend.table(server, "users").get(1).get("ISQYWXACCESS"));
        String at = (String) SharePreferenceUtils.getData(app(), "lastlogintime", "");
        // lastlogintime is stored as epoch-millisecond text; the check allows at most 60000 ms,
        // one minute, since that login.
        assertTrue(System.currentTimeMillis() - Long.parseLong(at) < 60000);
    }

    @Test
    public void expiredSessionLogsInAgainSilently() {
        login("admin", "123456");
        // With the sessions dropped, the message list still loads, and the user shows as logged in
        // again.
        server.forgetSessions();
        MessageActivity messages = start(MessageActivity.class);
        ZrcListView list = messages.findViewById(R.id.lv_news);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue(SessionBackend.loggedIn(server, "U1001"));

        // the stored password no longer works: the request fails once, with what the server said
        server.forgetSessions();
        // Changing the stored password makes the automatic re-login fail, so the server's error
        // text reaches a toast, checked here by substring.
        ConfigManager.getAppConfig(app()).set("PASSWORD", "bad");
        ShadowToast.reset();
        start(MessageActivity.class);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("20010001"));
    }
}
