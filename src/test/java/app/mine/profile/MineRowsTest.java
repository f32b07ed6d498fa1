/*
 * Clicks each row of the Mine tab and checks which screen it starts, then the two switches that
 * call the server. The rows and screens arrays are paired by index, so a new row needs its
 * activity at the same position. The last started intent builds JXInitActivity to check its title,
 * and ll_kfdf starts a dial action. Confirming ll_act_show and ll_read_del updates the user's
 * isActive on the backend and empties the photo's seenBy set.
 */
package app.mine.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.ui.mine.activity.*;
import com.example.red_flower.ui.mine.activity.setting.SettingActivity;
import com.example.red_flower.ui.pub.CertifacationCenterActivity;
import com.example.red_flower.utils.user.UserManager;
import com.google.gson.Gson;
import com.jxccp.ui.view.JXInitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineRowsTest {
    private final Backend backend = TestEnv.backend();

    @Test
    public void rowsOpenTheirScreensAndTheSwitchesReachTheServer() {
        Backend.User me = backend.addUser("13900000701", "我", 2);
        // A photo added with arguments 2 and 0 and seen by one other user. The read-del switch is
        // expected to empty seenBy.
        Backend.Photo burnt = backend.addPhoto(me.id, "a.png", 2, 0);
        burnt.seenBy.add(backend.addUser("13900000702", "他", 1).id);
        // Round-tripping the backend user through Gson copies its same-named fields into a
        // UserInfoBean, so the signed-in user carries the server's data, not just the id.
        UserManager.saveUserInfo(new Gson().fromJson(new Gson().toJson(me), UserInfoBean.class));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment tab = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TestEnv.settle();

        int[] rows = {R.id.tv_album, R.id.ll_dyn, R.id.tv_wallet, R.id.tv_heart_beat, R.id.tv_member, R.id.ll_cer, R.id.ll_share, R.id.ll_setting, R.id.ll_kf};
        Class<?>[] screens = {MineAlbumActivity.class, MineDynActivity.class, WalletActivity.class, HeartBeatActivity.class,
                MineMemberActivity.class, CertifacationCenterActivity.class, ShareActivity.class, SettingActivity.class, JXInitActivity.class};
        // Keeps the last started intent, the one for JXInitActivity, for use after the loop.
        Intent started = null;
        for (int i = 0; i < rows.length; i++) {
            tab.getView().findViewById(rows[i]).performClick();
            // getNextStartedActivity consumes the recorded intent, so each click is checked
            // against its own start.
            started = shadowOf(host).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        assertEquals("业务咨询", Robolectric.buildActivity(JXInitActivity.class, started).setup().get().getTitle().toString());
        tab.getView().findViewById(R.id.ll_kfdf).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(host).getNextStartedActivity().getAction());

        // Each switch opens a confirm dialog whose tv_ok_sex sends the change. settle lets the
        // request reach the backend before the checks.
        tab.getView().findViewById(R.id.ll_act_show).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_sex).performClick();
        TestEnv.settle();
        assertEquals(2, backend.user(me.id).isActive);
        assertTrue(tab.getView().findViewById(R.id.iv_act).isSelected());

        tab.getView().findViewById(R.id.ll_read_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_sex).performClick();
        TestEnv.settle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(burnt.seenBy.isEmpty());
    }
}
