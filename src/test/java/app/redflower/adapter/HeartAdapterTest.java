/*
 * Binds one heart-list row for a liked user and checks the row's time text and that its label is
 * visible. It then taps the heart and expects the row to leave the adapter at once, the like to be
 * gone on the backend, and a confirming toast. The backend is the single instance shared through
 * TestEnv, so the users and the like made here live on for later tests in the same JVM.
 */
package app.redflower.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.bean.HeartBean;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.utils.user.UserManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HeartAdapterTest {
    private final Backend backend = TestEnv.backend();

    /**
     * Hosts the adapter in a real RecyclerView inside a set-up Activity; the explicit measure and
     * layout make the RecyclerView create and bind its view holders, without which
     * findViewHolderForAdapterPosition(0) would return null. The 1000 by 2000 px box leaves room
     * for the first row.
     */
    private static View bindFirstRow(HeartAdapter adapter) {
        RecyclerView list = new RecyclerView(Robolectric.buildActivity(Activity.class).setup().get());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void heartTapUnlikesOnTheServerAndDropsTheRow() {
        Backend.User me = backend.addUser("13800000004", "me", 1);
        Backend.User her = backend.addUser("13800000005", "her", 2);
        backend.like(me.id, her.id);
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setId(me.id);
        // The signed-in id is me, the same user whose like to her the tap is expected to remove on
        // the backend.
        UserManager.saveUserInfo(signedIn);
        HeartAdapter adapter = new HeartAdapter();
        // The item is parsed from JSON, so only the listed fields are set; newTime is the current
        // time, which the row is expected to show as the online text checked below.
        adapter.getData().add(new Gson().fromJson("{\"beUserId\":" + her.id + ",\"nickname\":\"her\",\"sex\":2,\"isGoddess\":2,"
                + "\"newTime\":" + System.currentTimeMillis() + "}", HeartBean.DataBean.class));

        View row = bindFirstRow(adapter);
        assertEquals("在线", ((TextView) row.findViewById(R.id.tv_now_date)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_label).getVisibility());
        row.findViewById(R.id.iv_heart).performClick();
        // The count is checked before settle(), so the row must be removed locally without waiting
        // for the server; settle() then lets the request finish before the backend and the toast
        // are checked.
        assertEquals(0, adapter.getItemCount());
        TestEnv.settle();
        assertFalse(backend.user(me.id).likes.contains(her.id));
        assertEquals("已取消心动", ShadowToast.getTextOfLatestToast());
    }
}
