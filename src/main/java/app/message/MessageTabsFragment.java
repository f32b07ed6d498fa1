/*
 * Hosts the message screen's four tabs, in order: conversation list, interaction, notice and
 * history. Tab TextViews and page fragments sit in two lists, and the same index must refer to the
 * same tab in both. A ViewPager shows the pages through TabPagerAdapter. Swipes and tab taps both
 * highlight a tab by calling resetTabs and then selectTab. Views are found through getCachedView,
 * whose cache is cleared in onDestroyView. replaceFirstPage swaps in a fresh conversation page and
 * forces the pager to rebuild its pages.
 */
package app.message;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseFragment;
import app.conversation.fragment.ConversationListPageFragment;
import app.conversation.fragment.InteractionFragment;
import app.conversation.fragment.NoticeFragment;
import app.mine.profile.HistoryListFragment;

import com.example.red_flower.R;
import com.example.red_flower.ui.mine.activity.setting.MsgHintActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * 消息
 */
public final class MessageTabsFragment extends BaseFragment {
   
   /**
    * Maps view ids to views found under the fragment's root. It is created on first lookup and
    * cleared when the view is destroyed, so views from an old hierarchy are not returned.
    */
   public HashMap viewCache;
   /**
    * Filled in initView. onPageSelected indexes this list by pager position, so its order must
    * match pages.
    */
   public List<TextView> tabViews = new ArrayList();
   /**
    * TabPagerAdapter keeps this same list, so replaceFirstPage's edits are what the pager reads.
    */
   public List<Fragment> pages = new ArrayList<>();
   
   @Override
   public int getLayoutId() {
      return R.layout.fg_msg;
   }
   
   
   /**
    * Scale stays 1.0, as in resetTabs, so a selected tab differs only by bold text and the bottom
    * drawable used as an underline.
    */
   public final void selectTab(TextView textView) {
      Intrinsics.checkParameterIsNotNull(textView, "textView");
      textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      textView.setScaleX(1.0F);
      textView.setScaleY(1.0F);
      Drawable drawable = this.getResources().getDrawable(R.drawable.bg_yellow_sppnaer_10);
      Intrinsics.checkExpressionValueIsNotNull(drawable, "resources.getDrawable(R.…ble.bg_yellow_sppnaer_10)");
      textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
   }
   
   @Override
   public void initView() {
      // The order of these adds sets the tab indexes 0–3 that the click handlers and
      // onPageSelected rely on.
      List tabs = this.tabViews;
      TextView tab = (TextView)this.getCachedView(R.id.tv_talk);
      Intrinsics.checkExpressionValueIsNotNull(tab, "tv_talk");
      tabs.add(tab);
      tab = (TextView)this.getCachedView(R.id.tv_interaction);
      Intrinsics.checkExpressionValueIsNotNull(tab, "tv_interaction");
      tabs.add(tab);
      tab = (TextView)this.getCachedView(R.id.tv_notice);
      Intrinsics.checkExpressionValueIsNotNull(tab, "tv_notice");
      tabs.add(tab);
      tab = (TextView)this.getCachedView(R.id.tv_history);
      Intrinsics.checkExpressionValueIsNotNull(tab, "tv_history");
      tabs.add(tab);
      InteractionFragment interactionFragment = new InteractionFragment();
      NoticeFragment noticeFragment = new NoticeFragment();
      HistoryListFragment historyListFragment = new HistoryListFragment();
      ConversationListPageFragment conversationListFragment = new ConversationListPageFragment();
      // Pages are added in the same order as the tabs above: conversation first, history last.
      this.pages.add(conversationListFragment);
      this.pages.add(interactionFragment);
      this.pages.add(noticeFragment);
      this.pages.add(historyListFragment);
      ViewPager pager = (ViewPager)this.getCachedView(R.id.view_pager);
      Intrinsics.checkExpressionValueIsNotNull(pager, "view_pager");
      FragmentManager fragmentManager = this.getChildFragmentManager();
      Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "childFragmentManager");
      // The child fragment manager is used because the pages are nested inside this fragment.
      pager.setAdapter(new TabPagerAdapter(this.pages, fragmentManager));
      ((ViewPager)this.getCachedView(R.id.view_pager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         // Handles swipes. Tab taps also reach here when setCurrentItem changes the page, and both
         // paths give the same styling.
         @Override
         public void onPageSelected(int position) {
            resetTabs();
            selectTab((TextView) getTabViews().get(position));
         }
         
         @Override
         public void onPageScrollStateChanged(int state) {}
   
         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
      });
      // No page-change event marks the starting page, so the first tab is highlighted here
      // directly.
      this.resetTabs();
      TextView selectTv = (TextView)this.getCachedView(R.id.tv_talk);
      Intrinsics.checkExpressionValueIsNotNull(selectTv, "tv_talk");
      this.selectTab(selectTv);
      //第一个为会话列表
      ((TextView)this.getCachedView(R.id.tv_talk)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            MessageTabsFragment.this.resetTabs();
            TextView talkTab = (TextView)MessageTabsFragment.this.getCachedView(R.id.tv_talk);
            Intrinsics.checkExpressionValueIsNotNull(talkTab, "tv_talk");
            MessageTabsFragment.this.selectTab(talkTab);
            ViewPager viewPager = (ViewPager)MessageTabsFragment.this.getCachedView(R.id.view_pager);
            Intrinsics.checkExpressionValueIsNotNull(viewPager, "view_pager");
            // Index 0 is the conversation page, matching the order of pages.
            viewPager.setCurrentItem(0);
         }
      });
      ((TextView)this.getCachedView(R.id.tv_interaction)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            MessageTabsFragment.this.resetTabs();
            TextView interactionTab = (TextView)MessageTabsFragment.this.getCachedView(R.id.tv_interaction);
            Intrinsics.checkExpressionValueIsNotNull(interactionTab, "tv_interaction");
            MessageTabsFragment.this.selectTab(interactionTab);
            ViewPager viewPager = (ViewPager)MessageTabsFragment.this.getCachedView(R.id.view_pager);
            Intrinsics.checkExpressionValueIsNotNull(viewPager, "view_pager");
            // Index 1 is the interaction page.
            viewPager.setCurrentItem(1);
         }
      });
      ((TextView)this.getCachedView(R.id.tv_notice)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            MessageTabsFragment.this.resetTabs();
            TextView noticeTab = (TextView)MessageTabsFragment.this.getCachedView(R.id.tv_notice);
            Intrinsics.checkExpressionValueIsNotNull(noticeTab, "tv_notice");
            MessageTabsFragment.this.selectTab(noticeTab);
            ViewPager viewPager = (ViewPager)MessageTabsFragment.this.getCachedView(R.id.view_pager);
            Intrinsics.checkExpressionValueIsNotNull(viewPager, "view_pager");
            // Index 2 is the notice page.
            viewPager.setCurrentItem(2);
         }
      });
      ((TextView)this.getCachedView(R.id.tv_history)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            MessageTabsFragment.this.resetTabs();
            TextView historyTab = (TextView)MessageTabsFragment.this.getCachedView(R.id.tv_history);
            Intrinsics.checkExpressionValueIsNotNull(historyTab, "tv_history");
            MessageTabsFragment.this.selectTab(historyTab);
            ViewPager viewPager = (ViewPager)MessageTabsFragment.this.getCachedView(R.id.view_pager);
            Intrinsics.checkExpressionValueIsNotNull(viewPager, "view_pager");
            // Index 3 is the history page.
            viewPager.setCurrentItem(3);
         }
      });
      
      //进入消息提醒设置界面
      ((ImageView)this.getCachedView(R.id.iv_setting_msg)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            FragmentActivity activity = MessageTabsFragment.this.mContext;
            Intrinsics.checkExpressionValueIsNotNull(activity, "mContext");
            // An empty Pair array starts the settings screen with no extras.
            AnkoInternals.internalStartActivity(activity, MsgHintActivity.class, new Pair[0]);
         }
      });
   }
   
   /**
    * Clears all tabs to normal weight and no underline drawable, so exactly one tab is highlighted
    * after selectTab runs.
    */
   public final void resetTabs() {
      Iterator iterator = this.tabViews.iterator();
      
      while(iterator.hasNext()) {
         TextView tab = (TextView)iterator.next();
         tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
         tab.setScaleX(1.0F);
         tab.setScaleY(1.0F);
         tab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      }
      
   }
   
   public final List<TextView> getTabViews() {
      return this.tabViews;
   }
   
   /**
    * Must run after initView: with an empty pages list, remove(0) throws
    * IndexOutOfBoundsException.
    */
   public final void replaceFirstPage() {
      ConversationListPageFragment page = new ConversationListPageFragment();
      pages.remove(0);
      pages.add(0,page);
      ViewPager pager = (ViewPager)this.getCachedView(R.id.view_pager);
      Intrinsics.checkExpressionValueIsNotNull(pager, "view_pager");
      PagerAdapter adapter = pager.getAdapter();
      // When the pager has no adapter yet, the list changes but nothing is redrawn.
      if (adapter != null) {
         adapter.notifyDataSetChanged();
      }
      
   }
   
   /**
    * Returns null without caching when the fragment has no view. A null from findViewById is
    * stored, but a null map value is searched again on the next call.
    */
   public View getCachedView(int viewId) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }
      
      View view = (View)this.viewCache.get(viewId);
      if (view == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }
         
         view = root.findViewById(viewId);
         this.viewCache.put(viewId, view);
      }
      
      return view;
   }
   
   public void clearViewCache() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }
   }
   
   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }
   
   /**
    * Serves pages straight from the list it was given, so edits to that list are seen on the next
    * refresh.
    */
   public static final class TabPagerAdapter extends FragmentPagerAdapter {
      public final List<Fragment> fragments;
      
      @Override
      public Fragment getItem(int position) {
         return fragments.get(position);
      }
      
     @Override
     public int getCount() {
        return fragments.size();
   }
   
   @Override
    public long getItemId(int position) {
       // The id comes from the fragment instance instead of the position, so a fragment swapped
       // into the same slot is looked up under its own tag and not under the old fragment's.
       return fragments.get(position).hashCode();
    }

   @Override
    public int getItemPosition(Object object) {
       Intrinsics.checkParameterIsNotNull(object,"object");
       // Reporting POSITION_NONE for every page makes notifyDataSetChanged drop all current pages
       // and ask for them again, which lets replaceFirstPage take effect.
       return POSITION_NONE;
    }
      
      public TabPagerAdapter(List<Fragment> fragments, FragmentManager fragmentManager) {
         super(fragmentManager);
         Intrinsics.checkParameterIsNotNull(fragments, "list");
         Intrinsics.checkParameterIsNotNull(fragmentManager, "c");
         this.fragments = fragments;
      }
   }
}
