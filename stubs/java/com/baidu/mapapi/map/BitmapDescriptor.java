// Stand-in for a Baidu map marker image: nothing is drawn, so it holds nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
