/*
 * Shows msg for the short duration through one static method, and the private constructor blocks
 * instances.
 */
package com.mobile.base.util.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
