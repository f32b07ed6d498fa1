/* Stand-in for the AMap 3D map SDK (com.amap.api.maps, not served): only the members this app calls. Nothing is drawn; the map only keeps its camera. */
package com.amap.api.maps.model;

/** How the device position is shown on the map. */
public class MyLocationStyle {
    private int myLocationType;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }
}
