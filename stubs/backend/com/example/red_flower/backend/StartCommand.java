/*
 * The host's part of README's start command, not part of the app: runs the manifest's launcher
 * activity in Robolectric against the backend stand-in, with the location settings of the stand-ins
 * (system properties location.*, defaults below). It grants the permissions a screen asks for as a
 * user would, pages through a guide pager to its last page's button, follows each activity that is
 * opened and prints each screen reached with its visible texts (and shown dialogs and toasts),
 * ending on the first screen that waits for the user.
 * Run: mvn -B -q test -Dtest=StartCommand -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.example.red_flower.backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.red_flower.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartCommand {
    @Test
    public void start() throws Exception {
        setDefault("location.latitude", "23.129163");
        setDefault("location.longitude", "113.264435");
        setDefault("location.province", "广东省");
        setDefault("location.city", "广州市");
        TestEnv.backend();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        for (int screens = 0; intent != null && screens < 20; screens++) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = null;
            ShadowActivity.PermissionsRequest granted = null;
            for (int turn = 0; turn < 10 && intent == null; turn++) {
                settle();
                print(screen, turn == 0);
                ShadowActivity shadow = shadowOf(screen);
                intent = shadow.getNextStartedActivity();
                while (intent != null && intent.getComponent() == null) intent = shadow.getNextStartedActivity();   // the permission dialog
                ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
                if (intent == null && asked != null && asked != granted) {
                    granted = asked;
                    System.out.println("  (user grants " + String.join(", ", asked.requestedPermissions) + ")");
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                    int[] results = new int[asked.requestedPermissions.length];
                    Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                    screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                } else if (intent == null && !pageThroughGuide(screen)) {
                    break;
                }
            }
        }
        System.out.println("== waits for the user");
    }

    /** A guide pager: shows each page in turn and taps the button of the last one; false if there is none. */
    private static boolean pageThroughGuide(Activity screen) {
        ViewPager pager = find(screen.getWindow().getDecorView(), ViewPager.class);
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) return false;
        Button last = null;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            settle();
            View page = pager.getChildAt(pager.getChildCount() - 1);
            for (int c = 0; c < pager.getChildCount(); c++) {
                View child = pager.getChildAt(c);
                if (child.getLeft() == pager.getScrollX()) page = child;
            }
            System.out.println("  page " + (i + 1) + "/" + pager.getAdapter().getCount() + ":" + texts(page));
            last = find(page, Button.class);
        }
        if (last == null || !last.isShown()) return false;
        System.out.println("  (user taps " + last.getText() + ")");
        last.performClick();
        return true;
    }

    private static void print(Activity screen, boolean first) {
        if (first) System.out.println("== " + screen.getClass().getSimpleName());
        String texts = texts(screen.getWindow().getDecorView());
        if (!texts.isEmpty()) System.out.println(" " + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) System.out.println("  dialog:" + texts(dialog.getWindow().getDecorView()));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    /** The visible texts under a view: texts, hints of empty fields in [], buttons in <>, images by their source, and whether they show. */
    private static String texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out.isEmpty() ? "" : " " + String.join(" | ", out);
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof Button) {
            out.add("<" + ((Button) v).getText() + ">");
        } else if (v instanceof EditText && ((EditText) v).getText().length() == 0) {
            if (((EditText) v).getHint() != null) out.add("[" + ((EditText) v).getHint() + "]");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ImageView && glideModel(v) != null) {
            out.add("image " + glideModel(v) + (((ImageView) v).getDrawable() instanceof BitmapDrawable ? " (shown)" : " (not loaded)"));
        }
        if (v instanceof ViewGroup && !(v instanceof ViewPager)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** What Glide was asked to load into an image view, if anything. */
    private static Object glideModel(View v) {
        Object request = v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        if (request == null) return null;
        try {
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(request);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) return type.cast(v);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets the app's network calls and its delayed main-thread work (up to 2 s ahead) finish. */
    private static void settle() {
        TestEnv.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestEnv.settle();
    }

    private static void setDefault(String key, String value) {
        if (System.getProperty(key) == null) System.setProperty(key, value);
    }
}
