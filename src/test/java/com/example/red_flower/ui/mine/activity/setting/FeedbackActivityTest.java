/*
 * Drives the feedback screen as a signed-in user. Text made only of spaces is refused with a
 * toast. Real text reaches the backend as "id: text", and the screen closes only after one more
 * second of main-looper time.
 */
package com.example.red_flower.ui.mine.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    /**
     * The backend that the screen's requests reach in this test, taken from TestEnv when the test
     * instance is created.
     */
    private final Backend backend = TestEnv.backend();

    @Test
    public void aTextIsSentAndTheScreenCloses_anEmptyOneIsRefused() {
        // Saving a bean that holds only the new user's id is enough for the feedback to be filed
        // under that id, as the "id: text" check below shows.
        Backend.User user = backend.addUser("13800100001", "f", 1);
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setId(user.id);
        UserManager.saveUserInfo(signedIn);
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        ((EditText) screen.findViewById(R.id.et_feed)).setText("  ");
        screen.findViewById(R.id.btn_commit).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_feed)).setText("很好用");
        screen.findViewById(R.id.btn_commit).performClick();
        TestEnv.settle();
        assertTrue(backend.feedback().contains(user.id + ": 很好用"));
        // The screen is still open right after the send and is finishing once the looper is
        // advanced one second, so the close is posted with a delay of at most one second.
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
    }
}
