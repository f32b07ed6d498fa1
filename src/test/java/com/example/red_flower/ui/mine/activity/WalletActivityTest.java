/*
 * Opens WalletActivity for a user and reads the rows of its diamond history. walletRows signs the
 * user in, builds the screen, settles and lays out the list. walletTotal adds up the signed
 * amounts of the rows, and MineMainActivityTest uses it to check that diamonds moved between users
 * appear as matching wallet rows. The test itself checks that a single recharge of 100 appears as
 * one row.
 */
package com.example.red_flower.ui.mine.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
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

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    private final Backend backend = TestEnv.backend();

    /** The rows of user's wallet screen, laid out. */
    private static RecyclerView walletRows(Backend.User user) {
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setId(user.id);
        // Only the id is saved, and each call builds a new screen for that user.
        UserManager.saveUserInfo(signedIn);
        WalletActivity screen = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TestEnv.settle();
        // The list lives inside the fl_wallet container, so it is looked up under that view.
        RecyclerView list = screen.findViewById(R.id.fl_wallet).findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** The signed amounts of the rows user's wallet screen lists, added up. */
    public static int walletTotal(Backend.User user) {
        RecyclerView list = walletRows(user);
        int total = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Integer.parseInt accepts a leading sign, so "+100" parses to 100 and "-30" to -30;
            // only rows bound within the 1000x2000 layout have a holder, so a longer list would
            // hit a null holder here.
            total += Integer.parseInt(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_num)).getText().toString());
        }
        return total;
    }

    @Test
    public void listsTheWalletRowsOfTheUser() {
        Backend.User user = backend.addUser("13800000401", "w", 1);
        backend.addDiamonds(user.id, 100);
        RecyclerView list = walletRows(user);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("+100", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("充值", ((TextView) row.findViewById(R.id.tv_reason)).getText().toString());
    }
}
