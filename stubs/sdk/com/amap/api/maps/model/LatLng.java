/* Stand-in for the AMap 3D map SDK (com.amap.api.maps, not served): only the members this app calls. Nothing is drawn; the map only keeps its camera. */
package com.amap.api.maps.model;

/** A map coordinate in degrees. */
public class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Values are kept as given, unlike AMap's LatLng, which clamps latitude and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
