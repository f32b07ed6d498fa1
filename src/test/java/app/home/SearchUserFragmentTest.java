/*
 * Covers searching from SearchStartActivity into SearchActivity, and the region state
 * SearchUserFragment keeps. The first test types a keyword, follows the started intent, expects
 * the two matching names out of three, then narrows them to one through the filter dialog. The
 * second test stores the region tables and sets MyApplication's located city and province. It then
 * picks a whole province, then the located city, in the site dialog and checks the province and
 * city ids the fragment holds.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.base.MyApplication;
import com.example.red_flower.ui.main.CityAactivityTest;
import com.example.red_flower.ui.main.MainActivityTest;
import com.example.red_flower.ui.main.SearchActivity;
import com.example.red_flower.ui.main.SearchStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchUserFragmentTest {
    @Test
    public void aKeywordFindsTheMatchingWomenAndTheFilterNarrowsThem() {
        Backend backend = TestEnv.backend();
        MainActivityTest.signIn(backend, "13900000041", 1);
        // All three users get 2 as addUser's third argument, the same value as the nowSex extra.
        // Two names start with 搜小, and only one of those has isGoddess 2, which the filter later
        // keeps.
        backend.addUser("13900000042", "搜小雨", 2);
        backend.addUser("13900000043", "搜小雪", 2).isGoddess = 2;
        backend.addUser("13900000044", "阿花", 2);
        SearchStartActivity start = Robolectric.buildActivity(SearchStartActivity.class,
                new Intent().putExtra("nowSex", 2).putExtra("isNearby", 1)).setup().get();
        ((EditText) start.findViewById(R.id.et_search)).setText("搜小");
        start.findViewById(R.id.tv_search).performClick();
        // The search click only records a start of SearchActivity, so the test builds that screen
        // from the recorded intent.
        Intent search = shadowOf(start).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());

        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        TestEnv.settle();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        screen.findViewById(R.id.ll_filter).performClick();
        // getLatestDialog returns the filter popup just shown. Its first main-type row is clicked,
        // and tv_filter_ok_main applies the choice before the list reloads.
        View popup = ShadowDialog.getLatestDialog().findViewById(R.id.recy_filter_main_type);
        MainActivityTest.row((RecyclerView) popup, 0).performClick();   // 女神
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_filter_ok_main).performClick();
        TestEnv.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        View row = MainActivityTest.row(list, 0);
        assertEquals("搜小雪", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void theLocatedCityPickedAfterAWholeProvinceSearchesInItsOwnProvince() throws Exception {
        MainActivityTest.signIn(TestEnv.backend(), "13900000045", 1);
        // storeRegions provides the province and city lists the site dialog shows. locatingText
        // and address give the located city and its province.
        CityAactivityTest.storeRegions();
        MyApplication.locatingText = "杭州市";
        MyApplication.address = "浙江省";
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, new Intent()
                .putExtra("nowSex", 2).putExtra("isNearby", 1).putExtra("condition", "")).setup().get();
        TestEnv.settle();
        // The fragment inside fm_search holds the region ids, as strings, that the checks read.
        SearchUserFragment list = (SearchUserFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fm_search);

        screen.findViewById(R.id.ll_site).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Row 4 of the provinces and row 0 of its cities select a whole province, which sets the
        // province id to 3.
        MainActivityTest.row((RecyclerView) popup.findViewById(R.id.recy_provider), 4).performClick();   // 广东省
        MainActivityTest.row((RecyclerView) popup.findViewById(R.id.recy_city), 0).performClick();       // 全广东省
        TestEnv.settle();
        assertEquals("3", list.getProvinceId());

        screen.findViewById(R.id.ll_site).performClick();
        // On reopening the dialog, row 0 of the province list is the located city. Choosing it
        // sets city 401 and also moves the province from 3 to 4 rather than keeping the earlier
        // pick.
        MainActivityTest.row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recy_provider), 0).performClick();   // 杭州市
        TestEnv.settle();
        assertEquals("401", list.getCityId());
        assertEquals("4", list.getProvinceId());
    }
}
