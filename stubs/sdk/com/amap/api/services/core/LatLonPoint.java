/* Stand-in for the AMap search SDK (com.amap.api.services, not served): only the members this app calls. Search and geocoding run over the small place data file places.txt (see core.Places). */
package com.amap.api.services.core;

/** A coordinate in degrees. */
public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
