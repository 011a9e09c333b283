/*
 * Tests the version check and upgrade, along with settings and the about-us screen.
 * SessionBackend.setVersion sets the version the server offers and its forced flag ("1" forced,
 * "0" optional). upgradeDialog waits for the dialog titled version_update. runUpgradeService
 * builds UpgradeService from the intent the app started and runs its start command. progressText
 * reads the text of notification 1010. An optional upgrade downloads the package to external
 * storage and opens the installer, a forced one ends the app when declined, and about-us checks
 * again and reports a failed download in the notification.
 */
package com.lorrirex.dfsphoneapp.jobs;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.lorrirex.backend.SessionBackend;
import com.lorrirex.dfsphoneapp.AppTest;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.service.UpgradeService;
import com.lorrirex.dfsphoneapp.ui.activity.DataUpdateActivity;
import com.lorrirex.dfsphoneapp.ui.activity.MainPageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.SettingActivity;
import com.lorrirex.dfsphoneapp.ui.activity.personsetting.AboutUsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Version check and upgrade, settings and "about us". */
public class UpdateTest extends AppTest {

    private static AlertDialog upgradeDialog() {
        String title = app().getString(R.string.version_update);
        // Another dialog may be showing first, so the wait matches the title and not just any
        // dialog.
        waitFor(() -> dialog() != null
                && title.equals(String.valueOf(shadowOf(dialog()).getTitle())));
        return dialog();
    }

    /** Runs the upgrade service the dialog started. */
    private static void runUpgradeService() {
        idle();
        // The started service is not run by itself here, so the test builds it from the intent the
        // app sent and calls startCommand with flags 0 and startId 1.
        Robolectric.buildService(UpgradeService.class, nextService(UpgradeService.class)).create().startCommand(0, 1);
    }

    /** The text of the upgrade service's download notification. */
    private static String progressText() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1010);
        // Returns null while notification 1010 is not posted, so a waitFor on it keeps polling.
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void optionalUpgradeDownloadsAndOpensInstaller() throws Exception {
        SessionBackend.setVersion(server, "1.1", "0");
        // External storage must report mounted, because the package is written to the external
        // storage directory checked below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DataUpdateActivity update = loginUntilUpdate("admin", "123456");
        AlertDialog dialog = upgradeDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.1"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(update, MainPageActivity.class);

        runUpgradeService();
        // A one-element array lets the lambda keep the intent it found for the assertions after
        // the wait.
        Intent[] installer = new Intent[1];
        waitFor(() -> (installer[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The installer gets a URI served by the app's FileProvider authority rather than a file
        // path.
        assertEquals("com.lorrirex.dfsphoneapp.FileProvider", installer[0].getData().getAuthority());
        String guid = SessionBackend.fileGuidOfVersion(server);
        File apk = new File(Environment.getExternalStorageDirectory(), guid + ".apk");
        // The saved file is named after the version's file guid and must match the server's bytes
        // exactly.
        assertArrayEquals(SessionBackend.file(server, guid), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void forcedUpgradeCannotBeDeclined() {
        SessionBackend.setVersion(server, "2.0", "1");
        DataUpdateActivity update = loginUntilUpdate("admin", "123456");
        AlertDialog dialog = upgradeDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(update::isFinishing);
        // Declining a forced upgrade finishes the update screen without going on to the main page.
        assertNull(shadowOf(update).getNextStartedActivity());
    }

    @Test
    public void aboutUsShowsVersionAndChecksForUpdate() {
        MainPageActivity main = login("admin", "123456");
        headerLeft(main);
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.tv_setting_aboutus);
        AboutUsActivity about = next(setting, AboutUsActivity.class);
        assertEquals("1.0", text(about, R.id.tv_aboutus_version));
        assertEquals("检查更新", text(about, R.id.btn_aboutus_check));
        click(about, R.id.btn_aboutus_check);
        waitForToast(app().getString(R.string.is_newest_version));
        // a finished check can be run again
        ShadowToast.reset();
        click(about, R.id.btn_aboutus_check);
        waitForToast(app().getString(R.string.is_newest_version));

        // a newer version whose package the file service does not have: the download fails
        SessionBackend.setVersion(server, "1.1", "0");
        // Removing the version's file from the server makes the download fail.
        SessionBackend.removeFile(server, SessionBackend.fileGuidOfVersion(server));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        about = start(AboutUsActivity.class);
        click(about, R.id.btn_aboutus_check);
        upgradeDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runUpgradeService();
        waitFor(() -> app().getString(R.string.upgrade_download_error).equals(progressText()));
        // A failed download starts no installer.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
