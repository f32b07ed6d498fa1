/*
 * Walks the cache directory, and also the external cache directory when external storage reports
 * mounted, to sum file sizes recursively or delete everything inside. A single shared instance
 * with no state serves all callers.
 */
package core.app.common.util.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders (internal and, when mounted, external): their size as text ("0KB",
 * "12.50KB", "3.20MB", "1.05GB") and clearing them.
 */
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public String getCacheSize(Context context) {
        long bytes = sizeOf(context.getCacheDir());
        if (isExternalMounted()) {
            bytes += sizeOf(context.getExternalCacheDir());
        }
        return format(bytes);
    }

    public void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        if (isExternalMounted()) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static boolean isExternalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Null or missing paths and directories that can't be listed count as 0, so a size is still
     * returned when a cache directory is unavailable.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Directories are emptied first because File.delete removes only empty directories.
            // The cache roots themselves are kept.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String format(long bytes) {
        // Units step by 1024: 1000 bytes gives "0KB", 1536 gives "1.50KB", and 3,355,443 gives
        // 3276.8 KB, so "3.20MB". Locale.US keeps the decimal point a dot.
        double kb = bytes / 1024.0;
        if (kb < 1) {
            return "0KB";
        }
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }
}
