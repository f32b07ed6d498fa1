/*
 * Runs ActDetailActivity against the shared backend with an act owner and other users. In the
 * first test a signed-in non-owner praises, comments and asks to join with a picked photo. The
 * backend act must then hold the praise and two records, and the owner, on reopening, must see one
 * entry in each of the praise, join and comment lists. In the second test the owner closes
 * comments and ends the act from the top-right menu, while another user's menu leads to
 * ReportActivity and the join button to CertifacationCenterActivity. MainActivityTest supplies
 * signIn and signInAs.
 */
package com.example.red_flower.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.bean.ActBean;
import com.example.red_flower.ui.main.MainActivityTest;
import com.example.red_flower.ui.mine.activity.ReportActivity;
import com.example.red_flower.ui.pub.CertifacationCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ActDetailActivityTest {
    /**
     * Holds the photo file returned from the picker and is deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Only the id is set on the ActBean passed as act, so the content asserted later has to come
     * from the backend; settle() waits for those loads.
     */
    private static ActDetailActivity open(int actId) {
        ActBean act = new ActBean();
        act.setId(actId);
        ActDetailActivity screen = Robolectric.buildActivity(ActDetailActivity.class,
                new Intent().putExtra("act", act)).setup().get();
        TestEnv.settle();
        return screen;
    }

    @Test
    public void anotherUserPraisesCommentsAndJoinsAndTheOwnerSeesTheLists() throws Exception {
        Backend backend = TestEnv.backend();
        Backend.User owner = backend.addUser("13900000021", "owner", 2);
        Backend.Act act = backend.addAct(owner.id, 1, "一起看电影");
        Backend.User me = MainActivityTest.signIn(backend, "13900000022", 1);
        ActDetailActivity screen = open(act.id);
        assertEquals("一起看电影", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());

        // Each tap that sends a request is followed by settle() so its reply is applied before the
        // next step.
        screen.findViewById(R.id.tv_praised_count).performClick();
        TestEnv.settle();
        screen.findViewById(R.id.tv_comment).performClick();
        // The latest dialog is the comment dialog that tv_comment just opened.
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.et_comment_content)).setText("我也去");
        comment.findViewById(R.id.button_dialog_comment).performClick();
        TestEnv.settle();
        // Joining opens a confirm dialog, and tv_ok_sex then starts a picker for a result; the
        // photo file is given two bytes of content.
        screen.findViewById(R.id.tv_want_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_sex).performClick();
        File photo = folder.newFile("me.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2});
        // receiveResult answers the screen's pending request with RESULT_OK and the file Uri,
        // which completes the join.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestEnv.settle();

        assertTrue(act.praises.contains(me.id));
        // Two records are expected: the comment first, then one of kind 3 made by the join.
        assertEquals(2, act.records.size());
        assertEquals("我也去", act.records.get(0).content);
        assertEquals(3, act.records.get(1).kind);

        // The screen is built again after signing in as the owner, and each list must hold the
        // single entry made above.
        MainActivityTest.signInAs(owner);
        screen = open(act.id);
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recy_zan)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recy_add)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recy_comment)).getAdapter().getItemCount());
    }

    @Test
    public void theOwnerClosesCommentsAndEndsTheActOthersReportAndTheUncertifiedAreSentToCertification() {
        Backend backend = TestEnv.backend();
        Backend.User owner = MainActivityTest.signIn(backend, "13900000025", 2);
        Backend.Act act = backend.addAct(owner.id, 1, "周日烧烤");
        ActDetailActivity screen = open(act.id);
        // getIvRight opens the act's menu; tv_item_right_none is the comment switch for the owner
        // here and the report entry for the non-owner below.
        screen.getIvRight().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_right_none).performClick();   // 禁止评论
        TestEnv.settle();
        assertEquals("评论关闭", ((TextView) screen.findViewById(R.id.tv_comment)).getText().toString());
        screen.getIvRight().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_right_over).performClick();
        TestEnv.settle();
        assertEquals("已结束", ShadowToast.getTextOfLatestToast());
        // The backend act is checked directly: isComment and isOver are both expected to be 2
        // after the two menu actions.
        assertEquals(2, act.isComment);
        assertEquals(2, act.isOver);

        MainActivityTest.signInAs(backend.addUser("13900000026", "he", 1));
        // A freshly added user opens a second act by the same owner, so the report entry and the
        // uncertified join path can be checked.
        screen = open(backend.addAct(owner.id, 1, "周日钓鱼").id);
        screen.getIvRight().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_right_none).performClick();   // 举报
        // Only the started Intents are checked here, so no settle() is needed between the taps.
        assertEquals(ReportActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.tv_want_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_sex).performClick();
        assertEquals(CertifacationCenterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
