/*
 * Exercises the certification screen in both modes: typeCer 2 is a real-person check with a
 * countdown and then a face match, and typeCer 1 sends the photo for goddess review.
 * screenWithPickedPhoto signs the user in, opens the screen and answers its image picker with a
 * small temporary file. The countdown runs on RxJava's computation scheduler, which the tests
 * replace with a TestScheduler, so time moves only through advanceTimeBy. The @After method resets
 * RxJavaPlugins so the replacement does not outlast the test.
 */
package com.example.red_flower.ui.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class CertifacationPeopleActivityTest {
    private final Backend backend = TestEnv.backend();

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /**
     * Tapping iv_img starts a picker. receiveResult answers it with RESULT_OK and the file's Uri,
     * and settle lets the screen process the photo before the caller continues. The three bytes
     * are only enough for a readable file, not an image.
     */
    private CertifacationPeopleActivity screenWithPickedPhoto(Backend.User user, int typeCer) throws Exception {
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setId(user.id);
        UserManager.saveUserInfo(signedIn);
        CertifacationPeopleActivity screen = Robolectric.buildActivity(CertifacationPeopleActivity.class,
                new Intent().putExtra("typeCer", typeCer)).setup().get();
        screen.findViewById(R.id.iv_img).performClick();
        File photo = File.createTempFile("face", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        TestEnv.settle();
        return screen;
    }

    @Test
    public void realPersonCapturesAfterTheCountdownAndIsCertifiedOnAMatch() throws Exception {
        Backend.User user = backend.addUser("13800000071", "p", 2);
        TestScheduler clock = new TestScheduler();
        // The handler is installed before the screen exists, so any countdown the screen starts
        // runs on clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        CertifacationPeopleActivity screen = screenWithPickedPhoto(user, 2);

        screen.findViewById(R.id.btn_cer_people).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_cer_video).getVisibility());
        // One virtual second shows 4, so the countdown starts at 5 and ticks each second; four
        // more seconds reach the capture and the face match.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        TestEnv.settle();
        assertEquals("4", ((android.widget.TextView) screen.findViewById(R.id.view_num)).getText().toString());
        clock.advanceTimeBy(4, TimeUnit.SECONDS);
        TestEnv.settle();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_cer_success).getVisibility());
        assertTrue(screen.findViewById(R.id.iv_select_three).isSelected());
        // After a match, both the server record and the locally saved user hold authType 2, and
        // the screen is finishing within three seconds of looper time.
        assertEquals(2, backend.user(user.id).authType);
        assertEquals(2, UserManager.getUserInfo().getAuthType());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedMatchHidesTheLoadingAndCountsDownAgain() throws Exception {
        Backend.User user = backend.addUser("13800000073", "o", 2);
        // otherFace makes the backend's face match fail for this user.
        backend.otherFace(user.id);
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        CertifacationPeopleActivity screen = screenWithPickedPhoto(user, 2);

        screen.findViewById(R.id.btn_cer_people).performClick();
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        TestEnv.settle();
        assertEquals("认证失败，准备重新认证", ShadowToast.getTextOfLatestToast());
        // The loading dialog is dismissed on failure. Three seconds later the countdown starts
        // over, since one virtual second then shows 4 again, and authType stays at 1.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        TestEnv.settle();
        assertEquals("4", ((android.widget.TextView) screen.findViewById(R.id.view_num)).getText().toString());
        assertEquals(1, backend.user(user.id).authType);
    }

    @Test
    public void goddessSubmitsThePhotoForReview() throws Exception {
        Backend.User user = backend.addUser("13800000072", "g", 2);
        // No scheduler is replaced here: the goddess mode submits on a single tap followed by
        // settle.
        CertifacationPeopleActivity screen = screenWithPickedPhoto(user, 1);

        screen.findViewById(R.id.btn_cer_people).performClick();
        TestEnv.settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_cer_cering).getVisibility());
        // On submission, the review pane ll_cer_cering shows and isGoddess becomes 3 on both the
        // server and the saved user.
        assertEquals(3, backend.user(user.id).isGoddess);
        assertEquals(3, UserManager.getUserInfo().getIsGoddess());
    }
}
