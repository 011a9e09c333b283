// Stand-in for the Baidu location result: coordinates and an address; province, city and street
// are cut plainly from the address ("..省", "..市", then what follows the district), country is
// empty.
package com.baidu.location;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    static final int TypeServerError = 167;

    private static final Pattern ADDRESS = Pattern.compile("(.*?省)?(.*?市)?(.*?[区县])?(.*)");

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private String province = "";
    private String city = "";
    private String street = "";

    BDLocation(int locType, double latitude, double longitude, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        if (addrStr != null) {
            Matcher m = ADDRESS.matcher(addrStr);
            if (m.matches()) {
                province = m.group(1) == null ? "" : m.group(1);
                city = m.group(2) == null ? "" : m.group(2);
                street = m.group(4);
            }
        }
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The radius is always 0 in this stub, whereas the Baidu SDK reports the accuracy radius of
     * the fix in meters.
     */
    public float getRadius() {
        return 0f;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    /**
     * The country is always empty in this stub, whereas the Baidu SDK gives the country name when
     * the address was requested.
     */
    public String getCountry() {
        return "";
    }
}
