/*
 * Covers linking and unlinking a WeChat account on the linked-accounts screen. The platform
 * sign-in result comes from the signin.uid and signin.name system properties, which the @After
 * method clears so they do not carry over into later tests. Linking stores the id on the server
 * user right away. A reopened screen shows the linked name and offers unlinking, which happens
 * only after a confirmation dialog is accepted.
 */
package com.example.red_flower.ui.mine.activity.setting;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.utils.user.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RelevanceAccountActivityTest {
    private final Backend backend = TestEnv.backend();

    @After
    public void signOutOfThePlatform() {
        System.clearProperty("signin.uid");
        System.clearProperty("signin.name");
    }

    /**
     * Returns the visible text of the TextView with this id as a String.
     */
    private static String text(RelevanceAccountActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void linkingSignsInAndIsStored_unlinkingAsksFirst() {
        Backend.User user = backend.addUser("13800100003", "r", 1);
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setId(user.id);
        UserManager.saveUserInfo(signedIn);
        // These properties supply the uid and display name that the platform sign-in returns
        // during this test.
        System.setProperty("signin.uid", "wx-777");
        System.setProperty("signin.name", "小明");

        RelevanceAccountActivity screen = Robolectric.buildActivity(RelevanceAccountActivity.class).setup().get();
        // 去绑定 is the row button's label while nothing is linked, and tapping it links directly,
        // with no dialog.
        assertEquals("去绑定", text(screen, R.id.tv_rec_del));
        screen.findViewById(R.id.tv_rec_del).performClick();
        TestEnv.settle();
        assertEquals("wx-777", backend.user(user.id).wxId);

        // A new screen is built, so its labels come from the stored link rather than from state
        // left on the first screen.
        RelevanceAccountActivity reopened = Robolectric.buildActivity(RelevanceAccountActivity.class).setup().get();
        assertEquals("解除绑定", text(reopened, R.id.tv_rec_del));
        assertEquals("微信 (小明)", text(reopened, R.id.tv_name_wx));
        assertEquals("QQ", text(reopened, R.id.tv_name_qq));
        reopened.findViewById(R.id.tv_rec_del).performClick();
        // Unlinking asks first; tv_ok_sex is the OK view of that dialog, and afterwards the
        // server's wxId is an empty string, not null.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_ok_sex).performClick();
        TestEnv.settle();
        assertEquals("", backend.user(user.id).wxId);
        // The reopened screen's label flips back to 去绑定 in place, without being rebuilt.
        assertEquals("去绑定", text(reopened, R.id.tv_rec_del));
    }
}
