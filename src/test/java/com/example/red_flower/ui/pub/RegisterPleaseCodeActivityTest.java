/*
 * Drives the invite-code screen for a signed-in man with no profile against the in-memory backend.
 * An unknown code is refused with a toast and no screen opens. The free-invite link and the VIP
 * link each open their screens. On the member centre, a first purchase with an empty balance shows
 * the recharge dialog and changes nothing; once 68 diamonds are added, the same taps open the
 * profile screen and make him VIP. The refused purchase has to come before addDiamonds, or the
 * recharge branch is never reached.
 */
package com.example.red_flower.ui.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterPleaseCodeActivityTest {
    private final Backend backend = TestEnv.backend();

    @Test
    public void refusesAnUnknownCodeOffersTheFreeWayAndVipWithDiamondsOnly() {
        // An empty nickname means the profile is not filled in yet. Sex 1 is the case signIn holds
        // to the invite-code or VIP rule.
        Backend.User me = backend.addUser("13700000041", "", 1);
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setId(me.id);
        signedIn.setSex(1);
        // The user is saved before the activity is built, so the screen starts with this id signed
        // in.
        UserManager.saveUserInfo(signedIn);
        RegisterPleaseCodeActivity screen = Robolectric.buildActivity(RegisterPleaseCodeActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_content)).setText("nobody");
        screen.findViewById(R.id.btn_bind).performClick();
        // Lets the backend call and its answer finish before the toast is read.
        TestEnv.settle();
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        // A refused code must not move on to any screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.tv_free_invite).performClick();
        LoginActivityTest.next(screen, FreeGetInviteCodeActivity.class);

        screen.findViewById(R.id.tv_member).performClick();
        MemberCenterActivity vip = LoginActivityTest.next(screen, MemberCenterActivity.class);
        // 68 is the buyPrice of the first entry in VIP_PLANS, the 30-day plan.
        assertEquals("68钻石", ((TextView) vip.findViewById(R.id.tv_price)).getText().toString());
        vip.findViewById(R.id.tv_send).performClick();
        LoginActivityTest.tapDialog(R.id.tv_ok_sex);   // 68钻石: 确认支付
        // too few diamonds: the recharge offer (its unpaid payment is the base's, see MineMemberActivityTest)
        assertEquals("您的钻石不足\n请您充值后再完成支付！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_sex)).getText().toString());
        // pay throws before openVip sets isVip, so a failed payment leaves it at 1.
        assertEquals(1, backend.user(me.id).isVip);
        assertNull(shadowOf(vip).getNextStartedActivity());

        backend.addDiamonds(me.id, 68);
        vip.findViewById(R.id.tv_send).performClick();
        LoginActivityTest.tapDialog(R.id.tv_ok_sex);
        LoginActivityTest.next(vip, PersionInfoActivity.class);
        // openVip sets isVip to 2, and the balance goes 68 − 68 = 0.
        assertEquals(2, backend.user(me.id).isVip);
        assertEquals(0, backend.user(me.id).balance);
    }
}
