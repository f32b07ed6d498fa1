/*
 * Drives ActDetailActivity as an act's owner contacting two users who joined the act. The first
 * contact opens a private chat without payment, and the second is paid in diamonds. Each join is
 * made by signing that user in and handing the detail screen an uploaded photo. The owner's screen
 * then lists the joins in recy_add.
 */
package app.act.list2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.bean.ActBean;
import com.example.red_flower.ui.act.ActDetailActivity;
import com.example.red_flower.ui.main.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChatRequestAdapterTest {
    /**
     * Returns the laid-out row at the given position of the join list recy_add.
     */
    private static View joinRow(ActDetailActivity screen, int position) {
        RecyclerView joins = screen.findViewById(R.id.recy_add);
        return MainActivityTest.row(joins, position);
    }

    @Test
    public void theOwnerChatsWithAJoinerByAFreeUnlockThenPaysDiamondsForTheNext() {
        Backend backend = TestEnv.backend();
        Backend.User owner = backend.addUser("13900000061", "owner", 1);
        owner.authType = 2;
        Backend.Act act = backend.addAct(owner.id, 1, "一起吃饭");
        for (String phone : new String[]{"13900000062", "13900000063"}) {
            MainActivityTest.signInAs(backend.addUser(phone, "w" + phone, 2));
            ActDetailActivity joiner = Robolectric.buildActivity(ActDetailActivity.class,
                    new Intent().putExtra("act", act(act.id))).setup().get();
            TestEnv.settle();
            joiner.onImageUploaded("http://127.0.0.1/files/me.png", 0);   // the join's photo, uploaded
            TestEnv.settle();
        }
        MainActivityTest.signInAs(owner);
        ActDetailActivity screen = Robolectric.buildActivity(ActDetailActivity.class,
                new Intent().putExtra("act", act(act.id))).setup().get();
        TestEnv.settle();

        joinRow(screen, 0).findViewById(R.id.tv_contact).performClick();
        TestEnv.settle();
        // Advancing the main looper three seconds lets work that the contact click posts with a
        // delay run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestEnv.settle();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertTrue(chat.getData().toString().contains("conversation/private"));

        // Ten diamonds, and the balance check below expects all ten to be spent on the second
        // contact.
        backend.addDiamonds(owner.id, 10);
        joinRow(screen, 1).findViewById(R.id.tv_contact).performClick();
        TestEnv.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();   // 单次付费
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_sex).performClick();   // 确认支付
        TestEnv.settle();
        // A balance of 0 means the single payment cost exactly the 10 diamonds added above.
        assertEquals(0, backend.user(owner.id).balance);
        assertTrue(shadowOf(screen).getNextStartedActivity().getData().toString().contains("conversation/private"));
    }

    /**
     * Builds the act extra with only its id set.
     */
    private static ActBean act(int id) {
        ActBean bean = new ActBean();
        bean.setId(id);
        return bean;
    }
}
