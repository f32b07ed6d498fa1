/* Stand-in for the AMap search SDK (com.amap.api.services, not served): only the members this app calls. Search and geocoding run over the small place data file places.txt (see core.Places). */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** One place found for a name. */
public class GeocodeAddress {
    private LatLonPoint latLonPoint;

    GeocodeAddress(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
