/*
 * Tests the main screen for a signed-in user. It locates the user, shows the home fragment,
 * uploads the location to the backend after a delay, switches fragments by tab and finishes on two
 * back presses. A second test checks that uploads stop once the screen is destroyed. The static
 * helpers signIn, signInAs and row are also used by other screen tests to create a signed-in user
 * and read laid-out rows. The test instance subscribes itself to the EventBus to record posted
 * codes.
 */
package com.example.red_flower.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.base.EventMessage;
import com.example.red_flower.base.MyApplication;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.utils.user.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** A new certified user of this sex, signed in (see signInAs). */
    public static Backend.User signIn(Backend backend, String phone, int sex) {
        // The nickname is me followed by the phone, so each phone number gives a distinct name.
        Backend.User user = backend.addUser(phone, "me" + phone, sex);
        // authType 2 is set on the backend user before signInAs copies it into the saved
        // UserInfoBean.
        user.authType = 2;
        return signInAs(user);
    }

    /** Signs user in, with the regions StartActivity stores, the location stand-in's fix in one of them and the permissions granted. */
    public static Backend.User signInAs(Backend.User user) {
        // One province with one city, 深圳市 with id 200. The location properties name that same
        // province and city, so the main test finds region 200 in the backend.
        UserManager.putString("site_list", "[{\"name\":\"广东省\",\"id\":19,\"appRegionList\":[{\"name\":\"深圳市\",\"id\":200,\"parentId\":19}]}]");
        System.setProperty("location.latitude", "22.54");
        System.setProperty("location.longitude", "114.05");
        System.setProperty("location.province", "广东省");
        System.setProperty("location.city", "深圳市");
        UserInfoBean info = new UserInfoBean();
        info.setId(user.id);
        info.setSex(user.sex);
        info.setAuthType(user.authType);
        UserManager.saveUserInfo(info);
        // Granted up front so the screens' permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return user;
    }

    /** The row at position, after laying the list out as the screen would. */
    public static View row(RecyclerView list, int position) {
        // EXACTLY specs of 1000 by 2000, unlike UNSPECIFIED ones, give rows a fixed width to
        // measure children against, such as the image tiles checked in other tests.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Codes of each EventMessage delivered while this test instance is registered.
     */
    private final List<Integer> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage e) {
        posted.add(e.getCode());
    }

    @Test
    public void locatesShowsHomeUploadsSwitchesTabsAndExitsOnDoubleBack() {
        Backend backend = TestEnv.backend();
        Backend.User me = signIn(backend, "13900000001", 1);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestEnv.settle();

        // Locating stores the city name in MyApplication.locatingText.
        assertEquals("深圳市", MyApplication.locatingText);
        assertTrue(screen.getMainFragment().isVisible());
        // Advancing the main looper by 5 seconds lets the delayed location upload run. The backend
        // then holds city 200 and the latitude 22.54 set in signInAs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestEnv.settle();
        assertEquals(200, backend.user(me.id).locCityId);
        assertEquals(22.54, backend.user(me.id).lat, 0.001);

        screen.findViewById(R.id.tv_act).performClick();
        TestEnv.settle();
        assertTrue(screen.getActFragment().isVisible() && !screen.getMainFragment().isVisible());
        screen.findViewById(R.id.tv_msg).performClick();
        TestEnv.settle();
        assertTrue(screen.getMsgFragment().isVisible());

        EventBus.getDefault().post(new EventMessage(10018, 1));   // share to WeChat: the stand-in answers cancel
        // Registered only around the back presses, so posted records their events; code 10000 must
        // be among them.
        EventBus.getDefault().register(this);
        // Two presses back to back, with no looper time passing between them.
        screen.onBackPressed();
        screen.onBackPressed();
        EventBus.getDefault().unregister(this);
        assertTrue(posted.contains(10000));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void stopsUploadingTheLocationOnceClosed() {
        Backend backend = TestEnv.backend();
        Backend.User me = signIn(backend, "13900000002", 1);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        TestEnv.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestEnv.settle();
        // A lastSeen above 0 shows that at least one upload happened while the screen was open.
        long lastSeen = backend.user(me.id).lastSeen;
        assertTrue(lastSeen > 0);

        // After destroy, 10 more seconds of looper time pass; an unchanged lastSeen shows no later
        // upload ran.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestEnv.settle();
        assertEquals(lastSeen, backend.user(me.id).lastSeen);
    }
}
