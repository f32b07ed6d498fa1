/*
 * Checks the message-notice switches against the test backend; open() builds a screen and settles,
 * so the switches loaded from the server are shown. One test taps the chat switch and expects the
 * server value to change and a fresh screen to show it. The other taps before the server has
 * answered and expects nothing to change: no toast, no locally saved notice_settings and the
 * server's original value.
 */
package com.example.red_flower.ui.mine.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.utils.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MsgHintActivityTest {
    private final Backend backend = TestEnv.backend();

    /**
     * Builds, starts and settles a fresh screen, so callers see the switches after the settings
     * reply has been applied.
     */
    private MsgHintActivity open() {
        MsgHintActivity screen = Robolectric.buildActivity(MsgHintActivity.class).setup().get();
        TestEnv.settle();
        return screen;
    }

    @Test
    public void aTapStoresTheSwitchWhichShowsOnReopening() {
        Backend.User user = backend.addUser("13800100002", "m", 1);
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setId(user.id);
        UserManager.saveUserInfo(signedIn);

        MsgHintActivity screen = open();
        // A new user starts with chat on (selected). One tap turns it off and the server then
        // holds isChat 1, while the untouched user in the next test still has 2, so on is 2 and
        // off is 1.
        assertTrue(screen.findViewById(R.id.iv_chat).isSelected());
        screen.findViewById(R.id.iv_chat).performClick();
        TestEnv.settle();
        assertFalse(screen.findViewById(R.id.iv_chat).isSelected());
        assertEquals(1, (int) backend.noticeSettings(user.id).get("isChat"));

        MsgHintActivity reopened = open();
        assertFalse(reopened.findViewById(R.id.iv_chat).isSelected());
        // The voice switch was never tapped, so it still shows on after reopening.
        assertTrue(reopened.findViewById(R.id.iv_voice).isSelected());
    }

    @Test
    public void aTapBeforeTheSwitchesArriveChangesNothing() {
        Backend.User user = backend.addUser("13800100003", "m", 1);
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setId(user.id);
        UserManager.saveUserInfo(signedIn);

        MsgHintActivity screen;
        synchronized (backend) {   // the server answers only once the tap is made
            screen = Robolectric.buildActivity(MsgHintActivity.class).setup().get();
            // The tap is made inside the synchronized block and before settle, so it reaches the
            // screen before any switch state is known.
            screen.findViewById(R.id.iv_chat).performClick();
        }
        TestEnv.settle();
        // No toast, no cached notice_settings and the untouched isChat 2 on the server together
        // show that the early tap was dropped, not queued.
        assertNull(ShadowToast.getLatestToast());
        assertNull(UserManager.getString("notice_settings"));
        assertTrue(screen.findViewById(R.id.iv_chat).isSelected());
        assertEquals(2, (int) backend.noticeSettings(user.id).get("isChat"));
    }
}
