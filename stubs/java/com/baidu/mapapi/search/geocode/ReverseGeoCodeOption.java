// Stand-in for a Baidu reverse-geocoding request: the point is ignored (the stand-in GeoCoder
// answers every point alike).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    public ReverseGeoCodeOption location(LatLng location) {
        return this;
    }
}
