/* Stand-in for the AMap search SDK (com.amap.api.services, not served): only the members this app calls. No network: every search answers with a network error and no result. */
package com.amap.api.services.geocoder;

/** The address found for a coordinate. */
public class RegeocodeResult {
}
