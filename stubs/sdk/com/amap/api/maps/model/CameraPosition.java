/* Stand-in for the AMap 3D map SDK (com.amap.api.maps, not served): only the members this app calls. Nothing is drawn; the map only keeps its camera. */
package com.amap.api.maps.model;

/** Where the map camera looks. */
public class CameraPosition {
    /** The point at the centre of the map. */
    public final LatLng target;
    public final float zoom;

    /**
     * Tilt and bearing are dropped, unlike AMap's CameraPosition, which keeps them.
     */
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
    }
}
