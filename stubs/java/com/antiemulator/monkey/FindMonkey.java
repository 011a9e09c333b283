// Stand-in for the anti-emulator library's monkey check.
package com.antiemulator.monkey;

import android.app.ActivityManager;

public class FindMonkey {

    public static boolean isUserAMonkey() {
        return ActivityManager.isUserAMonkey();
    }
}
