/*
 * Paints custom backgrounds behind the status and navigation bars by making the system bars
 * transparent or translucent and adding plain views to the window's decor view. applyBars and
 * applyBarsSimple lead into applyBarsInternal. It picks window flags and a drawable for each bar
 * from the API level and the light or dark choice. It then calls setStatusBarView and
 * setNavigationBarView, which find, add or reposition children tagged "status_bar" and
 * "navigation_bar". Those tagged children are the only state shared between calls, so repeated
 * calls reuse the same views. The class holds no fields, and bar heights come from framework dimen
 * resources.
 */
package app.systembar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

class SystemBarHelper {

    companion object {
        /**
         * Shared instance. With no fields, any instance behaves the same.
         */
        @JvmStatic
        val instance = SystemBarHelper()
    }

    /**
     * Fixes the last two arguments. The content's first child gets fitsSystemWindows and
     * clipToPadding set to false, and the bar views are kept at the end of the decor view's
     * children, so they draw over the content.
     */
    fun applyBars(
        activity: Activity,
        fontColor: Boolean,
        statusBackgroundDark: Drawable?,
        statusBackgroundLight: Drawable?,
        hasNavigationBar: Boolean,
        navigationBackgroundFontColor: Boolean,
        navigationBackgroundDark: Drawable?,
        navigationBackgroundLight: Drawable?
    ) {
        applyBarsInternal(
            activity, fontColor, statusBackgroundDark, statusBackgroundLight, hasNavigationBar
            , navigationBackgroundFontColor, navigationBackgroundDark, navigationBackgroundLight, false, true
        )
    }


    fun getStatusBarHeight(context: Context): Int {
        return getBarHeight(context, "status_bar_height")
    }


    /**
     * The given drawables fill both the Dark and the Light slots, so every branch sets them.
     */
    fun applyBarsSimple(
        activity: Activity,
        fontColor: Boolean,
        statusBackgroundDark: Drawable?,
        hasNavigationBar: Boolean,
        navigationBackgroundFontColor: Boolean,
        navigationBackgroundDark: Drawable?
    ) {
        // Dark and Light receive the same drawable, so the API-level branches that choose between
        // them give the same background. Only the light-bar flags still differ.
        applyBars(
            activity, fontColor, statusBackgroundDark, statusBackgroundDark, hasNavigationBar
            , navigationBackgroundFontColor, navigationBackgroundDark, navigationBackgroundDark
        )
    }


    /**
     * Keeps the view tagged "status_bar" at one end of rootView's children: at the end when
     * fontColor is true, otherwise at the start. The navigation view may sit between it and that
     * end.
     */
    fun setStatusBarView(context: Context, rootView: ViewGroup, fontColor: Boolean, statusBackgroundDark: Drawable?) {

        var statusBarView = rootView.findViewWithTag<View>("status_bar")
        val navigationBarView = rootView.findViewWithTag<View>("navigation_bar")

        if (statusBarView == null) {//如果不存在，添加一个
            statusBarView = createStatusBarView(context, statusBackgroundDark)
            statusBarView.tag = "status_bar"
            if (fontColor) {
                rootView.addView(statusBarView)
            } else {
                // At the start, the new view goes after the navigation view when that view is
                // child 0. For example, [nav, content] becomes [nav, status, content].
                rootView.addView(statusBarView, if (rootView.getChildAt(0) == navigationBarView) 1 else 0)
            }
        } else {
            val statusBarIndex = rootView.indexOfChild(statusBarView)
            // This is the child count, so the last index is lastIndex - 1.
            val lastIndex = rootView.childCount
            if (fontColor) {
                // With 3 children, index 2 counts as in place, and so does index 1 when the
                // navigation view is at index 2. In place, only the background changes.
                if (statusBarIndex == lastIndex - 1) {

                    statusBarView.setBackgroundDrawable(statusBackgroundDark)
                } else if (statusBarIndex == lastIndex - 2 && rootView.getChildAt(lastIndex - 1) == navigationBarView) {

                    statusBarView.setBackgroundDrawable(statusBackgroundDark)
                } else {
                    // After removal the tag lookup returns null, so the recursive call re-adds the
                    // view through the branch above.
                    rootView.removeView(statusBarView)
                    setStatusBarView(context, rootView, true, statusBackgroundDark)
                }
            } else {
                if (statusBarIndex == 0) {
                    statusBarView.setBackgroundDrawable(statusBackgroundDark)
                } else if (statusBarIndex == 1 && rootView.getChildAt(0) == navigationBarView) {

                    statusBarView.setBackgroundDrawable(statusBackgroundDark)
                } else {
                    rootView.removeView(statusBarView)
                    setStatusBarView(context, rootView, false, statusBackgroundDark)
                }
            }
        }
    }


    /**
     * Nothing changes below KitKat. From Lollipop on, transparent bars and system UI flags let the
     * content draw under the bars. KitKat uses translucent window flags instead. Either way the
     * visible colour comes from the added views, whose position is set by
     * needTransparentInActivity.
     */
    fun applyBarsInternal(
        activity: Activity,
        fontColor: Boolean,
        statusBackgroundDark: Drawable?,
        statusBackgroundLight: Drawable?,
        hasNavigationBar: Boolean,
        navigationBackgroundFontColor: Boolean,
        navigationBackgroundDark: Drawable?,
        navigationBackgroundLight: Drawable?,
        setContentFitsSystemWindows: Boolean,
        needTransparentInActivity: Boolean
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }

        // Runs before the bar views are touched and acts only on the first child of
        // android.R.id.content.
        setContentFitsSystemWindows(activity, setContentFitsSystemWindows)

        val window = activity.window

        val decorView: View? = window.decorView
        // The bar views are added straight to the decor view as siblings of the content.
        val rootView: ViewGroup = (decorView as ViewGroup)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // These flags let the layout extend under the status bar while the insets stay stable.
            var systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            val statusBackgroundTemp: Drawable?
            if (fontColor) {
                // The light-bar flag (dark icons) exists only from M, so there the Dark drawable
                // goes with the flag. Lollipop to M keeps light icons and uses the Light drawable
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    statusBackgroundTemp = statusBackgroundDark
                } else {
                    statusBackgroundTemp = statusBackgroundLight
                }
            } else {
                statusBackgroundTemp = statusBackgroundDark
            }

            // The bar itself is transparent, so the added view's drawable shows through.
            window.statusBarColor = Color.TRANSPARENT
            // needTransparentInActivity, not fontColor, is passed as the position argument.
            setStatusBarView(activity, rootView, needTransparentInActivity, statusBackgroundTemp)

            val navigationBackgroundTemp: Drawable?
            if (hasNavigationBar && hasNavigationBar(activity)) {
                systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                if (navigationBackgroundFontColor) {
                    // The light navigation-bar flag exists only from O, so the drawable choice
                    // follows the same split as the status bar.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR

                        navigationBackgroundTemp = navigationBackgroundDark
                    } else {
                        navigationBackgroundTemp = navigationBackgroundLight
                    }
                } else {
                    navigationBackgroundTemp = navigationBackgroundDark
                }
                window.navigationBarColor = Color.TRANSPARENT
                setNavigationBarView(activity, rootView, needTransparentInActivity, navigationBackgroundTemp)
            } else {
                // Without a navigation bar, the bar is painted black and any tagged view from an
                // earlier call is removed.
                window.navigationBarColor = Color.BLACK
                removeNavigationBarView(rootView)
            }

            // Assigned once at the end, replacing whatever visibility flags the decor view had.
            rootView.systemUiVisibility = systemUiVisibility
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val attrs = window.attributes
            // Each translucent flag is added only when it is missing from the window attributes.
            if (attrs.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS == 0) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }

            // On KitKat icons cannot be darkened, so a light request uses the Light drawable.
            if (fontColor) {
                setStatusBarView(activity, rootView, needTransparentInActivity, statusBackgroundLight)
            } else {
                setStatusBarView(activity, rootView, needTransparentInActivity, statusBackgroundDark)
            }

            if (hasNavigationBar && hasNavigationBar(activity)) {
                if (attrs.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION == 0) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                }
                if (navigationBackgroundFontColor) {
                    setNavigationBarView(activity, rootView, needTransparentInActivity, navigationBackgroundLight)
                } else {
                    setNavigationBarView(activity, rootView, needTransparentInActivity, navigationBackgroundDark)
                }
            } else {
                // Clears a translucent navigation flag left by an earlier call when no navigation
                // bar applies.
                if (attrs.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION != 0) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                }
                removeNavigationBarView(rootView)
            }
        }
    }

    fun createStatusBarView(context: Context, background: Drawable?): View {
        val statusBarView = View(context)
        // Full width and the framework status bar height. Gravity TOP pins it to the top of the
        // decor view, which is a FrameLayout.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(context))
        params.gravity = Gravity.TOP
        statusBarView.layoutParams = params
        statusBarView.setBackgroundDrawable(background)
        return statusBarView
    }


    /**
     * Compares the real display size with the size available to the app. Any shortfall in width or
     * height counts as a navigation bar: real height 2340 against usable 2214 gives true. Before
     * JELLY_BEAN_MR1 the real metrics stay 0, so the result is false.
     */
    fun hasNavigationBar(activity: Activity): Boolean {
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val realDisplayMetrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realDisplayMetrics)
        }
        val realHeight = realDisplayMetrics.heightPixels
        val realWidth = realDisplayMetrics.widthPixels

        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)

        val displayHeight = displayMetrics.heightPixels
        val displayWidth = displayMetrics.widthPixels

        return realWidth - displayWidth > 0 || realHeight - displayHeight > 0
    }


    fun getNavigationBarHeight(context: Context): Int {
        return getBarHeight(context, "navigation_bar_height")
    }


    /**
     * Looks up a dimen by name in the "android" package. getIdentifier returns 0 when the name is
     * missing, and getDimensionPixelSize then throws Resources.NotFoundException.
     */
    fun getBarHeight(context: Context, barKey: String): Int {
        val resources = context.resources
        return resources.getDimensionPixelSize(resources.getIdentifier(barKey, "dimen", "android"))
    }


    /**
     * Mirrors setStatusBarView with the roles swapped. fontColor picks end or start, the status
     * view may sit next to it at that end, and navigationBackgroundLight is whichever drawable the
     * caller chose.
     */
    fun setNavigationBarView(context: Context, rootView: ViewGroup, fontColor: Boolean, navigationBackgroundLight: Drawable?) {
        var navigationBarView = rootView.findViewWithTag<View>("navigation_bar")
        var statusBarView = rootView.findViewWithTag<View>("status_bar")
        if (navigationBarView == null) {
            navigationBarView = createNavigationBarView(context, navigationBackgroundLight)
            navigationBarView.tag = "navigation_bar"
            if (fontColor) {
                rootView.addView(navigationBarView)
            } else {
                rootView.addView(navigationBarView, if (rootView.getChildAt(0) == statusBarView) 1 else 0)
            }
        } else {
            // statusBarIndex holds the navigation view's index, checked against the same end
            // positions as in setStatusBarView.
            val statusBarIndex = rootView.indexOfChild(navigationBarView)
            val lastIndex = rootView.childCount
            if (fontColor) {
                if (statusBarIndex == lastIndex - 1) {
                    navigationBarView.setBackgroundDrawable(navigationBackgroundLight)
                } else if (statusBarIndex == lastIndex - 2 && rootView.getChildAt(lastIndex - 1) == statusBarView) {

                    navigationBarView.setBackgroundDrawable(navigationBackgroundLight)
                } else {
                    rootView.removeView(navigationBarView)
                    setNavigationBarView(context, rootView, true, navigationBackgroundLight)
                }
            } else {
                if (statusBarIndex == 0) {
                    navigationBarView.setBackgroundDrawable(navigationBackgroundLight)
                } else if (statusBarIndex == 1 && rootView.getChildAt(0) == statusBarView) {

                    navigationBarView.setBackgroundDrawable(navigationBackgroundLight)
                } else {
                    // Removal makes the tag lookup return null, so the recursive call re-inserts
                    // the view at the chosen end.
                    rootView.removeView(navigationBarView)
                    setNavigationBarView(context, rootView, false, navigationBackgroundLight)
                }
            }
        }

    }


    /**
     * Does nothing when no child carries the tag.
     */
    fun removeNavigationBarView(rootView: ViewGroup) {
        val navigationBarView = rootView.findViewWithTag<View>("navigation_bar")
        if (navigationBarView != null) {
            rootView.removeView(navigationBarView)
        }
    }

    fun createNavigationBarView(context: Context, background: Drawable?): View {
        val navigationBarView = View(context)
        // Full width and the framework navigation bar height, with gravity BOTTOM so it sits along
        // the lower edge.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getNavigationBarHeight(context))
        params.gravity = Gravity.BOTTOM
        navigationBarView.layoutParams = params
        navigationBarView.setBackgroundDrawable(background)
        return navigationBarView
    }


    fun setContentFitsSystemWindows(activity: Activity, setContentFitsSystemWindows: Boolean) {
        // Throws ClassCastException if the content view is not a FrameLayout, and changes only its
        // first child.
        val rootView = activity.findViewById<View>(android.R.id.content) as FrameLayout
        setFitsSystemWindows(rootView.getChildAt(0), setContentFitsSystemWindows)
    }

    /**
     * Null or non-ViewGroup views are left unchanged. clipToPadding follows the same value as
     * fitsSystemWindows, so children are clipped to the inset padding only when fitting is on.
     */
    fun setFitsSystemWindows(rootView: View?, setContentFitsSystemWindows: Boolean) {

        if (rootView is ViewGroup) {
            rootView.fitsSystemWindows = setContentFitsSystemWindows
            rootView.clipToPadding = setContentFitsSystemWindows
        }
    }

}
