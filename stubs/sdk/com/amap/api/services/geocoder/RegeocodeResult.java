/* Stand-in for the AMap search SDK (com.amap.api.services, not served): only the members this app calls. Search and geocoding run over the small place data file places.txt (see core.Places). */
package com.amap.api.services.geocoder;

/** The address found for a coordinate. */
public class RegeocodeResult {
}
