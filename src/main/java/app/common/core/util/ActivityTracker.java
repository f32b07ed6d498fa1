package app.common.core.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the activities that are alive: track/untrack note each one with its class, and
 * register/unregister on the shared instance list it while it exists.
 */
public final class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    /**
     * Keeps insertion order. It holds each activity until untrack, so every track needs an
     * untrack.
     */
    private static final Map<Activity, Class<?>> TRACKED = new LinkedHashMap<>();
    /**
     * remove drops the first match only, so an activity registered twice needs two unregisters.
     */
    private final List<Activity> registered = new ArrayList<>();

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public static void track(Activity activity, Class<?> activityClass) {
        TRACKED.put(activity, activityClass);
    }

    public static void untrack(Activity activity) {
        TRACKED.remove(activity);
    }

    public void register(Activity activity) {
        registered.add(activity);
    }

    public void unregister(Activity activity) {
        registered.remove(activity);
    }
}
