/* Stand-in for the AMap location SDK (com.amap.api.location, not served): only the members this app calls. The fix is the one the system properties location.latitude/longitude/province/city give; without them each start answers with a network-error location. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Requests locations. */
public class AMapLocationClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * The listener gets one result on the main looper: the fix the system properties
     * location.latitude/longitude/province/city give, or without them error code 4 (connection
     * failure), since the location server is out of reach.
     */
    public void startLocation() {
        // Only one result is ever sent, whatever interval the option sets; the AMap client keeps
        // locating at that interval unless set to locate once.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(System.getProperty("location.latitude") == null
                            ? new AMapLocation("lbs", AMapLocation.ERROR_CODE_FAILURE_CONNECTION)
                            : AMapLocation.fromSettings());
                }
            }
        });
    }

    /** Ends the client: a fix not yet delivered is dropped and the listener let go. */
    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
