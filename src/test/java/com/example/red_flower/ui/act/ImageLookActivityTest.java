/*
 * Opens ImageLookActivity on an album built from backend photos, first as the album owner and then
 * as another user, and checks the backend after each action. The owner sets a price on a photo,
 * sees an over-long amount refused, switches the photo with ll_read_del and deletes a photo. The
 * viewer pays diamonds to open the priced photo and opens the read-once photo, with the payment
 * checked on both balances and on the owner's wallet. Each action that calls the backend is
 * followed by settle().
 */
package com.example.red_flower.ui.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.bean.PersionMainBean;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.ui.mine.activity.WalletActivityTest;
import com.example.red_flower.utils.user.UserManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageLookActivityTest {
    private final Backend backend = TestEnv.backend();

    private static void signIn(Backend.User user) {
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setId(user.id);
        signedIn.id = user.id;
        signedIn.sex = user.sex;
        UserManager.saveUserInfo(signedIn);
    }

    /** The viewer on the owner's album, as the album screens start it. */
    private static ImageLookActivity look(Backend.User owner, Backend.Photo... photos) {
        // Joins the photos, each serialized by Gson, with commas, so two photos become two JSON
        // objects separated by one comma, placed below inside userAlbumList.
        StringBuilder album = new StringBuilder();
        for (Backend.Photo p : photos) {
            album.append(album.length() == 0 ? "" : ",").append(new Gson().toJson(p));
        }
        // The owner's id and sex go into userDetailVo, and num 0 starts the viewer on the first
        // photo.
        PersionMainBean bean = new Gson().fromJson("{\"data\":{\"userDetailVo\":{\"id\":" + owner.id + ",\"sex\":" + owner.sex
                + "},\"userAlbumList\":[" + album + "]}}", PersionMainBean.class);
        ImageLookActivity screen = Robolectric.buildActivity(ImageLookActivity.class,
                new Intent().putExtra("data", bean).putExtra("num", 0)).setup().get();
        // Runs the main-looper work posted during set-up before the test touches the views.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Clicks tv_ok_sex in the newest dialog's window to confirm it, then waits for the request it
     * sends.
     */
    private static void ok() {
        ((TextView) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_ok_sex)).performClick();
        TestEnv.settle();
    }

    @Test
    public void theOwnerPricesAPhotoAndDeletesOne() {
        Backend.User owner = backend.addUser("13800000501", "owner", 2);
        signIn(owner);
        Backend.Photo first = backend.addPhoto(owner.id, "http://127.0.0.1/1.png", 1, 0);
        backend.addPhoto(owner.id, "http://127.0.0.1/2.png", 1, 0);
        ImageLookActivity screen = look(owner, backend.album(owner.id).toArray(new Backend.Photo[0]));
        // tv_num shows /2 for an album of two photos and must become /1 after the delete.
        assertEquals("/2", ((TextView) screen.findViewById(R.id.tv_num)).getText().toString());

        screen.findViewById(R.id.ll_red).performClick();
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) popup.findViewById(R.id.et_red_num)).setText("12345678901");
        popup.findViewById(R.id.tv_ok).performClick();
        assertEquals("最大数量不能超过100", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.et_red_num)).setText("10");
        popup.findViewById(R.id.tv_ok).performClick();
        TestEnv.settle();
        // After pricing, the first photo has type 3 and money 10; ll_read_del moves it to type 4
        // and keeps money at 10.
        assertEquals(3, first.type);
        assertEquals(10, first.money);
        screen.findViewById(R.id.ll_read_del).performClick();
        TestEnv.settle();
        assertEquals(4, first.type);
        assertEquals(10, first.money);

        screen.findViewById(R.id.tv_del).performClick();
        ok();
        assertEquals(1, backend.album(owner.id).size());
        assertEquals("/1", ((TextView) screen.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void aViewerPaysForARedPhotoAndBurnsOneAfterReading() {
        Backend.User owner = backend.addUser("13800000502", "owner", 2);
        Backend.User viewer = backend.addUser("13800000503", "viewer", 1);
        signIn(viewer);
        // The viewer starts with 30 diamonds and the red photo costs 10, so paying must leave the
        // viewer 20 and give the owner 10, which also shows as the owner's wallet total.
        backend.addDiamonds(viewer.id, 30);
        Backend.Photo red = backend.addPhoto(owner.id, "http://127.0.0.1/3.png", 3, 10);
        Backend.Photo burn = backend.addPhoto(owner.id, "http://127.0.0.1/4.png", 2, 0);
        ImageLookActivity screen = look(owner, red, burn);

        // Each photo has its own fragment in getFragments(), in the order passed to look: index 0
        // is the red photo, index 1 the burn photo.
        screen.getFragments().get(0).requireView().findViewById(R.id.rl_read_del_red).performClick();
        ok();
        assertEquals(20, backend.user(viewer.id).balance);
        assertEquals(10, backend.user(owner.id).balance);
        assertEquals(10, WalletActivityTest.walletTotal(owner));
        signIn(viewer);

        screen.getFragments().get(1).requireView().findViewById(R.id.rl_read_del).performClick();
        TestEnv.settle();
        // seenBy holds the users who opened the photo; the tap must add the viewer to it.
        assertEquals(true, burn.seenBy.contains(viewer.id));
    }
}
