/* Stand-in for the AMap search SDK (com.amap.api.services, not served): only the members this app calls. No network: every search answers with a network error and no result. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Looks up coordinates for place names. */
public class GeocodeSearch {
    /** Search error code: the search server could not be reached. */
    private static final int CODE_NETWORK_ERROR = 1804;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Would look the name up on the server. The server is out of reach, so the listener set by
     * the time the main looper runs gets onGeocodeSearched(null, 1804).
     */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(null, CODE_NETWORK_ERROR);
                }
            }
        });
    }

    /** Receives geocoding results. */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
