/* Stand-in for the AMap location SDK (com.amap.api.location, not served): only the members this app calls. There is no fix: each start answers with a network-error location. */
package com.amap.api.location;

/** Receives each location result, good or failed. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
