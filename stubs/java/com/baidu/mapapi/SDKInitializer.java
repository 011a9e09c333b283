// Stand-in for the Baidu map SDK initializer: there is no map SDK; initialize only logs that.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {
    public static void initialize(Context context) {
        Log.i("SDKInitializer", "map SDK stand-in: nothing to initialize");
    }
}
