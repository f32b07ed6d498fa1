/*
 * Tests the city picker against regions fetched from the backend. storeRegions saves them as the
 * app's region list, and open signs in a user with home region province 3, city 302, and sets the
 * located city. The RecyclerView's first row holds the search box together with the current and
 * home cities. Typing in that box filters the list, and picking a city posts it on the EventBus
 * and closes the screen. row lays the list out before each lookup so the holders it needs exist.
 */
package com.example.red_flower.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.base.EventMessage;
import com.example.red_flower.base.MyApplication;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.ui.pub.SelectCareerActivityTest;
import com.example.red_flower.utils.user.UserManager;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class CityAactivityTest {

    /** Stores the backend's regions under "site_list", as the start screen does. */
    public static void storeRegions() throws Exception {
        // Called before the request so the TestEnv backend exists when its region endpoint is read
        // through the api.base.url property.
        TestEnv.backend();
        try (InputStream in = new URL(System.getProperty("api.base.url") + "app/public/getAllRegionList").openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // response body as one token.
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // Only the data member of the JSON reply is kept, written back out as JSON text under
            // site_list.
            UserManager.putString("site_list", JsonParser.parseString(body).getAsJsonObject().get("data").toString());
        }
    }

    private static View row(RecyclerView list, int position) {
        // UNSPECIFIED measure, then a fixed 1000 by 4000 layout, so every row the tests read has a
        // view holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The city picker over the backend's regions, located in 杭州市, living in 深圳市. */
    private static CityAactivity open() throws Exception {
        storeRegions();
        UserInfoBean user = new UserInfoBean();
        // Province 3 and city 302 are what the first row shows as the home city 深圳市.
        user.provinceId = 3;
        user.cityId = 302;
        UserManager.saveUserInfo(user);
        // The located city goes both into MyApplication.locatingText and into the currentName
        // extra.
        MyApplication.locatingText = "杭州市";
        return Robolectric.buildActivity(CityAactivity.class,
                new Intent().putExtra("currentName", "杭州市")).setup().get();
    }

    private static EditText searchBox(RecyclerView list) {
        // Fetched afresh from row 0 on each call, since the header row can be rebound after a
        // filter changes the list.
        return row(list, 0).findViewById(R.id.et_city_name);
    }

    @Test
    public void citiesAreGroupedByLetterAndTheFilteredPickGoesBack() throws Exception {
        CityAactivity screen = open();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView_citylist);

        View first = row(list, 0);
        // Row 0 doubles as the first city row: besides the search header, it carries the letter B
        // above 北京市.
        assertEquals("B", ((TextView) first.findViewById(R.id.tv_show_citylist)).getText().toString());
        assertEquals("北京市", ((TextView) first.findViewById(R.id.tv_name_citylist)).getText().toString());
        assertEquals("杭州市", ((TextView) first.findViewById(R.id.tv_current_city)).getText().toString());
        assertEquals("常驻城市：深圳市", ((TextView) first.findViewById(R.id.tv_in_city)).getText().toString());
        // Row 6 shows no letter heading of its own.
        assertEquals(View.GONE, row(list, 6).findViewById(R.id.tv_show_citylist).getVisibility());

        ((EditText) first.findViewById(R.id.et_city_name)).setText("州");
        // Filtering by 州 leaves two rows. Row 1 is 杭州市, which the event below reports with id 401.
        assertEquals(2, list.getAdapter().getItemCount());
        // Reuses the Receiver from SelectCareerActivityTest, which keeps the message it gets in
        // got.
        SelectCareerActivityTest.Receiver receiver = new SelectCareerActivityTest.Receiver();
        EventBus.getDefault().register(receiver);
        row(list, 1).findViewById(R.id.rl_name_citylist).performClick();
        EventBus.getDefault().unregister(receiver);

        EventMessage got = receiver.got;
        // Code 10006 carries the city id as a String in data and the city name in content.
        assertEquals(10006, got.getCode());
        assertEquals("401", got.getData());
        assertEquals("杭州市", got.getContent());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void typingInTheMiddleOfTheSearchKeepsTheTextTheCursorAndOneWatcher() throws Exception {
        RecyclerView list = open().findViewById(R.id.mRecyclerView_citylist);
        // With 州 already typed, the cursor moves to the start and 杭 is inserted before it, giving
        // 杭州, which matches one city.
        searchBox(list).setText("州");
        EditText box = searchBox(list);
        box.setSelection(0);
        box.getText().insert(0, "杭");

        // A single row, because the header row also holds the only match.
        assertEquals(1, list.getAdapter().getItemCount());
        box = searchBox(list);
        assertEquals("杭州", box.getText().toString());
        // The cursor stays after the inserted character at 1, and the box keeps exactly one
        // TextWatcher. So rebinding the header neither reset the text nor added a watcher.
        assertEquals(1, box.getSelectionStart());
        assertEquals(1, shadowOf(box).getWatchers().size());
    }

    @Test
    public void aSearchMatchingNoCityShowsNoneAndKeepsTheSearchBox() throws Exception {
        RecyclerView list = open().findViewById(R.id.mRecyclerView_citylist);
        searchBox(list).setText("纽约");
        // With no match the list still has one row, the header, with its city part hidden and the
        // typed text kept.
        assertEquals(1, list.getAdapter().getItemCount());
        View header = row(list, 0);
        assertEquals(View.GONE, header.findViewById(R.id.rl_name_citylist).getVisibility());
        assertEquals("纽约", searchBox(list).getText().toString());

        searchBox(list).setText("");
        // Clearing the text brings back all 7 rows, with 北京市 first.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("北京市", ((TextView) row(list, 0).findViewById(R.id.tv_name_citylist)).getText().toString());
    }
}
