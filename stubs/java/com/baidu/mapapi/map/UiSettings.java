// Stand-in for the Baidu map UI settings: ignored, nothing is drawn.
package com.baidu.mapapi.map;

public class UiSettings {

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
