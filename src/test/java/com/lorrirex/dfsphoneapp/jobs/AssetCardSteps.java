package com.lorrirex.dfsphoneapp.jobs;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.lorrirex.dfsphoneapp.AppTest;
import com.lorrirex.dfsphoneapp.R;

import java.time.Duration;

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

    /** Lets delayed posts (row binding, 500 ms fills) and layout run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String rowText(ListView lv, int row, int id) {
        settle();
        return text(lv.getChildAt(row), id);
    }
}
