package lib.common.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.core.base.utils.LogConfig;

/**
 * Phone numbers: the dialer, the number check (11 digits starting with 1), and the debug log of
 * URLs a web page opens.
 */
public final class PhoneUtils {
    private PhoneUtils() {
    }

    /** Opens the dialer with the number filled in; the user places the call. */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // A context that is not an activity has no task to start into, and startActivity throws
        // without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isValidPhone(String phone) {
        // 13900000011 passes; a leading 2, ten digits, or null fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static void handleUrl(String url) {
        if (LogConfig.debug) {
            Log.d("PhoneUtils", "url: " + url);
        }
    }
}
