/*
 * Drives the place picker end to end. It is opened for a city name, and its list of places is
 * filled once background work settles. A keyword search then replaces that list, and the place
 * picked comes back to the caller as a PoiItem result. Rows are read through helpers that lay the
 * RecyclerView out first, because view holders exist only for positions that have been laid out.
 */
package com.example.red_flower.ui.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.example.red_flower.R;
import com.example.red_flower.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectSiteActiviityTest {

    private static View row(RecyclerView list, int position) {
        // measure(0, 0) passes UNSPECIFIED specs. The explicit 4000-pixel-tall layout then binds
        // every row of these short lists, so findViewHolderForAdapterPosition finds a holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void theCityIsGeocodedItsPlacesListedSearchedAndThePickReturned() {
        SelectSiteActiviity screen = Robolectric.buildActivity(SelectSiteActiviity.class,
                new Intent().putExtra("cityName", "上海市")).setup().get();
        // The list is read only after TestEnv.settle, since it is filled by work the activity
        // starts during setup.
        TestEnv.settle();
        RecyclerView list = screen.findViewById(R.id.recy_site);
        // Four rows for 上海市: the 待定 row at position 0, then the city's places starting with 外滩.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("待定", name(list, 0));
        assertEquals("外滩", name(list, 1));

        EditText keywords = screen.findViewById(R.id.et_keywords);
        keywords.setText("明珠");
        // Only an ACTION_UP Enter event is dispatched, and that alone runs the keyword search; the
        // result has two rows with 东方明珠 at position 1.
        keywords.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        TestEnv.settle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("东方明珠", name(list, 1));

        // Clicking a row only selects it. The pick is returned when the title-bar confirm is
        // clicked, which sets RESULT_OK and puts the PoiItem under the extra poi.
        row(list, 1).performClick();
        screen.findViewById(R.id.tv_right_title).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        PoiItem poi = shadowOf(screen).getResultIntent().getParcelableExtra("poi");
        assertEquals("浦东新区世纪大道1号", poi.getSnippet());
    }
}
