package com.example.red_flower.ui.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GrideActivityTest {
    @Test
    public void pagesThroughTheBannersAndTheLastButtonOpensLogin() {
        TestEnv.backend();
        GrideActivity guide = Robolectric.buildActivity(GrideActivity.class).setup().get();
        TestEnv.settle();
        ViewPager pager = guide.findViewById(R.id.view_pager_gride);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("引导页3", guide.getBanners().get(2).name);

        pager.setCurrentItem(2, false);
        Button go = guide.imageViews.get(2).findViewById(R.id.btn_to);
        go.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
