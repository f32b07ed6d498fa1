/* Stand-in for the AMap search SDK (com.amap.api.services, not served): only the members this app calls. Search and geocoding run over the small place data file places.txt (see core.Places). */
package com.amap.api.services.geocoder;

/** A place name (and optional city) to look up. */
public class GeocodeQuery {
    private final String locationName;
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String getLocationName() {
        return locationName;
    }
}
