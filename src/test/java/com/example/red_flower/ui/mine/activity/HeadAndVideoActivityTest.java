/*
 * Checks two media viewers that take a url extra. HeadActivity loads the image served at that URL
 * into its ImageView. VideoActivity hands the URL to its CustomJzvd player, which starts
 * preparing, and the activity finishes when playback completes.
 */
package com.example.red_flower.ui.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.utils.video.CustomJzvd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

import cn.jzvd.Jzvd;

@RunWith(RobolectricTestRunner.class)
public class HeadAndVideoActivityTest {
    private final Backend backend = TestEnv.backend();

    @Test
    public void headShowsTheAvatarAtTheUrlItIsGiven() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A tiny 8 by 8 PNG is enough, since only the type of the drawable is checked.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = backend.addFile("avatar.png", png.toByteArray());

        HeadActivity screen = Robolectric.buildActivity(HeadActivity.class, new Intent().putExtra("url", url)).setup().get();
        ImageView image = screen.findViewById(R.id.iv_image);
        // Loading is asynchronous, so the test settles up to 50 times until a BitmapDrawable
        // appears. The assertion after the loop makes a load that never finishes fail.
        for (int i = 0; i < 50 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            TestEnv.settle();
        }
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void videoPlaysTheUrlItIsGivenAndClosesAtTheEnd() {
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;   // the user has allowed playing without Wi-Fi
        // Only the player's data source URL and its PREPARING state are checked, not any played
        // media.
        String url = "http://127.0.0.1/v.mp4";
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("url", url)).setup().get();
        CustomJzvd player = screen.findViewById(R.id.jz_video);
        assertEquals(url, player.jzDataSource.getCurrentUrl());
        assertEquals(Jzvd.STATE_PREPARING, player.state);

        // Invokes the player's completion callback directly, as if playback had reached its end.
        player.onStateAutoComplete();
        assertTrue(screen.isFinishing());
    }
}
