/*
 * Covers a post with text and images by a user of sex 1 without VIP. An empty text is refused, and
 * two uploaded images show in the grid as fixed-size tiles. Once diamonds are credited, choosing
 * single payment in the dialog publishes the post, spends the balance and closes the screen.
 */
package com.example.red_flower.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.ui.main.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import app.file.ClickDebounce;

@RunWith(RobolectricTestRunner.class)
public class SendDynActivityTest {
    @Test
    public void aManWithoutVipPaysForAPostWithItsTextThenItIsPublished() {
        Backend backend = TestEnv.backend();
        Backend.User me = MainActivityTest.signIn(backend, "13900000051", 1);
        SendDynActivity screen = Robolectric.buildActivity(SendDynActivity.class).setup().get();
        // Clicked before any text is entered, so only the content toast appears.
        screen.tv_Right.performClick();
        assertEquals("请输入动态的内容", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_content)).setText("今天天气好");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A tall 220 by 1280 bitmap encoded as PNG, so the tile-height assertion below can tell a
        // fixed tile from one sized to the photo.
        Bitmap.createBitmap(220, 1280, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The backend returns the URL each file is served under; the same bytes are stored twice
        // under two names.
        String first = backend.addFile("tall1.png", png.toByteArray()), second = backend.addFile("tall2.png", png.toByteArray());
        // Calls the upload callback directly with each URL and its slot index, skipping the picker
        // and the upload.
        screen.onImageUploaded(first, 0);
        screen.onImageUploaded(second, 1);
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        // Image loading finishes asynchronously, so the test settles up to 50 times until the
        // second tile holds a decoded bitmap. The assertion after the loop makes a load that never
        // finishes fail instead of looping forever.
        for (int i = 0; i < 50 && !(((ImageView) MainActivityTest.row(grid, 1).findViewById(R.id.iv_img)).getDrawable() instanceof BitmapDrawable); i++) {
            TestEnv.settle();
        }
        View tile = MainActivityTest.row(grid, 1).findViewById(R.id.iv_img);
        assertTrue(((ImageView) tile).getDrawable() instanceof BitmapDrawable);
        // 96 dp converted to pixels: 96 at density 1 and 144 at density 1.5, both far below the
        // photo's 1280.
        assertEquals(Math.round(96 * screen.getResources().getDisplayMetrics().density), tile.getHeight());   // a tile, not the photo's height
        ClickDebounce.INSTANCE.setLastClickHash(0);
        // Credits 20 diamonds, and the balance check below expects 0 once the single payment is
        // made.
        backend.addDiamonds(me.id, 20);
        screen.tv_Right.performClick();
        TestEnv.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();   // 单次付费
        TestEnv.settle();

        // The stored post has type 2 and both URLs joined by a comma in upload order.
        Backend.Act published = backend.actsOf(me.id).get(0);
        assertEquals("今天天气好", published.introduce);
        assertEquals(2, published.type);
        assertEquals(first + "," + second, published.imageUrlStr);
        assertEquals(0, backend.user(me.id).balance);
        assertTrue(screen.isFinishing());
    }
}
