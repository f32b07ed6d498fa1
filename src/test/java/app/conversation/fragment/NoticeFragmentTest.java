/*
 * Adds a notice to the test backend and follows it through NoticeFragment, hosted in a bare
 * AppCompatActivity. The row's title comes from the backend, and clicking the row starts
 * NoticeDetailsActivity and hides the row's unread mark. Building the details screen from that
 * intent records the signed-in user among the notice's readers. TestEnv.settle lets the backend
 * round trips finish before each check.
 */
package app.conversation.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.ui.msg.NoticeDetailsActivity;
import com.example.red_flower.utils.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeFragmentTest {
    /**
     * The fragment and the details screen load from this backend, so every user and notice must be
     * added to it before the fragment is attached.
     */
    private final Backend backend = TestEnv.backend();

    @Test
    public void aNoticeOpensItsDetailsWhichMarkItRead() {
        Backend.User me = backend.addUser("13800000401", "me", 1);
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setId(me.id);
        signedIn.id = me.id;
        UserManager.saveUserInfo(signedIn);
        Backend.Notice notice = backend.addNotice("系统公告", "<p>欢迎</p>");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before settle runs its
        // loading.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NoticeFragment()).commitNow();
        TestEnv.settle();

        RecyclerView rows = host.findViewById(R.id.recycler_view);
        // Measure and layout make the recycler bind a holder for position 0, which
        // findViewHolderForAdapterPosition needs.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("系统公告", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(NoticeDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The list is measured and laid out again after the click so the rebound row shows the
        // changed read mark.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v_read_status).getVisibility());

        // The intent started by the click builds the details screen, and settling lets it load the
        // notice and record the read on the backend.
        NoticeDetailsActivity details = Robolectric.buildActivity(NoticeDetailsActivity.class, opened).setup().get();
        TestEnv.settle();
        assertEquals("系统公告", ((TextView) details.findViewById(R.id.tv_notice_title)).getText().toString());
        assertEquals(true, notice.readBy.contains(me.id));
    }
}
