package lib.common.base;

import android.app.Application;

/**
 * Application base: a subclass names its default key (or null).
 */
public abstract class BaseApplication extends Application {
    /**
     * Abstract, so the manifest must name a subclass as the application class.
     */
    public abstract String getDefaultKey();
}
