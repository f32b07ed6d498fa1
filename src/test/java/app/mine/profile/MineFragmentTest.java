/*
 * Checks the Mine tab against the test backend. The card's name and verification label come from
 * the server. The paid-album dialog refuses a zero quantity with a toast, then stores 30. A second
 * invite-code application is answered with a dialog and leaves no loading dialog showing. mineTab
 * saves the user as signed in, attaches a new MineFragment to a bare activity and settles, so each
 * test starts from loaded data.
 */
package app.mine.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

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
public class MineFragmentTest {
    private final Backend backend = TestEnv.backend();

    /**
     * Saves only the id of u, so everything else the tab shows must come from the backend.
     */
    private MineFragment mineTab(Backend.User u) {
        UserInfoBean me = new UserInfoBean();
        me.setId(u.id);
        UserManager.saveUserInfo(me);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment tab = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TestEnv.settle();
        return tab;
    }

    @Test
    public void theCardComesFromTheServerAndThePaidAlbumNeedsAQuantity() {
        Backend.User her = backend.addUser("13900000401", "小红", 2);
        // Both values are set on the backend before the tab loads, so they are part of what it
        // fetches.
        her.authType = 2; her.isGoddess = 2;
        MineFragment tab = mineTab(her);
        assertEquals("小红", ((TextView) tab.getView().findViewById(R.id.tv_name)).getText().toString());
        assertEquals("已认证", ((TextView) tab.getView().findViewById(R.id.tv_cer)).getText().toString());

        // ll_phone_money first opens a confirmation, and its tv_ok_sex leads to the quantity
        // dialog; each is found as the latest dialog.
        tab.getView().findViewById(R.id.ll_phone_money).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_sex).performClick();
        EditText quantity = ShadowDialog.getLatestDialog().findViewById(R.id.et_zx_num);
        quantity.setText("0");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_money_phone).performClick();
        assertEquals("数量不能为0", ShadowToast.getTextOfLatestToast());
        // After 30 is confirmed and settled, the backend stores isPay 2 and payMoney 30, and the
        // tab selects iv_talk.
        quantity.setText("30");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_money_phone).performClick();
        TestEnv.settle();
        assertEquals(2, backend.user(her.id).isPay);
        assertEquals(30, backend.user(her.id).payMoney);
        assertTrue(tab.getView().findViewById(R.id.iv_talk).isSelected());
    }

    @Test
    public void aSecondInviteCodeApplicationIsAnsweredWithADialog() {
        MineFragment tab = mineTab(backend.addUser("13900000402", "小明", 1));
        // Applies twice, each time opening ll_in_code, confirming with tv_ok_code and settling, so
        // the second request finds the first already on the backend.
        for (int i = 0; i < 2; i++) {
            tab.getView().findViewById(R.id.ll_in_code).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_code).performClick();
            TestEnv.settle();
        }
        TextView answer = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_sex);
        assertTrue(answer.getText().toString().contains("您最近已经"));
        // Every dialog shown during the test is checked. None may still be showing with a
        // ProgressBar as its content's first child.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {   // and the refusal ends the tab's loading
            View content = ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
            assertFalse(shown.isShowing() && content instanceof ProgressBar);
        }
    }
}
