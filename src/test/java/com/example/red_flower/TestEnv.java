package com.example.red_flower;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.red_flower.backend.Backend;

import org.robolectric.shadows.ShadowLooper;

/**
 * Shared test helper: one backend stand-in per JVM (per Robolectric sandbox), its URL in the
 * system property api.base.url. Call backend() before the app first builds HttpManager (e.g. in
 * {@code @BeforeClass}); settle() lets the main looper and the network threads finish.
 */
public final class TestEnv {
    private static Backend backend;

    private TestEnv() {}

    /**
     * Synchronized so that concurrent first calls create only one backend. Once created it is
     * never replaced, so every test shares its users and data.
     */
    public static synchronized Backend backend() {
        if (backend == null) {
            backend = new Backend();
            System.setProperty("api.base.url", backend.start());
            Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        }
        return backend;
    }

    /** Runs due main-looper work until it and the Rx/OkHttp threads stay quiet for ~100 ms (at most 5 s). */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 5000;
        // Ends after 5 quiet checks in a row, 20 ms apart (about 100 ms), or after 5 s; any busy
        // check resets the count to 0.
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < deadline; ) {
            main.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and skips the final idle.
                Thread.currentThread().interrupt();
                return;
            }
            quiet = main.isIdle() && !networkBusy() ? quiet + 1 : 0;
        }
        // Runs work posted by the last network result.
        main.idle();
    }

    private static boolean networkBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String n = t.getName();
            // Only running or blocked threads count; pool threads that are waiting are idle.
            boolean net = n.startsWith("RxCached") || n.startsWith("OkHttp") || n.startsWith("RxNewThread");
            if (net && (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED)) return true;
        }
        return false;
    }
}
