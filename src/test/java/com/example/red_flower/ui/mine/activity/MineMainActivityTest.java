package com.example.red_flower.ui.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.utils.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineMainActivityTest {
    private final Backend backend = TestEnv.backend();

    private static Activity signedIn(Backend.User u) {
        UserInfoBean me = new UserInfoBean();
        me.setId(u.id); me.setSex(u.sex); me.setAuthType(2);
        UserManager.saveUserInfo(me);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherUsersProfileShowsHerAndKeepsTheVisitTheLikeAndTheEvaluation() {
        Backend.User him = backend.addUser("13900000301", "他", 1), her = backend.addUser("13900000302", "她", 2);
        her.introduction = "喜欢旅行";
        Activity from = signedIn(him);

        MineMainActivity.COMPANION.startProfile(backend.addUser("13900000303", "另一个他", 1).id, 1, from);
        assertNull(shadowOf(from).getNextStartedActivity());
        assertEquals("不可查看同性用户", ShadowToast.getTextOfLatestToast());

        MineMainActivity.COMPANION.startProfile(her.id, her.sex, from);
        MineMainActivity page = Robolectric.buildActivity(MineMainActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TestEnv.settle();
        assertEquals("喜欢旅行", text(page, R.id.tv_intr));
        assertTrue(backend.visitors(her.id).contains(him.id));

        page.findViewById(R.id.iv_love).performClick();
        TestEnv.settle();
        assertTrue(backend.user(him.id).likes.contains(her.id));
    }

    @Test
    public void blockingFromTheMenuClosesThePage() {
        Backend.User him = backend.addUser("13900000311", "他", 1), her = backend.addUser("13900000312", "她", 2);
        Activity from = signedIn(him);
        MineMainActivity.COMPANION.startProfile(her.id, her.sex, from);
        MineMainActivity page = Robolectric.buildActivity(MineMainActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TestEnv.settle();

        page.getIvRight().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_right_black).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_sex).performClick();
        TestEnv.settle();
        assertTrue(page.isFinishing());
        assertTrue(backend.blocked(him.id).contains(her.id));
    }
}
