package app.common.core.base;

import android.Manifest;

/**
 * The storage permissions asked for at start-up: from Android 10 (Q) on only reading, since
 * writing to shared storage is no longer granted by a permission.
 */
public final class Permissions {
    /**
     * Used from Android 10 on; only reading is asked.
     */
    public static final String[] PERMISSIONS_Q = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Used before Android 10, where writing is asked too.
     */
    public static final String[] PERMISSIONS_LEGACY = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private Permissions() {
    }
}
