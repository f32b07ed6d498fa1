/*
 * Tests for MineMainActivity, the profile page of another user, opened through
 * COMPANION.startProfile from a blank host activity. signedIn stores the viewer as a certified
 * UserInfoBean. open captures the intent startProfile fires and builds the page from it, so the
 * page gets exactly the extras startProfile set. Dialog buttons are pressed through tap, which
 * settles after each click so the next dialog or server reply is in place before the following
 * step. The tests cover paying diamonds to unlock an album or a chat, certification for chat, the
 * error texts for unusual account states, visits and likes, and blocking from the menu.
 */
package com.example.red_flower.ui.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.ui.pub.CertifacationCenterActivity;
import com.example.red_flower.utils.user.UserManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineMainActivityTest {
    private final Backend backend = TestEnv.backend();

    /**
     * Only id, sex and authType 2 are saved, so the page treats the viewer as certified unless a
     * test lowers authType; the returned Activity is just a starting point for startProfile.
     */
    private static Activity signedIn(Backend.User u) {
        UserInfoBean me = new UserInfoBean();
        me.setId(u.id); me.setSex(u.sex); me.setAuthType(2);
        UserManager.saveUserInfo(me);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static MineMainActivity open(Activity from, Backend.User u) {
        MineMainActivity.COMPANION.startProfile(u.id, u.sex, from);
        // Settling lets the page's profile request and its recorded visit reach the backend before
        // assertions run.
        MineMainActivity page = Robolectric.buildActivity(MineMainActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TestEnv.settle();
        return page;
    }

    /** Clicks view id of the latest dialog, then lets the answers come. */
    private static void tap(int id) {
        // The latest dialog is looked up at click time, so after a click opens another dialog the
        // next tap targets the new one.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        TestEnv.settle();
    }

    private static void wait3s() {
        // Moves the main looper clock forward three seconds so posts delayed within that span run,
        // then settles for any replies they trigger.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestEnv.settle();
    }

    @Test
    public void herAlbumUnlocksFreeOnceThenForItsPriceInDiamonds() {
        Backend.User him = backend.addUser("13900000321", "他", 1), her = backend.addUser("13900000322", "她", 2), she = backend.addUser("13900000323", "另一个她", 2);
        // Both women's albums are marked for payment, but only she has a price, 30 diamonds.
        her.isPay = she.isPay = 2;
        she.payMoney = 30;
        Activity from = signedIn(him);
        MineMainActivity page = open(from, her);
        page.findViewById(R.id.tv_del_block).performClick();
        TestEnv.settle();
        // The lock state is checked only after three seconds of looper time, once the free unlock
        // for her has gone through.
        wait3s();
        assertEquals(View.GONE, page.findViewById(R.id.ll_lock).getVisibility());

        page = open(from, she);
        // Her free unlock is used, so the second album stays locked on open.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_lock).getVisibility());
        page.findViewById(R.id.tv_del_block).performClick();
        TestEnv.settle();
        // The first dialog is answered with tv_cancel and the next with tv_ok_sex, the same
        // sequence each time the unlock runs.
        tap(R.id.tv_cancel);
        tap(R.id.tv_ok_sex);
        // With 0 diamonds against a price of 30, confirming leads to this balance message and
        // nothing is paid.
        assertEquals("您的钻石不足\n请您充值后再完成支付！", text(ShadowDialog.getLatestDialog(), R.id.tv_content_sex));
        backend.addDiamonds(him.id, 30);
        page.findViewById(R.id.tv_del_block).performClick();
        TestEnv.settle();
        tap(R.id.tv_cancel);
        tap(R.id.tv_ok_sex);
        assertEquals(View.GONE, page.findViewById(R.id.ll_lock).getVisibility());
        // Worked numbers: him 30 - 30 = 0 and she 0 + 30 = 30 on the server; his wallet rows +30
        // and -30 sum to 0, and hers sum to 30.
        assertEquals(0, backend.user(him.id).balance);
        assertEquals(30, backend.user(she.id).balance);
        assertEquals(0, WalletActivityTest.walletTotal(him));
        assertEquals(30, WalletActivityTest.walletTotal(she));
    }

    @Test
    public void chatNeedsCertificationAndAfterTheFreeUnlockDiamonds() {
        Backend.User him = backend.addUser("13900000331", "他", 1), her = backend.addUser("13900000332", "她", 2), she = backend.addUser("13900000333", "另一个她", 2);
        Activity from = signedIn(him);
        UserInfoBean me = UserManager.getUserInfo();
        // Lowering authType to 1 in the signed-in bean makes the chat button ask for
        // certification.
        me.setAuthType(1);
        UserManager.saveUserInfo(me);
        MineMainActivity page = open(from, her);
        page.findViewById(R.id.rl_chat).performClick();
        tap(R.id.tv_ok_sex);
        assertEquals(CertifacationCenterActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The chained assignment sets authType 2 on both the backend record and the local bean.
        me.setAuthType(him.authType = 2);
        UserManager.saveUserInfo(me);
        page.findViewById(R.id.rl_chat).performClick();
        TestEnv.settle();
        wait3s();
        // The conversation is started with a URI whose targetId query parameter is the other
        // user's id.
        assertEquals(String.valueOf(her.id), shadowOf(page).getNextStartedActivity().getData().getQueryParameter("targetId"));
        page = open(from, her);
        // Reopening her profile starts the chat at once with no dialog, so no tap is needed here.
        page.findViewById(R.id.rl_chat).performClick();
        TestEnv.settle();
        assertEquals(String.valueOf(her.id), shadowOf(page).getNextStartedActivity().getData().getQueryParameter("targetId"));
        // Exactly ten diamonds are added, and she's chat unlock spends all of them: balance 10 -
        // 10 = 0, and wallet rows +10 and -10 sum to 0.
        backend.addDiamonds(him.id, 10);
        page = open(from, she);
        page.findViewById(R.id.rl_chat).performClick();
        TestEnv.settle();
        tap(R.id.tv_cancel);
        tap(R.id.tv_ok_sex);
        assertEquals(String.valueOf(she.id), shadowOf(page).getNextStartedActivity().getData().getQueryParameter("targetId"));
        assertEquals(0, backend.user(him.id).balance);
        assertEquals(0, WalletActivityTest.walletTotal(him));
    }

    @Test
    public void deactivatedFrozenAndBlockingUsersShowTheirState() {
        Backend.User him = backend.addUser("13900000341", "他", 1), her = backend.addUser("13900000342", "她", 2);
        Activity from = signedIn(him);
        her.state = 2;
        // Each open builds a new page, so every state is read fresh: 2 and 3 give their own texts,
        // and a block by her gives a third.
        assertEquals("该账户已注销", text(open(from, her), R.id.tv_error));
        her.state = 3;
        assertEquals("该用户账户被冻结。", text(open(from, her), R.id.tv_error));
        her.state = 1;
        backend.block(her.id, him.id);
        assertEquals("你已被对方加入黑名单，无法查看对方资料。", text(open(from, her), R.id.tv_error));
    }

    @Test
    public void anotherUsersProfileShowsHerAndKeepsTheVisitTheLikeAndTheEvaluation() {
        Backend.User him = backend.addUser("13900000301", "他", 1), her = backend.addUser("13900000302", "她", 2);
        her.introduction = "喜欢旅行";
        her.cityId = 302;
        her.occupationTwoId = 101;
        Activity from = signedIn(him);

        // This user has sex 1, the same as the viewer, so no activity is started and a toast is
        // shown instead.
        MineMainActivity.COMPANION.startProfile(backend.addUser("13900000303", "另一个他", 1).id, 1, from);
        assertNull(shadowOf(from).getNextStartedActivity());
        assertEquals("不可查看同性用户", ShadowToast.getTextOfLatestToast());

        MineMainActivity.COMPANION.startProfile(her.id, her.sex, from);
        MineMainActivity page = Robolectric.buildActivity(MineMainActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TestEnv.settle();
        assertEquals("喜欢旅行", text(page, R.id.tv_intr));
        // The city and career ids set above must appear on the page as these two names.
        assertEquals("深圳市 程序员", text(page, R.id.tv_city) + " " + text(page, R.id.tv_career));
        // Opening the profile alone is enough to record the viewer in her visitors.
        assertTrue(backend.visitors(her.id).contains(him.id));

        page.findViewById(R.id.iv_love).performClick();
        TestEnv.settle();
        assertTrue(backend.user(him.id).likes.contains(her.id));
    }

    @Test
    public void liftingABlockFromTheMenuShowsHerChatAndInfoAgain() {
        Backend.User him = backend.addUser("13900000351", "他", 1), her = backend.addUser("13900000352", "她", 2);
        backend.block(him.id, her.id);
        MineMainActivity page = open(signedIn(him), her);
        // While she is blocked the chat row is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.rl_chat).getVisibility());

        page.getIvRight().performClick();
        // The same menu item lifts a block that exists and adds one that does not.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_right_black).performClick();
        tap(R.id.tv_ok_sex);
        assertTrue(backend.blocked(him.id).isEmpty());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_chat).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_her_info).getVisibility());
    }

    @Test
    public void blockingFromTheMenuClosesThePage() {
        Backend.User him = backend.addUser("13900000311", "他", 1), her = backend.addUser("13900000312", "她", 2);
        Activity from = signedIn(him);
        MineMainActivity.COMPANION.startProfile(her.id, her.sex, from);
        MineMainActivity page = Robolectric.buildActivity(MineMainActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TestEnv.settle();

        page.getIvRight().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_right_black).performClick();
        // Clicked directly rather than through tap, with a single settle afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_sex).performClick();
        TestEnv.settle();
        // Blocking from the profile closes the page as well as recording the block.
        assertTrue(page.isFinishing());
        assertTrue(backend.blocked(him.id).contains(her.id));
    }
}
