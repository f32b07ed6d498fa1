/*
 * Reads the context's display metrics to give the screen width and height in pixels and to convert
 * dp to pixels.
 */
package lib.common.base.util;

import android.content.Context;

/**
 * Screen sizes and dp conversion from the context's display metrics.
 */
public final class ScreenUtil {

  private ScreenUtil() {
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  public static int dp2px(Context context, float dp) {
    // Adding 0.5 before the int cast rounds instead of cutting off: 3 dp at density 1.5 gives 4.5
    // + 0.5, so 5 px.
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }
}
