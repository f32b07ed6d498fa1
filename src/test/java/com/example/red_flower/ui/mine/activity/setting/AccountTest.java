/*
 * Tests signing out and deactivating an account from the settings screens. signIn saves id, sex,
 * phone and nickname, the fields these screens read. Signing out must start LoginActivity and
 * leave the stored user with id -1. Deactivation goes through a warning screen, a confirm dialog
 * and a code screen. A wrong SMS code must be refused with the account left as it was, and the
 * right code must set state 2, clear the phone, sign out and open login.
 */
package com.example.red_flower.ui.mine.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.ui.pub.LoginActivity;
import com.example.red_flower.utils.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Backend backend = TestEnv.backend();

    private static void signIn(Backend.User u) {
        com.example.red_flower.bean.UserInfoBean me = new com.example.red_flower.bean.UserInfoBean();
        me.setId(u.id); me.setSex(u.sex); me.setPhone(u.phone); me.setNickname(u.nickname);
        UserManager.saveUserInfo(me);
    }

    @Test
    public void signingOutClearsTheSessionAndOpensLogin() {
        Backend.User me = backend.addUser("13900000201", "设置", 1);
        signIn(me);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_back).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // A cleared session reads back as id -1.
        assertEquals(-1, UserManager.getUserInfo().getId());
    }

    @Test
    public void deactivatingNeedsTheSmsCodeAndFreesThePhone() {
        Backend.User me = backend.addUser("13900000202", "注销", 1);
        signIn(me);
        DelAccountActivity warning = Robolectric.buildActivity(DelAccountActivity.class).setup().get();
        warning.findViewById(R.id.tv_sure).performClick();
        // Pressing tv_cancel on the warning's dialog is what moves on to the code screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        Intent next = shadowOf(warning).getNextStartedActivity();
        DelAccountCodeActivity screen = Robolectric.buildActivity(DelAccountCodeActivity.class, next).setup().get();
        screen.findViewById(R.id.tv_code).performClick();
        TestEnv.settle();
        // The code the backend issued for this phone when tv_code was tapped.
        String code = backend.smsCode(me.phone);

        ((EditText) screen.findViewById(R.id.et_code)).setText("000000".equals(code) ? "111111" : "000000");
        screen.findViewById(R.id.btn_del).performClick();
        // Each attempt also goes through a confirm dialog, answered with tv_cancel as above.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        TestEnv.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code leaves the account at state 1.
        assertEquals(1, backend.user(me.id).state);

        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        screen.findViewById(R.id.btn_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        TestEnv.settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, backend.user(me.id).state);
        // The phone is cleared on the server, so the number no longer belongs to this account.
        assertNull(backend.user(me.id).phone);
        assertEquals(-1, UserManager.getUserInfo().getId());
    }
}
