/*
 * Tests the membership screen, which sells VIP for a price shown in diamonds. A man with no
 * diamonds goes through the pay confirmation, is sent to a recharge dialog, picks the first
 * package and cancels the payment, so nothing changes. After diamonds are added the purchase goes
 * through and marks both the server record and the signed-in bean as VIP. A woman gets a toast
 * instead of any dialog.
 */
package com.example.red_flower.ui.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
public class MineMemberActivityTest {
    private final Backend backend = TestEnv.backend();

    private MineMemberActivity open(Backend.User user) {
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setId(user.id);
        signedIn.setSex(user.sex);
        // Only id and sex are saved, and the screen uses sex to decide whether membership applies.
        UserManager.saveUserInfo(signedIn);
        MineMemberActivity screen = Robolectric.buildActivity(MineMemberActivity.class).setup().get();
        TestEnv.settle();
        return screen;
    }

    private static void tapDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The button is found through the dialog window's decor view, and the test settles after
        // the click so a reply or a following dialog is ready.
        dialog.getWindow().getDecorView().findViewById(id).performClick();
        TestEnv.settle();
    }

    @Test
    public void tooFewDiamondsEndsUnpaidThenEnoughOpensVip() {
        Backend.User user = backend.addUser("13800000301", "m", 1);
        MineMemberActivity screen = open(user);
        assertEquals("68钻石", ((TextView) screen.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("您不是VIP会员", ((TextView) screen.findViewById(R.id.tv_hint_member)).getText().toString());

        screen.findViewById(R.id.tv_send).performClick();
        tapDialog(R.id.tv_ok_sex);             // 68钻石: 确认支付
        tapDialog(R.id.tv_ok_sex);             // too few diamonds: recharge
        // The recharge dialog lists its packages in a RecyclerView that must be laid out before
        // position 0 has a holder.
        RecyclerView packages = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.recy_recharge);
        packages.measure(0, 0);
        packages.layout(0, 0, 1000, 2000);
        packages.findViewHolderForAdapterPosition(0).itemView.performClick();
        tapDialog(R.id.tv_ok_sex);             // pay by Alipay
        // The payment ends as cancelled, so the balance stays 0, isVip stays 1 and the screen
        // stays open.
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.user(user.id).balance);
        assertEquals(1, backend.user(user.id).isVip);
        assertFalse(screen.isFinishing());

        backend.addDiamonds(user.id, 100);
        screen.findViewById(R.id.tv_send).performClick();
        tapDialog(R.id.tv_ok_sex);
        assertEquals("开通成功", ShadowToast.getTextOfLatestToast());
        // Worked number: 100 - 68 = 32 diamonds left.
        assertEquals(32, backend.user(user.id).balance);
        // The signed-in bean is updated too, not only the server record.
        assertTrue(UserManager.getUserInfo().getIsMineVip());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void womanIsToldSheNeedsNoMembership() {
        MineMemberActivity screen = open(backend.addUser("13800000302", "w", 2));
        screen.findViewById(R.id.tv_send).performClick();
        assertEquals("女性不需开通会员", ShadowToast.getTextOfLatestToast());
    }
}
