/* Stand-in for the JPush SDK (cn.jpush, not served): only the members this app calls. No push channel: nothing is registered and no notification ever arrives. */
package cn.jpush.android.api;

import android.content.Context;

/** Push set-up calls; they do nothing here. */
public class JPushInterface {

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    /** Would bind {@code alias} to this device on the push server; nothing is sent here. */
    public static void setAlias(Context context, int sequence, String alias) {
    }
}
