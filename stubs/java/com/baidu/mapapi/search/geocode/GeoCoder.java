// Stand-in for the Baidu geocoder: no lookup service. reverseGeoCode answers on the main looper
// with the address of the system property "dfs.location" ("lat,lng,address"; NO_ERROR) for any
// point when it is set, else with RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        String setting = System.getProperty("dfs.location");
        String[] parts = setting == null ? new String[0] : setting.split(",", 3);
        final ReverseGeoCodeResult result = parts.length == 3
                ? new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, parts[2])
                : new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
