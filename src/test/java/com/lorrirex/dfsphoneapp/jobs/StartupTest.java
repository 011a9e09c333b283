/*
 * Drives the app from the splash screen through auto-login and the base-data download against the
 * test server. It checks which screen follows and what ends up in the local database. splash()
 * starts SplashActivity and moves the main looper's clock on two seconds so the splash screen's
 * posted work runs. one() reads the first column of the first row of a query. The download test
 * logs in twice, so the second run sees a row that was changed on the server after the first run.
 */
package com.lorrirex.dfsphoneapp.jobs;

import android.database.Cursor;
import android.os.Looper;

import com.lorrirex.backend.SessionBackend;
import com.lorrirex.dfsphoneapp.AppTest;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.config.ConfigManager;
import com.lorrirex.dfsphoneapp.ui.activity.DataUpdateActivity;
import com.lorrirex.dfsphoneapp.ui.activity.LoginActivity;
import com.lorrirex.dfsphoneapp.ui.activity.MainPageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** App start, auto-login, base-data download. */
public class StartupTest extends AppTest {

    private static SplashActivity splash() {
        SplashActivity splash = start(SplashActivity.class);
        // Moving the main looper's clock on by two seconds runs the work the splash screen posted;
        // without it, no next activity would have been started when the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    private static String one(String sql) {
        try (Cursor c = app().getDatabase().rawQuery(sql, null)) {
            // The result of moveToFirst is not checked, so a query with no rows would make
            // getString throw; both count(*) and group_concat are aggregates and return exactly
            // one row.
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void splashWithoutUserOpensLogin() {
        next(splash(), LoginActivity.class);
        // the environment checks only write to the log
        waitFor(() -> ShadowLog.getLogsForTag("AntiEmulator").stream().anyMatch(l -> l.msg.equals("QEmu environment not detected.")));
    }

    @Test
    public void splashLogsInWithStoredUser() {
        login("admin", "123456");
        // With a stored user, the splash screen skips login and goes to the data-update screen,
        // which then goes on to the main page.
        next(next(splash(), DataUpdateActivity.class), MainPageActivity.class);

        // a stored password the server refuses: a toast, and the app stays on the splash screen
        ConfigManager.getAppConfig(app()).set("PASSWORD", "bad");
        SplashActivity splash = splash();
        waitForToast(app().getString(R.string.login_fail));
        // A refused stored login starts no other screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void baseDataIsDownloadedPageByPage() {
        MainPageActivity main = login("admin", "123456");
        // 539 value rows come in pages of 500; only the dealer's warehouses
        assertEquals("539", one("select count(*) from t_table_value_query"));
        assertEquals("WH01,WH02,WH03", one("select group_concat(warehouse_id) from t_table_warehouse_query"));

        // the next download asks only for what changed since, and updates rows in place
        Map<String, Object> v = SessionBackend.table(server, "values").get(0);
        // Renaming the first value row and moving its LAST_UPDATED_DATE forward is what makes an
        // incremental download pick it up.
        v.put("NAME", "主机厂直供入库");
        v.put("LAST_UPDATED_DATE", "2030-01-01 08:00:00");
        main.finish();
        login("admin", "123456");
        // The count stays at 539 after the second download, which shows the changed row replaced
        // its old copy instead of being added.
        assertEquals("539", one("select count(*) from t_table_value_query"));
        assertEquals("主机厂直供入库", one("select name from t_table_value_query where lookup_type_code='PA0020' and code='1'"));
    }
}
