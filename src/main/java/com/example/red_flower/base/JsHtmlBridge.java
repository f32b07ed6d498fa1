package com.example.red_flower.base;

import android.util.Log;
import android.webkit.JavascriptInterface;

import app.core.base.utils.LogConfig;

/**
 * Added to a WebView as "HTMLOUT": the page hands its HTML to processHTML, which logs it in debug
 * builds.
 */
public class JsHtmlBridge {
    @JavascriptInterface
    public void processHTML(String html) {
        // Only logs when LogConfig.debug is true. The page calls this off the main thread.
        if (LogConfig.debug) {
            Log.d("JsHtmlBridge", html == null ? "" : html);
        }
    }
}
