/*
 * Runs the app under Robolectric from its launcher intent and follows each activity it starts,
 * printing every screen name. Each screen is built through its lifecycle, and the main looper is
 * then advanced until that screen starts another activity or the wait limit passes. The run ends
 * on a screen that starts nothing. When start.user is set, a login screen is filled in and its
 * button clicked before the wait.
 */
package com.lorrirex.dfsphoneapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lorrirex.dfsphoneapp.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): Robolectric creates DfsApplication and opens the manifest's launcher
 * activity, as Android would, against the backend stand-in, and prints each screen it reaches.
 * With -Dstart.user and -Dstart.password the login screen is filled in and sent.
 */
@RunWith(AppTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        System.out.println("app: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", server " + System.getProperty("dfs.server"));
        Activity screen = open(intent);
        while (screen != null) {
            if (screen instanceof LoginActivity && System.getProperty("start.user") != null) {
                AppTest.fillLogin(screen, System.getProperty("start.user"), System.getProperty("start.password", ""), true);
                AppTest.click(screen, R.id.btn_login);
                System.out.println("  logging in as " + System.getProperty("start.user"));
            }
            Intent next = null;
            // Up to 300 rounds of 100 ms each, about 30 s of looper time. The short real sleep
            // gives other threads time to post their results to the main looper.
            for (int i = 0; i < 300 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
                next = shadowOf(screen).getNextStartedActivity();
            }
            screen = next == null ? null : open(next);
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // The intent must name an explicit component; its class is loaded by name and must be an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, postCreate, resume and visible, as when a screen opens on a
        // device.
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen: " + type.getSimpleName());
        return a;
    }
}
