/* Stand-in for the AMap 3D map SDK (com.amap.api.maps, not served): only the members this app calls. Nothing is drawn; the map only keeps its camera. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** A camera move: a new centre, a new zoom, or both. Made by CameraUpdateFactory. */
public final class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
