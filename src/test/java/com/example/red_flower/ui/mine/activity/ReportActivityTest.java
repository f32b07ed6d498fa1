/*
 * Tests ReportActivity, which sends a report about a user or about an act. The screen takes the
 * target from the "id" extra as a String and the kind from the "type" extra, 1 for a user and 2
 * for an act. A reason is chosen by tapping one of the iv_select views, optional text and one
 * photo may be added, and tv_Right submits. lastReport reads the newest report the backend stored
 * as a map of string fields, so the assertions check the exact fields the screen sent.
 */
package com.example.red_flower.ui.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.utils.user.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Backend backend = TestEnv.backend();

    private ReportActivity open(Backend.User me, String id, int type) {
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setId(me.id);
        UserManager.saveUserInfo(signedIn);
        Intent intent = new Intent().putExtra("id", id).putExtra("type", type);
        return Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
    }

    private Map<String, String> lastReport() {
        List<Map<String, String>> reports = backend.reports();
        // Takes the last stored report; this throws if nothing was reported.
        return reports.get(reports.size() - 1);
    }

    @Test
    public void userReportSendsTheReasonTextAndUploadedPhoto() throws Exception {
        Backend.User me = backend.addUser("13800000601", "me", 1), other = backend.addUser("13800000602", "o", 2);
        ReportActivity screen = open(me, String.valueOf(other.id), 1);
        // Submit starts disabled before any reason has been picked.
        assertFalse(screen.tv_Right.isEnabled());

        RecyclerView photos = screen.findViewById(R.id.recy_add);
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 1000);
        // Position 0 of the photo grid is the add cell, and its iv_img opens a picker for a
        // result.
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_img).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = folder.newFile("p.jpg");
        Files.write(photo.toPath(), new byte[]{7, 8, 9});
        // Answers the captured picker intent with RESULT_OK and a file URI, the way a gallery
        // returns a chosen image.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestEnv.settle();

        // Chooses the reason whose text is asserted below.
        screen.findViewById(R.id.iv_select_two).performClick();
        ((EditText) screen.findViewById(R.id.et_content)).setText("半夜骚扰");
        screen.tv_Right.performClick();
        TestEnv.settle();

        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> report = lastReport();
        assertEquals("user", report.get("kind"));
        assertEquals(String.valueOf(other.id), report.get("beUserId"));
        assertEquals("骚扰/谩骂/不文明聊天", report.get("reportReason"));
        assertEquals("半夜骚扰", report.get("mark"));
        // The photo is uploaded before the report is sent, and its URL is stored in the "phone"
        // field: the loopback host, any port, /files/ and a numeric prefix before the file name.
        assertTrue(report.get("phone").matches("http://127\\.0\\.0\\.1:\\d+/files/\\d+-p\\.jpg"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void actReportGoesToTheActReport() {
        Backend.User me = backend.addUser("13800000603", "me", 1), other = backend.addUser("13800000604", "o", 2);
        Backend.Act act = backend.addAct(other.id, 2, "post");
        // Type 2 makes the same screen file an act report against the act's id.
        ReportActivity screen = open(me, String.valueOf(act.id), 2);
        screen.findViewById(R.id.iv_select_fif).performClick();
        screen.tv_Right.performClick();
        TestEnv.settle();

        Map<String, String> report = lastReport();
        assertEquals("active", report.get("kind"));
        assertEquals(String.valueOf(act.id), report.get("activeId"));
        assertEquals("TA是骗子", report.get("reportReason"));
        // No photo was picked, so the image list is sent as an empty string.
        assertEquals("", report.get("imageUrlStr"));
    }
}
