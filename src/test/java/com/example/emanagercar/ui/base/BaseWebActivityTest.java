/*
 * Opens BaseWebActivity as the app does, by calling Companion.startWithHint from a host Activity
 * and then building a real BaseWebActivity from the Intent it started. One test checks that a
 * non-empty hint appears in tv_hint_bottom. The other checks that a tel: link is handed out as an
 * ACTION_VIEW intent while the WebView keeps the page it loaded.
 */
package com.example.emanagercar.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.red_flower.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseWebActivityTest {
    private static BaseWebActivity open(String url, String hint) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWebActivity.Companion.startWithHint(host, url, "活动规则", hint);
        // getNextStartedActivity returns the Intent startWithHint built, so the screen gets
        // exactly the extras the app would pass.
        return Robolectric.buildActivity(BaseWebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theHintGivenIsShownUnderThePage() {
        BaseWebActivity screen = open("<p>规则</p>", "最终解释权归平台所有");
        TextView hint = screen.findViewById(R.id.tv_hint_bottom);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("最终解释权归平台所有", hint.getText().toString());
    }

    @Test
    public void aPhoneLinkGoesToTheDialerAndTheWebPageStays() {
        BaseWebActivity screen = open("http://127.0.0.1/rules", "");
        WebView web = screen.findViewById(R.id.webView);
        // A true result means the WebView does not load the tel: URL itself, which is why the last
        // loaded URL is still the rules page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4001234567"));
        assertEquals("http://127.0.0.1/rules", shadowOf(web).getLastLoadedUrl());
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }
}
