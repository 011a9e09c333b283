// Stand-in for the Baidu map UI settings: kept, not drawn.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean compassEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
