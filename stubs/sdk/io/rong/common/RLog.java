/* Stand-in for the RongCloud common library (io.rong.common, not served): only the members this app calls. */
package io.rong.common;

import android.util.Log;

/** The kit's logger: writes to logcat. */
public class RLog {

    public static int e(String tag, String msg) {
        return Log.e(tag, msg);
    }
}
