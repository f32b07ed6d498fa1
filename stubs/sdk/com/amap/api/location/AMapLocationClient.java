/* Stand-in for the AMap location SDK (com.amap.api.location, not served): only the members this app calls. There is no fix: each start answers with a network-error location. */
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
     * Would start locating. The location server is out of reach, so the listener gets one
     * result with error code 4 (connection failure) on the main looper.
     */
    public void startLocation() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(
                            new AMapLocation("lbs", AMapLocation.ERROR_CODE_FAILURE_CONNECTION));
                }
            }
        });
    }
}
