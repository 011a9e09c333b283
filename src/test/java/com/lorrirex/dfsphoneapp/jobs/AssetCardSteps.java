package com.lorrirex.dfsphoneapp.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.lorrirex.dfsphoneapp.AppTest;
import com.lorrirex.dfsphoneapp.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the asset inventory, rights-card and web-module tests. */
abstract class AssetCardSteps extends AppTest {

    /** Swipes the main page to the tile's page and taps it. */
    static void tile(Activity main, int id) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        for (int page = 0; main.findViewById(id) == null; page++) {
            pager.setCurrentItem(page);
            settle();
        }
        main.findViewById(id).performClick();
    }

    /** Opens the screen 'from' started, keeping its controller (to pause and resume it later). */
    static <A extends Activity> ActivityController<A> open(Activity from, Class<A> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup();
    }

    /** Lets delayed posts (row binding, 500 ms fills) and layout run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String rowText(ListView lv, int row, int id) {
        settle();
        return text(lv.getChildAt(row), id);
    }
}
