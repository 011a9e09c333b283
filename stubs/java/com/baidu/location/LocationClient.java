// Stand-in for the Baidu location client: no positioning. start() posts one location to the
// registered listeners on the main looper, taken from the system property "dfs.location"
// ("lat,lng,address"): a GPS fix (61) when set and readable, else a failure (167, no
// coordinates). Nothing is delivered once stop() has been called.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) {
                return;
            }
            BDLocation location = readSetting();
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private static BDLocation readSetting() {
        String setting = System.getProperty("dfs.location");
        if (setting != null) {
            String[] parts = setting.split(",", 3);
            try {
                return new BDLocation(BDLocation.TypeGpsLocation, Double.parseDouble(parts[0].trim()),
                        Double.parseDouble(parts[1].trim()), parts.length > 2 ? parts[2] : "");
            } catch (RuntimeException e) {
                // not "lat,lng,address": answered as a failure below
            }
        }
        return new BDLocation(BDLocation.TypeServerError, Double.MIN_VALUE, Double.MIN_VALUE, null);
    }
}
