/* Stand-in for the RongCloud push library (io.rong.push, not served): only the members this app calls. No push channel: no notification ever arrives. */
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

/**
 * Receives push notifications. Subclasses return true from a callback to take over its
 * handling. No push channel exists here, so neither callback is ever called.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Empty here; the SDK dispatches pushes to callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);
}
