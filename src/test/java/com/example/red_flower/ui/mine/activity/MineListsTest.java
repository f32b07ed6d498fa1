/*
 * Robolectric tests for the lists under the mine screens. Each test seeds the in-process backend
 * with users, acts, likes, blocks and visits, then signs one user in through UserManager. It
 * builds an activity and calls TestEnv.settle() so backend replies reach the screen, then reads
 * the RecyclerView found under the screen or its fragment. The helpers firstName and adapter both
 * look the list up by R.id.recycler_view under the root view they are given.
 */
package com.example.red_flower.ui.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.ui.act.SendDynActivity;
import com.example.red_flower.utils.user.UserManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineListsTest {
    /**
     * Each test registers its own users with distinct phone numbers on this backend.
     */
    private final Backend backend = TestEnv.backend();

    /** Signs in as the app does: the server's user, both id fields set. */
    private static void signIn(Backend.User u) {
        // Round-trips the backend record through Gson JSON, so every UserInfoBean field whose JSON
        // name matches is copied, for example authType set on the record beforehand.
        UserManager.saveUserInfo(new Gson().fromJson(new Gson().toJson(u), UserInfoBean.class));
    }

    private static String firstName(View root) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        // Under Robolectric a RecyclerView binds no view holders until it is measured and laid
        // out; without this, findViewHolderForAdapterPosition(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Reads tv_name of the row at position 0; an empty list gives a null holder and a
        // NullPointerException.
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    private static RecyclerView.Adapter<?> adapter(View root) {
        // The count comes from the adapter, so it includes rows that were never laid out.
        return ((RecyclerView) root.findViewById(R.id.recycler_view)).getAdapter();
    }

    @Test
    public void myActsAndHerActsListTheirOwnersActs() {
        Backend.User me = backend.addUser("13900000601", "我", 1), her = backend.addUser("13900000602", "她", 2);
        // Set before signIn so the Gson copy carries authType 2 into the signed-in bean as well.
        me.authType = 2;
        backend.addAct(me.id, 2, "我的动态");
        backend.addAct(her.id, 1, "她的活动");
        backend.addAct(her.id, 2, "她的动态");
        signIn(me);
        MineDynActivity mine = Robolectric.buildActivity(MineDynActivity.class).setup().get();
        TestEnv.settle();
        // Only one of the three acts belongs to me, so the list holds exactly 1 row.
        assertEquals(1, adapter(mine.findViewById(R.id.fl_dyn)).getItemCount());
        mine.findViewById(R.id.iv_add).performClick();
        // The add button opens a dialog, and its iv_move option must start SendDynActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_move).performClick();
        assertEquals(SendDynActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        // HerDynActivity reads whose acts to list from the "id" extra.
        HerDynActivity hers = Robolectric.buildActivity(HerDynActivity.class, new Intent().putExtra("id", her.id)).setup().get();
        TestEnv.settle();
        // Both of her acts are listed, the one added with type 1 and the one with type 2.
        assertEquals(2, adapter(hers.findViewById(R.id.fl_dyn)).getItemCount());
    }

    @Test
    public void heartListBlacklistAndVisitors() {
        Backend.User me = backend.addUser("13900000611", "我", 1), her = backend.addUser("13900000612", "她", 2);
        backend.like(me.id, backend.addUser("13900000613", "心动", 2).id);
        backend.block(me.id, her.id);
        backend.visit(her.id, me.id);
        signIn(me);
        HeartBeatActivity screen = Robolectric.buildActivity(HeartBeatActivity.class).setup().get();
        TestEnv.settle();
        // Fragment 0 is the heart list; the only user me liked is named 心动.
        assertEquals("心动", firstName(screen.getSupportFragmentManager().getFragments().get(0).getView()));
        // Tapping tv_black moves to the blacklist page, which is fragment 1.
        screen.findViewById(R.id.tv_black).performClick();
        TestEnv.settle();
        View blacklist = screen.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("她", firstName(blacklist));
        ((RecyclerView) blacklist.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_del_black).performClick();
        TestEnv.settle();
        assertTrue(backend.blocked(me.id).isEmpty());
        assertEquals(0, adapter(blacklist).getItemCount());
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(0);   // a swipe back to the heart list
        // getCompoundDrawables() returns left, top, right, bottom, so index 3 is the bottom
        // drawable: the selected tab carries one and the other tab has none.
        assertNotNull(((TextView) screen.findViewById(R.id.tv_heart)).getCompoundDrawables()[3]);
        assertNull(((TextView) screen.findViewById(R.id.tv_black)).getCompoundDrawables()[3]);

        HistoryFriendActivity visitors = Robolectric.buildActivity(HistoryFriendActivity.class).setup().get();
        TestEnv.settle();
        // Her visit to me puts her first in the visitors list.
        assertEquals("她", firstName(visitors.getSupportFragmentManager().getFragments().get(0).getView()));
    }
}
