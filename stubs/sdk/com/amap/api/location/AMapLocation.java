/* Stand-in for the AMap location SDK (com.amap.api.location, not served): only the members this app calls. The fix is the one the system properties location.latitude/longitude/province/city give; without them each start answers with a network-error location. */
package com.amap.api.location;

import android.location.Location;

/**
 * A location result. {@link #getErrorCode()} is 0 for a fix; otherwise the coordinates are 0
 * and the address fields are empty.
 */
public class AMapLocation extends Location {
    /** Error code: the location server could not be reached. */
    static final int ERROR_CODE_FAILURE_CONNECTION = 4;

    private int errorCode;
    private String city = "";
    private String province = "";

    AMapLocation(String provider, int errorCode) {
        super(provider);
        this.errorCode = errorCode;
    }

    /** The fix of the system properties location.latitude/longitude/province/city. */
    static AMapLocation fromSettings() {
        AMapLocation fix = new AMapLocation("lbs", 0);
        fix.setLatitude(Double.parseDouble(System.getProperty("location.latitude")));
        fix.setLongitude(Double.parseDouble(System.getProperty("location.longitude", "0")));
        fix.province = System.getProperty("location.province", "");
        fix.city = System.getProperty("location.city", "");
        return fix;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
