// Stand-in for the Baidu map view: a plain, empty View holding a BaiduMap. A click on it is
// reported to the map's click listener at the map's current centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void onDestroy() {
    }

    @Override
    public boolean performClick() {
        super.performClick();
        map.click();
        return true;
    }
}
