/*
 * Walks the settings screen in one test. It covers the cache size label and clearing, the version
 * check before and after the backend publishes a newer release, and where each row leads. The
 * signed-in user is saved through a Gson round trip of the backend user, so the bean carries the
 * same fields as the server record. Steps that wait on a server reply settle before asserting on
 * the toast or dialog.
 */
package com.example.red_flower.ui.mine.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.ui.pub.PersionInfoActivity;
import com.example.red_flower.utils.user.UserManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Backend backend = TestEnv.backend();

    @Test
    public void cacheVersionCheckAndRows() throws IOException {
        Backend.User me = backend.addUser("13900000801", "设置", 2);
        UserManager.saveUserInfo(new Gson().fromJson(new Gson().toJson(me), UserInfoBean.class));
        // Writes 2048 zero bytes into the cache directory: 2048 / 1024 = 2, shown with two
        // decimals as 2.00KB. After clearing, the label reads 0KB with no decimals, so an empty
        // cache is shown in a different format.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.tmp"))) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView cache = settings.findViewById(R.id.tv_cache);
        assertEquals("2.00KB", cache.getText().toString());
        settings.findViewById(R.id.ll_clear).performClick();
        assertEquals("0KB", cache.getText().toString());
        assertEquals("清除缓存成功!", ShadowToast.getTextOfLatestToast());

        // With no newer release on the backend, the check ends in a toast saying the app is
        // current.
        settings.findViewById(R.id.ll_version).performClick();
        TestEnv.settle();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        // Publishing 1.0.1 makes the next check show the update dialog instead, and tapping its OK
        // view queues exactly one DownloadManager request.
        backend.release("1.0.1");
        settings.findViewById(R.id.ll_version).performClick();
        TestEnv.settle();
        assertEquals("APP有新版本了！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_sex)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_sex).performClick();
        DownloadManager downloads = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // rows and screens are parallel arrays: tapping rows[i] must start screens[i], and the
        // first row, ll_persion, must also pass typeBy 2.
        int[] rows = {R.id.ll_persion, R.id.ll_count_safe, R.id.ll_msg, R.id.ll_feedback, R.id.ll_about};
        Class<?>[] screens = {PersionInfoActivity.class, CountSafeActivity.class, MsgHintActivity.class, FeedbackActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each step of the loop sees
            // only the intent from its own tap.
            Intent started = shadowOf(settings).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i == 0) assertEquals(2, started.getIntExtra("typeBy", 0));
        }
    }
}
