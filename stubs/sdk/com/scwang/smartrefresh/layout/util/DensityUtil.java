/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): only the members this app calls. */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

/** Unit conversion with the system display density. */
public class DensityUtil {

    /** Converts dp to whole pixels, rounded to nearest. */
    public static int dp2px(float dpValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
