/*
 * Follows a woman (sex 2) through the certification centre. While authType is 1, the goddess
 * certification is refused until the real-person one is done. Once authType becomes 2 and the
 * screen is paused and resumed, the real-person button is hidden and the goddess button opens the
 * same certification screen with typeCer 1.
 */
package com.example.red_flower.ui.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.utils.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CertifacationCenterActivityTest {
    @Test
    public void aWomanCertifiesAsARealPersonBeforeAsAGoddess() {
        // authType 1 is the not-yet-certified state that triggers the refusal below, and sex 2
        // makes the men's section ll_man disappear.
        UserInfoBean me = new UserInfoBean();
        me.setId(TestEnv.backend().addUser("13700000051", "w", 2).id);
        me.setSex(2);
        me.setAuthType(1);
        UserManager.saveUserInfo(me);
        ActivityController<CertifacationCenterActivity> controller = Robolectric.buildActivity(CertifacationCenterActivity.class).setup();
        CertifacationCenterActivity screen = controller.get();
        assertEquals(View.INVISIBLE, screen.tv_Right.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_man).getVisibility());

        screen.findViewById(R.id.btn_cer_girl).performClick();
        assertEquals("请先进行真人认证", ShadowToast.getTextOfLatestToast());
        // A null intent proves that the refused tap started no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.btn_cer_people).performClick();
        Intent people = shadowOf(screen).getNextStartedActivity();
        assertEquals(CertifacationPeopleActivity.class.getName(), people.getComponent().getClassName());
        // typeCer 2 opens the real-person certification; the goddess certification later uses 1.
        assertEquals(2, people.getIntExtra("typeCer", 0));

        me.setAuthType(2);
        UserManager.saveUserInfo(me);
        // Pausing and resuming the same controller is enough for the screen to pick up the newly
        // saved authType without being rebuilt.
        controller.pause().resume();
        assertEquals(View.GONE, screen.findViewById(R.id.btn_cer_people).getVisibility());
        screen.findViewById(R.id.btn_cer_girl).performClick();
        assertEquals(1, shadowOf(screen).getNextStartedActivity().getIntExtra("typeCer", 0));
    }
}
