/*
 * Tests changing the bound phone number. ChangeBindPhoneActivity shows the current number masked,
 * and ll_bind opens ChangeBindPhoneByActivity, where a new number and its SMS code are entered. A
 * wrong code must be refused with a toast, no showing dialog and the old number kept. The right
 * code must store the new number and close that screen. Pausing and resuming the first screen must
 * then show the new number masked.
 */
package com.example.red_flower.ui.mine.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeBindPhoneActivityTest {
    private final Backend backend = TestEnv.backend();

    @Test
    public void aNewPhoneWithItsSmsCodeBecomesTheBoundPhone_aWrongCodeIsRefused() {
        Backend.User user = backend.addUser("13800200001", "p", 1);
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setId(user.id);
        signedIn.setPhone(user.phone);
        UserManager.saveUserInfo(signedIn);
        // The controller is kept so the screen can be paused and resumed at the end.
        ActivityController<ChangeBindPhoneActivity> bound = Robolectric.buildActivity(ChangeBindPhoneActivity.class).setup();
        TextView shown = bound.get().findViewById(R.id.tv_phone);
        // Masks the middle four digits: 13800200001 shows as 138, ****, then 0001.
        assertEquals("138****0001", shown.getText().toString());

        bound.get().findViewById(R.id.ll_bind).performClick();
        Intent started = shadowOf(bound.get()).getNextStartedActivity();
        ChangeBindPhoneByActivity change = Robolectric.buildActivity(ChangeBindPhoneByActivity.class, started).setup().get();
        TestEnv.settle();
        ((EditText) change.findViewById(R.id.et_phone)).setText("13900200002");
        // The view with id et_code is what requests the SMS for the number typed above.
        change.findViewById(R.id.et_code).performClick();
        TestEnv.settle();
        String code = backend.smsCode("13900200002");

        ((EditText) change.findViewById(R.id.ets_code)).setText(code.equals("000000") ? "111111" : "000000");
        change.findViewById(R.id.btn_bind).performClick();
        TestEnv.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After the refusal the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("13800200001", backend.user(user.id).phone);

        ((EditText) change.findViewById(R.id.ets_code)).setText(code);
        change.findViewById(R.id.btn_bind).performClick();
        TestEnv.settle();
        assertEquals("13900200002", backend.user(user.id).phone);
        assertTrue(change.isFinishing());
        // Pause then resume makes the screen read the stored phone again; shown is still the same
        // TextView, so its text must change in place.
        bound.pause().resume();
        assertEquals("139****0002", shown.getText().toString());
    }
}
