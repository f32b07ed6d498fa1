/*
 * Tapping the user agreement row on AboutActivity must open BaseWebActivity with the row's title
 * and show the page the backend serves. The back button must finish the web screen.
 */
package com.example.red_flower.ui.mine.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.emanagercar.ui.base.BaseWebActivity;
import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private final Backend backend = TestEnv.backend();

    @Test
    public void aRowOpensTheServersPageInTheWebScreenUnderItsTitle() {
        // No user is signed in, because the about screen does not need one.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.ll_agreement_user).performClick();
        // Settling lets the page content arrive from the backend before the web screen is opened.
        TestEnv.settle();

        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), started.getComponent().getClassName());
        BaseWebActivity web = Robolectric.buildActivity(BaseWebActivity.class, started).setup().get();
        assertEquals("用户服务协议", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        WebView page = web.findViewById(R.id.webView);
        // The web screen shows the page through loadDataWithBaseURL, and the data must end with
        // backend page 1's content, so markup may come before it.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.endsWith(backend.page(1)));
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }
}
