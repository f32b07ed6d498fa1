/*
 * Tests which screen the splash opens. grantedSplash builds StartActivity, lets it settle, and
 * answers its last permission request with every permission granted. nextScreen then advances the
 * main looper one second and reads the class of the started activity. The first test runs three
 * splashes on one backend, changing stored state between them: nothing stored opens the guide,
 * "first" set opens login, and a registered saved user opens MainActivity. The second test checks
 * that repeated taps open the next screen only once.
 */
package com.example.red_flower.ui.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.ui.main.MainActivity;
import com.example.red_flower.utils.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /** Starts the splash and grants what it asks for. */
    private static StartActivity grantedSplash() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestEnv.settle();
        // Null, and the next line fails, if the splash made no permission request.
        ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
        // One grant per requested permission, so the result array matches the request's length.
        int[] granted = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        start.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        return start;
    }

    /** Starts the splash, grants what it asks for, and returns the screen it opens a second later. */
    private static String nextScreen() {
        StartActivity start = grantedSplash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensTheGuideFirstThenMainForARegisteredUserElseLogin() {
        TestEnv.backend();
        assertEquals(GrideActivity.class.getName(), nextScreen());
        // Running the splash leaves the region list stored in UserManager.
        assertTrue(UserManager.getProvinces().size() > 0);

        // With "first" stored, the guide is skipped and login opens.
        UserManager.putString("first", "1");
        assertEquals(LoginActivity.class.getName(), nextScreen());

        UserInfoBean user = new UserInfoBean();
        user.setId(TestEnv.backend().addUser("13800000050", "start", 2).id);
        // A registered user with a real backend id makes the splash go to MainActivity.
        user.setRegister(true);
        UserManager.saveUserInfo(user);
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void tapsAfterTheGrantOpenTheNextScreenOnce() {
        TestEnv.backend();
        UserManager.putString("first", "1");
        StartActivity start = grantedSplash();
        start.findViewById(R.id.iv_start).performClick();
        start.findViewById(R.id.iv_start).performClick();
        // Two seconds covers the one-second delay after the taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> opened = new ArrayList<>();
        // Drains every started intent. Ones without a component, such as the permission request,
        // are skipped.
        for (Intent next; (next = shadowOf(start).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) opened.add(next.getComponent().getClassName());   // not the permission dialog
        }
        // The two taps and the timer together must start LoginActivity exactly once.
        assertEquals(Collections.singletonList(LoginActivity.class.getName()), opened);
    }
}
