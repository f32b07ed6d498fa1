/*
 * Follows sharing from the mine tab to the promotion figures. MineFragment, hosted in a bare
 * FragmentActivity, fetches the signed-in user. Its share row opens ShareActivity, whose right
 * title appears for a promoter and leads to ShareInfoActivity. The backend marks two users as
 * invited by me and gives one of them a recharge, so the promotion screen must count 2 people and
 * 30 diamonds. The list of invited users must show the same two users.
 */
package com.example.red_flower.ui.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.utils.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.mine.profile.MineFragment;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private final Backend backend = TestEnv.backend();

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void sharePanelSharesThenMyPromotionShowsTheInvitedUsers() {
        Backend.User me = backend.addUser("13800000501", "me", 1);
        Backend.User first = backend.addUser("13800000502", "a", 2), second = backend.addUser("13800000503", "b", 1);
        // This user has no inviter and must not be counted.
        backend.addUser("13800000504", "c", 2);
        first.inviterId = me.id;
        second.inviterId = me.id;
        // Only first recharges, so the money totals are 30.
        backend.addDiamonds(first.id, 30);
        me.isPromote = 2;   // the server makes this user a promoter
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setId(me.id);
        UserManager.saveUserInfo(signedIn);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the settle
        // delivers the user.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        TestEnv.settle();   // the mine tab fetches the user
        host.findViewById(R.id.ll_share).performClick();
        // The share screen is built from the intent the share row started.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // A bitmap must be set on iv_img by the time setup returns.
        assertNotNull(((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_img)).getDrawable()).getBitmap());
        share.findViewById(R.id.ll_wechat).performClick();
        TestEnv.settle();
        // After a share through ll_wechat, the right title reads 我的推广 because the user is a
        // promoter.
        assertEquals("我的推广", share.tv_Right.getText().toString());
        share.tv_Right.performClick();
        assertEquals(ShareInfoActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());

        ShareInfoActivity info = Robolectric.buildActivity(ShareInfoActivity.class).setup().get();
        TestEnv.settle();
        // Every invite and recharge was made during the test, so the counts for the tv_week period
        // match the totals: 2 people and 30 diamonds.
        info.findViewById(R.id.tv_week).performClick();
        TestEnv.settle();
        View root = info.getWindow().getDecorView();
        assertEquals("2", text(root, R.id.tv_all_people_num));
        assertEquals("2", text(root, R.id.tv_people_n));
        assertEquals("30", text(root, R.id.tv_all_money_num));
        assertEquals("30", text(root, R.id.tv_money_num_show));
        RecyclerView list = info.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is the first invited user: phone 13800000502, sex 2 shown as 女.
        assertEquals("13800000502", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_phone));
        assertEquals("女", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_sex));
    }
}
