/*
 * Checks the guide pager. It holds three banner pages supplied by the backend, every page ends up
 * showing a loaded bitmap, and the button on the last page opens the login screen and finishes the
 * guide.
 */
package com.example.red_flower.ui.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GrideActivityTest {
    /** Whether every page shows its picture. */
    private static boolean loaded(GrideActivity guide) {
        // A page counts as loading until its iv_gride drawable is a BitmapDrawable. An empty
        // imageViews list returns true.
        for (View page : guide.imageViews) {
            if (!(((ImageView) page.findViewById(R.id.iv_gride)).getDrawable() instanceof BitmapDrawable)) return false;
        }
        return true;
    }

    @Test
    public void pagesThroughTheBannersAndTheLastButtonOpensLogin() {
        // Called only for its side effect on the backend the banners come from; the result is not
        // kept.
        TestEnv.backend();
        GrideActivity guide = Robolectric.buildActivity(GrideActivity.class).setup().get();
        TestEnv.settle();
        ViewPager pager = guide.findViewById(R.id.view_pager_gride);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("引导页3", guide.getBanners().get(2).name);
        pager.setCurrentItem(1, false);   // all three pages in the pager
        // Pictures arrive asynchronously, so this settles up to 50 times and stops as soon as
        // every page is loaded. The assert after it fails only if 50 rounds were not enough.
        for (int i = 0; i < 50 && !loaded(guide); i++) {
            TestEnv.settle();
        }
        assertTrue(loaded(guide));

        pager.setCurrentItem(2, false);
        Button go = guide.imageViews.get(2).findViewById(R.id.btn_to);
        // One click both starts LoginActivity and finishes the guide.
        go.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
