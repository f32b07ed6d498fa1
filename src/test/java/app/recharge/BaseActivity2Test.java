/*
 * Exercises BaseActivity2's payment dialogs through PayScreen, a subclass that only records the
 * two callbacks. Diamond confirmation pays only once the backend balance covers the price. The
 * recharge dialog orders the picked package, first with one payment choice and then with another.
 * An 11000 event delivered to the screen reloads the balance and reports success. signedInScreen
 * saves the user before building the activity, so the screen works for that user.
 */
package app.recharge;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.base.EventMessage;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.utils.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;

@RunWith(RobolectricTestRunner.class)
public class BaseActivity2Test {
    public static class PayScreen extends BaseActivity2 {
        /**
         * Starts at -1 so an unchanged value shows onBalanceEnough was never called; otherwise it
         * holds the diamonds passed in.
         */
        int paid = -1;
        boolean recharged;

        @Override
        public void onRechargeSuccess() {
            recharged = true;
        }

        @Override
        public void onBalanceEnough(int diamond) {
            paid = diamond;
        }
    }

    private final Backend backend = TestEnv.backend();

    /**
     * Searches the decor view of the most recently shown dialog. After a click that opens another
     * dialog, the same id therefore resolves in the new one.
     */
    private static TextView latestDialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView().findViewById(id);
    }

    private PayScreen signedInScreen(Backend.User user) {
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setId(user.id);
        UserManager.saveUserInfo(signedIn);
        return Robolectric.buildActivity(PayScreen.class).setup().get();
    }

    @Test
    public void confirmingPaysOnlyWhenTheBalanceCoversThePrice() {
        Backend.User user = backend.addUser("13800000002", "b", 1);
        PayScreen screen = signedInScreen(user);

        // The first confirm runs with no diamonds added, so the shortage text appears and paid
        // stays -1.
        screen.showDiamondConfirmDialog(50, screen);
        assertEquals("50钻石", latestDialogText(R.id.tv_content_sex).getText().toString());
        latestDialogText(R.id.tv_ok_sex).performClick();
        TestEnv.settle();
        assertEquals(-1, screen.paid);
        assertEquals("您的钻石不足\n请您充值后再完成支付！", latestDialogText(R.id.tv_content_sex).getText().toString());

        // With 50 diamonds added the same price passes: onBalanceEnough gets 50 and the saved user
        // reports balance 50.
        backend.addDiamonds(user.id, 50);
        screen.showDiamondConfirmDialog(50, screen);
        latestDialogText(R.id.tv_ok_sex).performClick();
        TestEnv.settle();
        assertEquals(50, screen.paid);
        assertEquals(50, UserManager.getUserInfo().getBalance());
    }

    @Test
    public void rechargeOrdersThePickedPackageWithThePickedPayment() {
        Backend.User user = backend.addUser("13800000003", "c", 1);
        PayScreen screen = signedInScreen(user);

        screen.showRechargeOptionsDialog();
        RecyclerView packages = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.recy_recharge);
        packages.measure(0, 0);
        packages.layout(0, 0, 1000, 2000);
        assertEquals(5, packages.getAdapter().getItemCount());
        // Position 2 is the third package; its holder exists only after the measure and layout
        // above.
        packages.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("¥ 198.00", latestDialogText(R.id.tv_money_num).getText().toString());
        // Confirming places the order, and the toast shows the payment did not complete; the order
        // itself is read back from the backend below.
        latestDialogText(R.id.tv_ok_sex).performClick();
        TestEnv.settle();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        // showPaymentDialog(1) opens the payment choice directly, and view_select_vx switches the
        // choice before confirming, which places a second order.
        screen.showPaymentDialog(1);
        latestDialogText(R.id.view_select_vx).performClick();
        latestDialogText(R.id.tv_ok_sex).performClick();
        TestEnv.settle();

        // The last two recharges are the two orders in the order placed. Neither adds to the
        // user's backend balance, which stays 0.
        Backend.Recharge alipay = backend.recharges().get(backend.recharges().size() - 2);
        Backend.Recharge wechat = backend.recharges().get(backend.recharges().size() - 1);
        assertEquals(3, alipay.type);
        assertEquals(1, alipay.payType);
        assertEquals(1, wechat.type);
        assertEquals(2, wechat.payType);
        assertEquals(0, backend.user(user.id).balance);
    }

    @Test
    public void paidRechargeEventReloadsTheBalance() {
        Backend.User user = backend.addUser("13800000006", "d", 1);
        PayScreen screen = signedInScreen(user);
        backend.addDiamonds(user.id, 180);

        // With 180 diamonds already on the backend, the event makes the screen reload its user.
        // The saved balance becomes 180 and onRechargeSuccess runs.
        screen.onEventMainThread(new EventMessage(11000));   // to this screen alone: others left open by earlier tests reload their own users
        TestEnv.settle();
        assertEquals(true, screen.recharged);
        assertEquals(180, UserManager.getUserInfo().getBalance());
    }
}
