/* Stand-in for the Tencent X5 browser SDK (com.tencent.smtt, not served): only the members this app calls. The X5 core is never loaded, so web views stay the system WebView. */
package com.tencent.smtt.sdk;

import android.content.Context;

/** X5 core set-up. */
public class QbSdk {

    /** Would download and load the X5 core; does nothing here and calls nothing back. */
    public static void initX5Environment(Context context, PreInitCallback callback) {
    }

    /** Progress of the X5 core set-up. */
    public interface PreInitCallback {
    }
}
