/*
 * Tests InteractionFragment, the signed-in user's list of other users' praises on her acts, hosted
 * in a bare FragmentActivity. Each test puts praises on an act in the test backend, signs the
 * owner in and lays out the list. It then taps or long-presses rows and checks what opens, the
 * delete confirmation and which rows are left.
 */
package app.conversation.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.conversation.list.InteractionAdapter;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.bean.InteractionBean;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.ui.act.ActDetailActivity;
import com.example.red_flower.utils.user.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InteractionFragmentTest {
    /**
     * JUnit makes a new instance for each test method, so each test starts from its own backend
     * from TestEnv.
     */
    private final Backend backend = TestEnv.backend();

    @Test
    public void aRowOpensTheActOrTheUserAndALongPressDeletesIt() {
        Backend.User her = backend.addUser("13900000701", "她", 2), him = backend.addUser("13900000702", "他", 1);
        Backend.Act act = backend.addAct(her.id, 1, "周末爬山");
        // His praise on her act is what gives her list its one row.
        act.praises.add(him.id);
        FragmentActivity host = interactionsOf(her);
        RecyclerView rows = host.findViewById(R.id.recycler_view);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;

        // tv_go_to opens the act, and building the started detail screen and reading tv_content
        // shows that the intent points at this act.
        row.findViewById(R.id.tv_go_to).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ActDetailActivity.class.getName(), opened.getComponent().getClassName());
        ActDetailActivity detail = Robolectric.buildActivity(ActDetailActivity.class, opened).setup().get();
        TestEnv.settle();
        assertEquals("周末爬山", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        row.findViewById(R.id.iv_head).performClick();
        // iv_head opens the profile of the user who praised, not the owner's.
        assertEquals(him.id, shadowOf(host).getNextStartedActivity().getIntExtra("userId", 0));

        row.performLongClick();
        // Confirming with tv_ok deletes the row; after settling, the toast and the empty list show
        // that the backend accepted it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        TestEnv.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    /** The interactions tab of user, signed in, with its rows laid out. */
    private static FragmentActivity interactionsOf(Backend.User user) {
        UserInfoBean me = new UserInfoBean();
        me.setId(user.id); me.setSex(user.sex);
        UserManager.saveUserInfo(me);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InteractionFragment()).commitNow();
        TestEnv.settle();
        RecyclerView rows = host.findViewById(R.id.recycler_view);
        // Measuring and laying out the list binds its rows, so the tests can fetch view holders by
        // position.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return host;
    }

    private static String names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        // Collects the nickname of each item the adapter holds, in list order.
        for (Object item : InteractionAdapter.getItems((InteractionAdapter) rows.getAdapter())) {
            names.add(((InteractionBean.DataBean) item).nickname);
        }
        return names.toString();
    }

    @Test
    public void rowsDeletedOneAfterAnotherAreTheRowsPressed() {
        Backend.User her = backend.addUser("13900000721", "她", 2);
        Backend.Act act = backend.addAct(her.id, 1, "周末露营");
        for (int i = 1; i <= 4; i++) {
            // Four users praise in this order: 他1 to 他4, with phones ending 722 to 725.
            act.praises.add(backend.addUser("1390000072" + (1 + i), "他" + i, 1).id);
        }
        FragmentActivity host = interactionsOf(her);
        RecyclerView rows = host.findViewById(R.id.recycler_view);
        // Rows come in the reverse of the order in which the praises were added.
        assertEquals("[他4, 他3, 他2, 他1]", names(rows));

        // the first two are confirmed before the server answers; the last dialog stays open meanwhile
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Position 1 still holds 他3, because the first deletion has not been answered yet, so the
        // two confirmed rows are 他4 and 他3.
        rows.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Position 3 holds 他1, and its dialog is left open while the first two deletions complete.
        rows.findViewHolderForAdapterPosition(3).itemView.performLongClick();
        Dialog last = ShadowDialog.getLatestDialog();
        TestEnv.settle();
        // Only the two confirmed rows are gone, and the list has shifted, leaving 他2 at position 0
        // and 他1 at position 1.
        assertEquals("[他2, 他1]", names(rows));

        last.findViewById(R.id.tv_ok).performClick();
        TestEnv.settle();
        // Confirming the old dialog removes 他1, the row that was pressed, even though position 3
        // no longer exists.
        assertEquals("[他2]", names(rows));
    }
}
