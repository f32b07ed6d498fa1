/*
 * Checks that an activity post is refused with a toast until a place is chosen. The place comes
 * back from a result-returning screen, and the date and time slot are picked in two dialogs. The
 * post the backend then stores carries the expected type, title type, address and text.
 */
package com.example.red_flower.ui.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.ui.main.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.file.ClickDebounce;

@RunWith(RobolectricTestRunner.class)
public class SendActActivityTest {
    @Test
    public void anActNeedsAPlaceThenGoesOutWithItsTypeTimeAndPlace() {
        Backend backend = TestEnv.backend();
        // Signs in a certified user of sex 2. The helper also stores regions, sets the location
        // properties and grants permissions.
        Backend.User me = MainActivityTest.signIn(backend, "13900000071", 2);
        SendActActivity screen = Robolectric.buildActivity(SendActActivity.class, new Intent().putExtra("position", 1)).setup().get();
        ((EditText) screen.findViewById(R.id.et_content)).setText("周六打球");
        // The text alone is not enough: with no place chosen, the click only raises this toast.
        screen.tv_Right.performClick();
        assertEquals("请选择活动地点", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.ll_site).performClick();
        // The place screen's intent is captured, and a PoiItem result is fed back as if that
        // screen had returned it. Its snippet 深圳市体育馆 is what the backend later stores as the
        // address.
        Intent site = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(site, Activity.RESULT_OK,
                new Intent().putExtra("poi", new PoiItem("1", new LatLonPoint(22.5, 114.0), "体育馆", "深圳市体育馆")));
        screen.findViewById(R.id.ll_time).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_confirm).performClick();   // the first time slot
        // Reset before tv_Right is clicked a second time in this test.
        ClickDebounce.INSTANCE.setLastClickHash(0);
        screen.tv_Right.performClick();
        TestEnv.settle();

        // Only one post was made, so it is the first in the user's list.
        Backend.Act act = backend.actsOf(me.id).get(0);
        assertEquals(1, act.type);
        assertEquals(2, act.titleType);
        assertEquals("深圳市体育馆", act.address);
        assertEquals("周六打球", act.introduce);
    }
}
