/*
 * Tests the album screen for its owner and for another user. The owner enters edit mode with the
 * title-bar action, drags tiles while the leading upload tile stays in place, and saves a new
 * order to the backend. The owner then opens the upload screen from that tile, picks a file and
 * publishes it, after which the album shows one more tile. Another user's album shows each of her
 * photos, including one stored with no image URL. laidOut and drag drive the grid through real
 * layout and touch events.
 */
package com.example.red_flower.ui.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.bean.PersionMainBean;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.utils.user.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.mine.profile.AlbumFragment;

@RunWith(RobolectricTestRunner.class)
public class MineAlbumActivityTest {
    private final Backend backend = TestEnv.backend();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static RecyclerView laidOut(RecyclerView list) {
        // UNSPECIFIED measure, then a 1000 by 5000 layout, so every tile of these small grids gets
        // a view holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    /** Long-presses tile from and drags it a little past tile to, as a finger does. */
    private static void drag(RecyclerView grid, int from, int to) {
        // Both tiles must already be laid out, or findViewHolderForAdapterPosition finds no
        // holder.
        View a = grid.findViewHolderForAdapterPosition(from).itemView, b = grid.findViewHolderForAdapterPosition(to).itemView;
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f;
        // dx moves the finger from the centre of from to the matching point of to, plus 10 pixels
        // further the same way. With to at left 333 and from at 0, dx is 343, and the reverse is
        // -343. Tiles sharing a left edge give dx 0.
        float dx = b.getLeft() - a.getLeft() + Math.signum(b.getLeft() - a.getLeft()) * 10;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // One second of looper time passes with the finger down, past the long-press timeout, so
        // the drag can begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 2; i++) {   // the grid takes over the gesture on the first move
            laidOut(grid).dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx, y, 0));
        }
        // Lifts at the new position, lets one more second run, then lays the grid out again so
        // later lookups see the moved tiles.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        laidOut(grid);
    }

    @Test
    public void theOwnerSortsTheAlbumAndUploadsAPhotoToIt() throws Exception {
        Backend.User me = backend.addUser("13800000601", "me", 2);
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setId(me.id);
        signedIn.id = me.id;
        signedIn.sex = 2;
        UserManager.saveUserInfo(signedIn);
        // Two photos of type 1. The grid then shows three tiles, because an upload tile with no
        // image URL comes first.
        Backend.Photo first = backend.addPhoto(me.id, "http://127.0.0.1/1.png", 1, 0);
        Backend.Photo second = backend.addPhoto(me.id, "http://127.0.0.1/2.png", 1, 0);

        MineAlbumActivity album = Robolectric.buildActivity(MineAlbumActivity.class,
                new Intent().putExtra("id", me.id)).setup().get();
        TestEnv.settle();
        AlbumFragment fragment = (AlbumFragment) album.getSupportFragmentManager().findFragmentById(R.id.fl_album);
        List<PersionMainBean.UserAlbumListBean> tiles = fragment.getAdapter().getData();
        assertEquals(3, tiles.size());

        // The title action starts edit mode and reads 完成 while editing; clicking it again saves.
        album.tv_Right.performClick();
        assertEquals("完成", album.tv_Right.getText().toString());
        RecyclerView grid = laidOut((RecyclerView) fragment.requireView().findViewById(R.id.recycler_view));
        // Dragging the upload tile onto a photo leaves the upload tile first.
        drag(grid, 0, 1);
        assertNull(tiles.get(0).getImageUrl());   // the upload tile stays first
        drag(grid, 1, 0);
        assertNull(tiles.get(0).getImageUrl());   // and no photo takes its place
        // The data list is reordered directly to put the second photo before the first. Saving
        // must send that order, as backend positions 0 and 1 show.
        Collections.swap(tiles, 1, 2);
        album.tv_Right.performClick();
        TestEnv.settle();
        assertEquals(second.id, backend.album(me.id).get(0).id);
        assertEquals(first.id, backend.album(me.id).get(1).id);

        // Clicking tile 0, the upload tile, starts UpPhoneActivity.
        laidOut((RecyclerView) fragment.requireView().findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent upload = shadowOf(album).getNextStartedActivity();
        assertEquals(UpPhoneActivity.class.getName(), upload.getComponent().getClassName());
        UpPhoneActivity up = Robolectric.buildActivity(UpPhoneActivity.class, upload).setup().get();
        RecyclerView media = laidOut((RecyclerView) up.findViewById(R.id.recycler_view));
        // The first media slot's image opens a picker for result, which is answered with a
        // one-byte temporary file.
        media.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_img).performClick();
        Intent picker = shadowOf(up).getNextStartedActivityForResult().intent;
        File photo = folder.newFile("c.jpg");
        Files.write(photo.toPath(), new byte[]{7});
        shadowOf(up).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestEnv.settle();
        // Once a file is picked, the send action is enabled.
        assertEquals(true, up.tv_Right.isEnabled());
        up.findViewById(R.id.iv_red).performClick();
        ((EditText) up.findViewById(R.id.et_red_num)).setText("200");
        up.findViewById(R.id.iv_red).performClick();   // no red packet after all: its amount no longer counts
        up.findViewById(R.id.iv_talk).performClick();
        up.tv_Right.performClick();
        TestEnv.settle();

        // The album now holds the two earlier photos plus the new one of type 2 at the end. The
        // fragment behind lists 4 tiles, counting the upload tile.
        assertEquals(3, backend.album(me.id).size());
        assertEquals(2, backend.album(me.id).get(2).type);
        assertEquals(true, up.isFinishing());
        assertEquals(4, fragment.getAdapter().getData().size());
    }

    @Test
    public void herAlbumShowsAPhotoThatHasNoPicture() {
        Backend.User me = backend.addUser("13800000611", "me", 1), her = backend.addUser("13800000612", "her", 2);
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setId(me.id);
        UserManager.saveUserInfo(signedIn);
        backend.addPhoto(her.id, "http://127.0.0.1/1.png", 1, 0);
        // A photo with a null URL is still shown. The grid has exactly two children for her two
        // photos, so no upload tile appears in another user's album.
        backend.addPhoto(her.id, null, 1, 0);

        MineAlbumActivity album = Robolectric.buildActivity(MineAlbumActivity.class,
                new Intent().putExtra("id", her.id)).setup().get();
        TestEnv.settle();
        AlbumFragment fragment = (AlbumFragment) album.getSupportFragmentManager().findFragmentById(R.id.fl_album);
        assertEquals(2, laidOut((RecyclerView) fragment.requireView().findViewById(R.id.recycler_view)).getChildCount());
    }
}
