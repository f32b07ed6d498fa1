/* Stand-in for the AMap search SDK (com.amap.api.services, not served): only the members this app calls. No network: every search answers with a network error and no result. */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/** One page of points of interest. */
public class PoiResult {
    private final ArrayList<PoiItem> pois = new ArrayList<>();

    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}
