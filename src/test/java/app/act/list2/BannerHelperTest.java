/*
 * Checks that a banner built by BannerHelper.initBanner from one page opens that page's linkUrl in
 * BaseWebActivity, with the page's name as title, when its image is tapped.
 */
package app.act.list2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.emanagercar.ui.base.BaseWebActivity;
import com.example.red_flower.R;
import com.example.red_flower.bean.BannerBean;
import com.google.gson.Gson;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BannerHelperTest {
    @Test
    public void tappingABannerOpensItsLinkInTheWebScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MZBannerView banner = new MZBannerView(host);
        host.setContentView(banner);
        // Only linkUrl and name are asserted; imageUrl is left empty.
        BannerBean.DataBean page = new Gson().fromJson(
                "{\"name\":\"活动\",\"imageUrl\":\"\",\"linkUrl\":\"http://127.0.0.1/act\"}", BannerBean.DataBean.class);
        BannerHelper.initBanner(banner, Collections.singletonList(page));
        // Idling the main looper lets the banner finish the work it posts before its iv_img view
        // is looked up and clicked.
        shadowOf(Looper.getMainLooper()).idle();

        banner.findViewById(R.id.iv_img).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/act", started.getStringExtra("url"));
        assertEquals("活动", started.getStringExtra("title"));
    }
}
