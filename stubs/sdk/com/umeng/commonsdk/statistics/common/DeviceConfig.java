/* Stand-in for the Umeng common SDK (com.umeng.commonsdk, not served): only the members this app calls. No analytics are collected or sent. */
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

/** Device identifiers. */
public class DeviceConfig {

    /** The device's ANDROID_ID, or null when it cannot be read. */
    public static String getDeviceIdForGeneral(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Apps cannot read the MAC address: always null. */
    public static String getMac(Context context) {
        return null;
    }
}
