/*
 * Checks messaging against the session backend: the background service pulls pushes into
 * notifications that open the right screens, the message list deletes and pages, and a crash log
 * written in one run is uploaded at the next start. Pull timing is tested by advancing the main
 * looper rather than by waiting. ids reads the server's messages to confirm deletes, news waits
 * for the list to show a row count, and delete walks through the select, confirm and toast steps.
 */
package com.lorrirex.dfsphoneapp.jobs;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.lorrirex.backend.SessionBackend;
import com.lorrirex.dfsphoneapp.AppTest;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.service.CrashLogerUploadService;
import com.lorrirex.dfsphoneapp.service.DFSPhoneGCMService;
import com.lorrirex.dfsphoneapp.ui.activity.MainPageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.MessageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.SplashActivity;
import com.lorrirex.dfsphoneapp.ui.activity.manage.CheckActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import zrc.widget.ZrcListView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, message pull and notifications, crash-log upload. */
public class MessageTest extends AppTest {

    private static String ids(String user) {
        // One user's message ids on the server, sorted and comma-joined, such as "M1001,M1003", so
        // a delete can be checked against a single string.
        return SessionBackend.table(server, "messages").stream().filter(m -> user.equals(m.get("USER_ID")))
                .map(m -> (String) m.get("MESSAGE_ID")).sorted().collect(Collectors.joining(","));
    }

    /** The message list, once it shows this many rows. */
    private static ZrcListView news(MessageActivity a, int rows) {
        ZrcListView list = a.findViewById(R.id.lv_news);
        // Footer views, such as a load-more row, are left out of the count, so rows is the number
        // of messages shown; the adapter may still be null while the screen loads.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == rows);
        return list;
    }

    private static void delete(MessageActivity a, ZrcListView list, int position) {
        // Selecting a row shows the delete button, and after the confirm and success toast it is
        // hidden again.
        list.performItemClick(null, position, position);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_del_msg).getVisibility());
        click(a, R.id.btn_del_msg);
        press(AlertDialog.BUTTON_POSITIVE);
        waitForToast("删除成功");
        assertEquals(View.GONE, a.findViewById(R.id.btn_del_msg).getVisibility());
    }

    @Test
    public void pulledMessagesBecomeNotificationsThatOpenTheirScreen() {
        login("admin", "123456");
        // Starts the service from the intent the app itself used after login.
        ServiceController<DFSPhoneGCMService> gcm = Robolectric.buildService(DFSPhoneGCMService.class,
                nextService(DFSPhoneGCMService.class)).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // After 9 s nothing has been pulled, and both pushes are still on the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(2, SessionBackend.table(server, "pushes").size());
        // One more second, 10 s in all, brings the first pull: two notifications appear and the
        // pushes are consumed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> shadowOf(nm).size() == 2);
        assertTrue(SessionBackend.table(server, "pushes").isEmpty());
        // The approval notification has id 2 and the message notification has id 3.
        Notification check = shadowOf(nm).getNotification(2);
        Notification tran = shadowOf(nm).getNotification(3);
        assertEquals("有一张单据待审批", String.valueOf(check.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals("入库单RCV-1001已到货", String.valueOf(tran.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // each notification opens the main page, which opens the approvals or the messages
        next(start(MainPageActivity.class, shadowOf(check.contentIntent).getSavedIntent()), CheckActivity.class);
        MainPageActivity main = start(MainPageActivity.class, shadowOf(tran.contentIntent).getSavedIntent());
        MessageActivity messages = next(main, MessageActivity.class);
        ZrcListView list = news(messages, 3);
        // The list shows the stored message text, not the notification text.
        assertEquals("您有一张入库单待处理：RCV-1001", text(list.getChildAt(0), R.id.tv_content));

        // the next pull comes 30 s later
        SessionBackend.add(server, "pushes", new HashMap<>(Map.of("USER_ID", "U1001", "TEXT", "[审批中心]第二张单据待审批")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The second approval replaces notification 2 rather than adding a new id.
        waitFor(() -> "第二张单据待审批".equals(String.valueOf(shadowOf(nm).getNotification(2).extras.getCharSequence(Notification.EXTRA_TEXT))));
        gcm.destroy();
    }

    @Test
    public void messagesAreDeleted() {
        login("admin", "123456");
        MessageActivity messages = start(MessageActivity.class);
        ZrcListView list = news(messages, 3);
        // Row 0 shows its status view and row 1 hides it.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_status).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_status).getVisibility());
        delete(messages, list, 1);
        // Row 1 held M1002, so M1001 and M1003 remain for this user.
        assertEquals("M1001,M1003", ids("guid-1001"));
        news(messages, 2);
        // a refresh drops the selection, so Delete cannot reach a message that was not picked
        list.performItemClick(null, 0, 0);
        list.refresh();
        waitFor(() -> messages.findViewById(R.id.btn_del_msg).getVisibility() == View.GONE);
    }

    @Test
    public void moreMessagesLoadPageByPage() {
        // i runs 10 to 31, giving 22 extra messages, M2010 to M2031, which make 25 with the 3
        // existing ones.
        for (int i = 10; i < 32; i++) {
            SessionBackend.add(server, "messages", new HashMap<>(Map.of("MESSAGE_ID", "M20" + i, "USER_ID", "guid-1001",
                    "MESSAGE_CONTENT", "消息" + i, "MESSAGE_STATUS", "1", "CREATED_DATE", "2020-01-01 08:00:" + i)));
        }
        login("admin", "123456");
        MessageActivity messages = start(MessageActivity.class);
        // The first page holds 20.
        ZrcListView list = news(messages, 20);
        // Moving to the last row loads the next page, bringing the total to 25.
        list.setSelection(19);
        news(messages, 25);
        // a row of the second page
        delete(messages, list, 22);
        // Deleting one of the 25 leaves 24 on the server.
        assertEquals(24, SessionBackend.table(server, "messages").size());
        // The row at position 22 was M2012.
        assertTrue(!ids("guid-1001").contains("M2012"));
        news(messages, 24);
    }

    @Test
    public void crashLogIsUploadedAtNextStart() throws Exception {
        // The thread dies with an uncaught exception, which the app writes to the crash log whose
        // path it stores.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();
        File log = new File(app().getSpUtil().getCrashLogerPath());
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("IllegalStateException: boom"));

        start(SplashActivity.class);
        // Showing the splash screen starts the upload service, which is run here from the intent
        // it was started with.
        Robolectric.buildService(CrashLogerUploadService.class, nextService(CrashLogerUploadService.class)).create().startCommand(0, 1);
        // The stored path is cleared once the upload completes.
        waitFor(() -> app().getSpUtil().getCrashLogerPath().isEmpty());
        assertEquals("上传文件【" + log.getAbsolutePath() + "】完成", ShadowToast.getTextOfLatestToast());
        // The server received the file byte for byte.
        assertArrayEquals(Files.readAllBytes(log.toPath()), SessionBackend.file(server, log.getName()));
    }
}
