/* Stand-in for the AMap search SDK (com.amap.api.services, not served): only the members this app calls. No network: every search answers with a network error and no result. */
package com.amap.api.services.geocoder;

/** A place name (and optional city) to look up. */
public class GeocodeQuery {
    private final String locationName;
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
