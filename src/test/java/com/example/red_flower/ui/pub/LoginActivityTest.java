/*
 * Runs the sign-in flows end to end against the test backend; its static helpers are shared with
 * other tests. next() takes the intent the previous screen started and builds that screen from it,
 * started() names the next started screen, and tapDialog() taps a view in the latest dialog.
 * typeIn() opens the login screen, accepts the agreement dialog on the first visit, ticks the
 * agreement box, types the phone and, if asked, the code the backend issued; signIn() then taps
 * login. The tests cover a new man's registration chain, input refusals with routing by the
 * server's reply, and QQ sign-in binding a phone.
 */
package com.example.red_flower.ui.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.ui.main.MainActivity;
import com.example.red_flower.utils.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Backend backend = TestEnv.backend();

    /** The screen prev started, launched with the intent it sent. */
    static <T extends Activity> T next(Activity prev, Class<T> cls) {
        // Consumes the next started intent and checks its target before building, so a wrong route
        // fails here with a clear message rather than inside setup.
        Intent intent = shadowOf(prev).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the started intent passes its extras, such as typeCer, typeBy or title, on
        // to the new screen.
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        TestEnv.settle();
        return screen;
    }

    static String started(Activity screen) {
        // Also consumes the intent, so a second call reads the next one; if nothing was started,
        // the null intent throws a NullPointerException.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the view with this id in the dialog shown last. */
    static void tapDialog(int id) {
        // Searches the dialog window's decor view, so views inside custom dialog layouts are
        // found.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(id).performClick();
        TestEnv.settle();
    }

    /** LoginActivity as StartActivity opens it: the agreement agreed to on the first visit, ticked, phone and code typed. */
    private LoginActivity typeIn(String phone, boolean getCode) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestEnv.settle();
        // isAgreen stays unset until the agreement dialog is accepted once. Accepting stores "1",
        // as the refusal test asserts, so later calls within a test skip the dialog.
        if (UserManager.getString("isAgreen") == null) tapDialog(R.id.tv_agreet);
        // imageView4 is the agreement tick box; a second tap unticks it, which the refusal test
        // relies on.
        screen.findViewById(R.id.imageView4).performClick();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        if (getCode) {
            screen.findViewById(R.id.tv_code).performClick();
            TestEnv.settle();
            ((EditText) screen.findViewById(R.id.et_phone2)).setText(backend.smsCode(phone));
        }
        return screen;
    }

    private LoginActivity signIn(String phone) {
        LoginActivity screen = typeIn(phone, true);
        screen.findViewById(R.id.btn_login).performClick();
        TestEnv.settle();
        return screen;
    }

    @Test
    public void aNewManRegistersUpToTheCertificationCentreThenSignsInStraightToMain() throws Exception {
        Backend.User inviter = backend.addUser("13700000010", "邀请人", 2);
        // Seeds the region list the city picker reads: one province (19) with one city, 深圳市 (200),
        // so the first 确定 picks city 200.
        UserManager.putString("site_list", "[{\"name\":\"广东省\",\"id\":19,\"appRegionList\":[{\"name\":\"深圳市\",\"id\":200,\"parentId\":19}]}]");

        // A phone the backend does not know is routed to sex selection after sign-in.
        SelectSexActivity sex = next(signIn("13700000011"), SelectSexActivity.class);
        sex.findViewById(R.id.iv_select_man).performClick();
        sex.findViewById(R.id.btn_bind).performClick();
        // Choosing a sex asks for confirmation, and after OK the server records sex 1 for a man.
        tapDialog(R.id.tv_ok_sex);
        int me = UserManager.getUserInfo().getId();
        assertEquals(1, backend.user(me).sex);

        RegisterPleaseCodeActivity invite = next(sex, RegisterPleaseCodeActivity.class);
        ((EditText) invite.findViewById(R.id.et_content)).setText(backend.inviteCode(inviter.id));
        invite.findViewById(R.id.btn_bind).performClick();
        TestEnv.settle();
        assertEquals(inviter.id, backend.user(me).inviterId);

        PersionInfoActivity profile = next(invite, PersionInfoActivity.class);
        profile.findViewById(R.id.ll_head).performClick();
        // The avatar picker is answered the way a real picker would answer, with a three-byte
        // temporary file.
        File photo = Files.write(File.createTempFile("avatar", ".jpg").toPath(), new byte[]{1, 2, 3}).toFile();
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestEnv.settle();
        ((EditText) profile.findViewById(R.id.et_name)).setText("新人");
        profile.findViewById(R.id.ll_city).performClick();
        ArrayList<View> ok = new ArrayList<>();
        // The city picker's confirm button has no id used here, so it is found by its visible text
        // 确定.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        profile.findViewById(R.id.ll_age).performClick();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are 0-based, so (1995, 5, 1) is 1 June 1995, saved as 1995-06-01.
        birthday.updateDate(1995, 5, 1);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        profile.findViewById(R.id.ll_career).performClick();
        SelectCareerActivity career = next(profile, SelectCareerActivity.class);
        ((View) SelectCareerActivityTest.row(career.findViewById(R.id.recy_city), 0).getParent()).performClick();
        profile.findViewById(R.id.ll_like).performClick();
        // Hobbies and principles use the same list dialog: row 0, then row 1, each confirmed with
        // tv_select_confirm.
        SelectCareerActivityTest.row(ShadowDialog.getLatestDialog().findViewById(R.id.select_recycler_view), 0).performClick();
        tapDialog(R.id.tv_select_confirm);
        profile.findViewById(R.id.ll_principle).performClick();
        SelectCareerActivityTest.row(ShadowDialog.getLatestDialog().findViewById(R.id.select_recycler_view), 1).performClick();
        tapDialog(R.id.tv_select_confirm);
        assertEquals("深圳市", ((TextView) profile.findViewById(R.id.tv_city)).getText().toString());
        // Saving asks for confirmation, after which the server holds the nickname, city id,
        // birthday and occupation id joined in the assertion below.
        profile.tv_Right.performClick();
        tapDialog(R.id.tv_ok);
        Backend.User saved = backend.user(me);
        assertEquals("新人 200 1995-06-01 1", saved.nickname + " " + saved.cityId + " " + saved.birthday + " " + saved.occupationOneId);

        // During registration, saving leads to the centre, where tv_Right reads 跳过 and skipping
        // goes straight to MainActivity.
        CertifacationCenterActivity centre = next(profile, CertifacationCenterActivity.class);
        assertEquals("跳过", centre.tv_Right.getText().toString());
        centre.tv_Right.performClick();
        assertEquals(MainActivity.class.getName(), started(centre));

        // Signing in again with the now-registered phone goes straight to main under the same user
        // id.
        assertEquals(MainActivity.class.getName(), started(signIn("13700000011")));
        assertEquals(me, UserManager.getUserInfo().getId());
    }

    @Test
    public void refusesAnEmptyPhoneAShortCodeAnUntickedAgreementAndAWrongCodeAndRoutesByTheServersCode() {
        // With an empty phone and no code, login is refused locally by length, before any request.
        LoginActivity screen = typeIn("", false);
        assertEquals("1", UserManager.getString("isAgreen"));
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确的手机位数", ShadowToast.getTextOfLatestToast());
        screen = typeIn("13700000021", true);
        ((EditText) screen.findViewById(R.id.et_phone2)).setText("123");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确的验证码位数", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_phone2)).setText("000000".equals(backend.smsCode("13700000021")) ? "111111" : "000000");
        screen.findViewById(R.id.btn_login).performClick();
        TestEnv.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Unticking the agreement makes login refuse with a toast and start no screen.
        screen.findViewById(R.id.imageView4).performClick();
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("请先阅读并勾选用户服务协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The agreement link opens a screen whose title extra carries the agreement's name.
        screen.findViewById(R.id.tv_file).performClick();
        TestEnv.settle();
        assertEquals("红花房用户服务协议", shadowOf(screen).getNextStartedActivity().getStringExtra("title"));
        // Known users are routed by the server's reply: a man (sex 1) with an empty name goes to
        // the invite-code screen, and a woman (sex 2) goes to profile editing.
        backend.addUser("13700000022", "", 1);
        next(signIn("13700000022"), RegisterPleaseCodeActivity.class);
        backend.addUser("13700000023", "", 2);
        next(signIn("13700000023"), PersionInfoActivity.class);
    }

    @Test
    public void qqSignInWithAnUnknownIdentityBindsAPhoneThenSignsInStraightAway() {
        // The properties give the QQ sign-in's uid and name, and the finally block clears them
        // even when an assertion fails.
        System.setProperty("signin.uid", "qq-7");
        System.setProperty("signin.name", "企鹅");
        try {
            LoginActivity screen = typeIn("", false);
            screen.findViewById(R.id.iv_qq).performClick();
            TestEnv.settle();
            // A QQ identity the backend does not know leads to phone binding.
            BindPhoneActivity bind = next(screen, BindPhoneActivity.class);
            ((EditText) bind.findViewById(R.id.et_phone)).setText("13700000031");
            bind.findViewById(R.id.tv_code).performClick();
            TestEnv.settle();
            String shown = ((TextView) bind.findViewById(R.id.tv_code)).getText().toString();
            // Both 60 and 59 are accepted because the countdown may tick once during settle; the
            // actual text is the assertion message.
            assertTrue(shown, shown.matches("(60|59)s后重新获取"));
            ((EditText) bind.findViewById(R.id.et_code)).setText(backend.smsCode("13700000031"));
            bind.findViewById(R.id.btn_bind).performClick();
            TestEnv.settle();
            assertEquals(MainActivity.class.getName(), started(bind));
            // Binding stores the QQ id and the phone on one server user and goes to main.
            Backend.User bound = backend.user(UserManager.getUserInfo().getId());
            assertEquals("qq-7", bound.qqId);
            assertEquals("13700000031", bound.phone);

            // Tapping QQ again on the first login screen now finds the bound identity and goes
            // straight to main.
            screen.findViewById(R.id.iv_qq).performClick();
            TestEnv.settle();
            assertEquals(MainActivity.class.getName(), started(screen));
        } finally {
            System.clearProperty("signin.uid");
            System.clearProperty("signin.name");
        }
    }
}
