package app.core.base.utils;

/**
 * Whether the app runs with debug logging.
 */
public final class LogConfig {
    /**
     * False until setDebug(true); JsHtmlBridge checks it before logging.
     */
    public static boolean debug;

    private LogConfig() {
    }

    public static void setDebug(boolean debug) {
        LogConfig.debug = debug;
    }
}
