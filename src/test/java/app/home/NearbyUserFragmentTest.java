/*
 * Runs MainActivity against the test backend with one signed-in user and two users of the same
 * province in cities 200 and 201, and checks the nearby list. Only the city 200 user is listed at
 * first. Her heart records a like on the backend, and a row click starts MineMainActivity. An
 * EventBus message with code 10006 then switches the screen and list to city 201.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.base.EventMessage;
import com.example.red_flower.ui.main.MainActivity;
import com.example.red_flower.ui.main.MainActivityTest;
import com.example.red_flower.ui.mine.activity.MineMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearbyUserFragmentTest {
    /**
     * Adds a user with 2 as addUser's third argument, placed in province 19 and the given city.
     * The name is w plus the city id, so city 200 gives the w200 that the row shows.
     */
    private static Backend.User womanIn(Backend backend, String phone, int cityId) {
        Backend.User u = backend.addUser(phone, "w" + cityId, 2);
        u.provinceId = 19;
        u.cityId = cityId;
        return u;
    }

    @Test
    public void listsTheCitysWomenLikesOneOpensHerProfileAndFollowsTheCityChoice() {
        Backend backend = TestEnv.backend();
        Backend.User me = MainActivityTest.signIn(backend, "13900000031", 1);
        Backend.User here = womanIn(backend, "13900000032", 200);
        womanIn(backend, "13900000033", 201);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // settle lets the main fragment's backend requests finish before the list is read.
        TestEnv.settle();

        RecyclerView list = screen.getMainFragment().getView().findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = MainActivityTest.row(list, 0);
        assertEquals("w200", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The heart is clicked before the row, so the like reaches the backend, through settle,
        // before any profile screen is started.
        row.findViewById(R.id.iv_heart).performClick();
        TestEnv.settle();
        assertTrue(backend.user(me.id).likes.contains(here.id));
        row.performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(MineMainActivity.class.getName(), profile.getComponent().getClassName());

        // The message carries city id 201 and its name. The screen shows the name in tv_city and
        // reloads the list, so the first row is looked up again instead of reusing the old view.
        EventBus.getDefault().post(new EventMessage(10006, "201", "广州市"));   // CityAactivity's answer
        TestEnv.settle();
        assertEquals("广州市", ((TextView) screen.findViewById(R.id.tv_city)).getText().toString());
        row = MainActivityTest.row(list, 0);
        assertEquals("w201", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }
}
