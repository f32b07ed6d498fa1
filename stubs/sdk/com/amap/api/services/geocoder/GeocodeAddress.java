/* Stand-in for the AMap search SDK (com.amap.api.services, not served): only the members this app calls. No network: every search answers with a network error and no result. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** One place found for a name. */
public class GeocodeAddress {
    private LatLonPoint latLonPoint;

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
