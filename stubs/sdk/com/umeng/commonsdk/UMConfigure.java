/* Stand-in for the Umeng common SDK (com.umeng.commonsdk, not served): only the members this app calls. No analytics are collected or sent. */
package com.umeng.commonsdk;

import android.content.Context;

/** SDK set-up; does nothing here. */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * Empty here, unlike Umeng, which starts the SDK.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
