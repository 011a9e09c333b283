package com.lorrirex.dfsphoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrirex.backend.BackendServer;
import com.lorrirex.backend.TestServer;
import com.lorrirex.dfsphoneapp.ui.activity.DataUpdateActivity;
import com.lorrirex.dfsphoneapp.ui.activity.LoginActivity;
import com.lorrirex.dfsphoneapp.ui.activity.MainPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the backend stand-in, the main looper, and the screens as a user goes through them. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected static final BackendServer server = TestServer.SERVER;

    @Before
    public void resetBackend() {
        server.reset();
    }

    /** A new process starts without the app's singletons; each test gets them fresh too. */
    @After
    public void resetSingletons() throws Exception {
        for (Class<?> c : appClasses()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    private static List<Class<?>> classes;

    private static List<Class<?>> appClasses() throws Exception {
        if (classes == null) {
            Path root = Paths.get("target/classes");
            try (Stream<Path> s = Files.walk(root.resolve("com/lorrirex"))) {
                List<String> names = s.map(p -> root.relativize(p).toString())
                        .filter(n -> n.endsWith(".class") && !n.contains("$"))
                        .map(n -> n.substring(0, n.length() - 6).replace(File.separatorChar, '.'))
                        .collect(Collectors.toList());
                classes = new java.util.ArrayList<>();
                for (String n : names) {
                    classes.add(Class.forName(n, false, AppTest.class.getClassLoader()));
                }
            }
        }
        return classes;
    }

    /** One turn of the main looper: its clock moves on a little, and what is due runs (delayed posts too). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Runs the main looper until the condition holds; background tasks post their results there. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected static DfsApplication app() {
        return (DfsApplication) RuntimeEnvironment.getApplication();
    }

    protected static <A extends Activity> A start(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <A extends Activity> A start(Class<A> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Waits for the activity that 'from' starts next; returns the intent it was started with. */
    protected static Intent started(Activity from) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for the activity that 'from' starts next, and opens it as Android would; returns its controller. */
    protected static <A extends Activity> ActivityController<A> open(Activity from, Class<A> expected) {
        Intent started = started(from);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // the started screen gets a copy of the intent's extras, as on a device, not the sender's objects
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(expected, copy).setup();
    }

    /** Waits for the activity that 'from' starts next, and opens it as Android would. */
    protected static <A extends Activity> A next(Activity from, Class<A> expected) {
        return open(from, expected).get();
    }

    /** Hands the result of a finished screen, opened for a result, back to the screen that started it. */
    protected static void back(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        idle();
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** The scanner or OCR stand-in reads the code: it is typed into its field and its button pressed. */
    protected static void readCode(Activity scanner, String code) {
        type(scanner, android.R.id.edit, code);
        click(scanner, android.R.id.button1);
    }

    /** Presses a scan button, lets the scanner it opens read the code, and hands the result back. */
    protected static void scan(Activity from, int button, Class<? extends Activity> scanner, String code) {
        click(from, button);
        Activity sc = next(from, scanner);
        readCode(sc, code);
        back(from, sc);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }

    /** The text a TextView (or EditText) under 'root' shows. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The view of one row, as the list's adapter draws it. */
    protected static View row(ListView lv, int pos) {
        return lv.getAdapter().getView(pos, null, lv);
    }

    /** Taps a row, handing the list the row's view. */
    protected static void tap(ListView lv, int pos) {
        lv.performItemClick(row(lv, pos), pos, pos);
    }

    /** Lays the list out scrolled to its last row, as a user scrolling down does. */
    protected static void scrollToEnd(ListView lv) {
        lv.setSelection(lv.getAdapter().getCount() - 1);
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
    }

    /** The alert dialog shown last. */
    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String message(AlertDialog d) {
        return String.valueOf(shadowOf(d).getMessage());
    }

    /** Presses a button of the latest alert dialog and lets the main looper run. */
    protected static void press(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    /** Taps the image button on the right of the screen's header. */
    protected static void headerRight(Activity a) {
        a.findViewById(R.id.header_layout_rightview_container).findViewById(R.id.header_layout_imagebuttonlayout).performClick();
    }

    /** Taps the image button on the left of the screen's header. */
    protected static void headerLeft(Activity a) {
        a.findViewById(R.id.header_layout_leftview_container).findViewById(R.id.header_layout_imagebuttonlayout).performClick();
    }

    /** The text of the toast shown last. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the toast shown last has this text. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** The next service the app started of this type (others started before it are passed over). */
    protected static Intent nextService(Class<?> type) {
        Intent i;
        do {
            i = shadowOf(app()).getNextStartedService();
        } while (!type.getName().equals(i.getComponent().getClassName()));
        return i;
    }

    /** Fills in the login screen: user, password, and the privacy-policy box ticked or not. */
    protected static void fillLogin(Activity login, String user, String password, boolean agreed) {
        type(login, R.id.et_main_username, user);
        type(login, R.id.et_main_passwd, password);
        ((CheckBox) login.findViewById(R.id.chk_privity)).setChecked(agreed);
    }

    /** Logs in on the login screen; returns the base-data screen it opens. */
    protected static DataUpdateActivity loginUntilUpdate(String user, String password) {
        LoginActivity login = start(LoginActivity.class);
        fillLogin(login, user, password, true);
        click(login, R.id.btn_login);
        return next(login, DataUpdateActivity.class);
    }

    /** Logs in on the login screen and downloads the base data; returns the main page. */
    protected static MainPageActivity login(String user, String password) {
        return next(loginUntilUpdate(user, password), MainPageActivity.class);
    }
}
