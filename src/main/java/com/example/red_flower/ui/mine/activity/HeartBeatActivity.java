/*
 * Hosts two pages in a ViewPager: the heart list first and the black list second, with a text tab
 * for each above them. selectHeartTab and selectBlackTab are the only methods that restyle both
 * tabs and move the pager. Tab clicks, swipes through onPageSelected and the first call from
 * initView all go through them. Every view comes from the id cache in getViewById, so both methods
 * need the layout from initLayout to be set first.
 */
package com.example.red_flower.ui.mine.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.red_flower.R;

import app.recharge.BaseActivity2;
import app.mine.profile.BlackListFragment;
import app.mine.profile.HeartListFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 心动&黑名单
 */
public final class HeartBeatActivity extends BaseActivity2 {

    /**
     * Maps each view id to its View. It is created lazily by getViewById and stays null until the
     * first lookup.
     */
    public HashMap viewCache;

    /**
     * Static bridges that the anonymous listeners use to reach the tab methods on the given
     * activity.
     */
    public static final void accessSelectBlackTab(HeartBeatActivity activity)
    {
        activity.selectBlackTab();
    }

    public static final void accessSelectHeartTab(HeartBeatActivity activity)
    {
        activity.selectHeartTab();
    }

    @Override
    public
    void initView()
    {
        setTitleVisible(false);
        // Order matters: index 0 is the heart page and index 1 the black page. These match the
        // indexes that selectHeartTab and selectBlackTab pass to setCurrentItem.
        List<Fragment> list = new ArrayList<>();
        list.add(new HeartListFragment());
        list.add(new BlackListFragment());
        ViewPager viewPager = (ViewPager)getViewById(R.id.view_pager);
        // Throws an IllegalStateException naming the view if the layout has no view_pager.
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "view_pager");
        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
        viewPager.setAdapter(new FragmentListAdapter(list, fragmentManager));
        // Starts on the heart tab so the tab styling matches the pager's first page.
        selectHeartTab();
    }

    @Override
    public
    void initListener()
    {
        ((ImageView)getViewById(R.id.iv_back_heart)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final
            void onClick(View view)
            {
                // The back icon behaves like the system back key.
                onBackPressed();
            }

        });
        ((TextView)getViewById(R.id.tv_heart)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final
            void onClick(View view)
            {
                accessSelectHeartTab(HeartBeatActivity.this);
            }

        });
        ((TextView)getViewById(R.id.tv_black)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final
            void onClick(View view)
            {
                accessSelectBlackTab(HeartBeatActivity.this);
            }

        });
        // A swipe between the pages highlights the tab of the page it lands on.
        ((ViewPager)getViewById(R.id.view_pager)).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public final
            void onPageSelected(int position)
            {
                // Only two pages exist, so any position other than 0 is treated as the black page.
                if (position == 0)
                    accessSelectHeartTab(HeartBeatActivity.this);
                else
                    accessSelectBlackTab(HeartBeatActivity.this);
            }

        });
    }

    @Override
    public
    void initLayout()
    {
        setContentView(R.layout.activity_heart_beat);
    }

    /**
     * Highlights the black tab with 16 sp text and the yellow drawable underneath. The heart tab
     * drops to 14 sp with its drawables cleared, and the pager then shows page 1. selectHeartTab
     * does the mirror image, so a style change made in one must also be made in the other.
     */
    public final
    void selectBlackTab()
    {
        TextView textView = (TextView)getViewById(R.id.tv_black);
        Intrinsics.checkExpressionValueIsNotNull(((TextView) (textView)), "tv_black");
        textView.setTextSize(16F);
        Drawable drawable = getResources().getDrawable(R.drawable.bg_yellow_main_type);
        Intrinsics.checkExpressionValueIsNotNull(drawable, "resources.getDrawable(R.\u2026able.bg_yellow_main_type)");
        ((TextView)getViewById(R.id.tv_black)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        textView = (TextView)getViewById(R.id.tv_heart);
        Intrinsics.checkExpressionValueIsNotNull(((TextView) (textView)), "tv_heart");
        textView.setTextSize(14F);
        ((TextView)getViewById(R.id.tv_heart)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        ViewPager viewPager = (ViewPager)getViewById(R.id.view_pager);
        Intrinsics.checkExpressionValueIsNotNull(((ViewPager) (viewPager)), "view_pager");
        viewPager.setCurrentItem(1);
    }

    /**
     * Mirror of selectBlackTab: the heart tab gets 16 sp text and the yellow underline, the black
     * tab goes back to 14 sp with no drawable, and the pager shows page 0.
     */
    public final
    void selectHeartTab()
    {
        TextView textView = (TextView)getViewById(R.id.tv_heart);
        Intrinsics.checkExpressionValueIsNotNull(((TextView) (textView)), "tv_heart");
        textView.setTextSize(16F);
        Drawable drawable = getResources().getDrawable(R.drawable.bg_yellow_main_type);
        Intrinsics.checkExpressionValueIsNotNull(drawable, "resources.getDrawable(R.\u2026able.bg_yellow_main_type)");
        ((TextView)getViewById(R.id.tv_heart)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        textView = (TextView)getViewById(R.id.tv_black);
        Intrinsics.checkExpressionValueIsNotNull(((TextView) (textView)), "tv_black");
        textView.setTextSize(14F);
        ((TextView)getViewById(R.id.tv_black)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        ViewPager viewPager = (ViewPager)getViewById(R.id.view_pager);
        Intrinsics.checkExpressionValueIsNotNull(((ViewPager) (viewPager)), "view_pager");
        viewPager.setCurrentItem(0);
    }

    public
    View getViewById(int id)
    {
        // Null lookups are stored too, but the null check below treats them as a miss and searches
        // again.
        if (viewCache == null)
            viewCache = new HashMap();
        View view = (View)viewCache.get(Integer.valueOf(id));
        if (view == null)
        {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }



    // Inner Classes

    public static final class FragmentListAdapter extends FragmentPagerAdapter
    {

        /**
         * The list passed in is held by reference and used directly by getCount and getItem. Its
         * order decides which fragment each page shows.
         */
        public final List<Fragment> fragments;

        @Override
        public
        int getCount()
        {
            return fragments.size();
        }

        @Override
        public
        Fragment getItem(int position)
        {
            // The pager calls this when it needs the page at this index; it returns the prebuilt
            // fragment at that index.
            return fragments.get(position);
        }

        public
        FragmentListAdapter(List<Fragment> list, FragmentManager fragmentManager)
        {
            super(fragmentManager);
            fragments = list;
        }
    }

}
