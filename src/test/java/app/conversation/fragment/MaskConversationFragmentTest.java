/*
 * Drives a private IM chat from start to finish under Robolectric, after the signed-in user is
 * saved and the IM is initialised. The first test opens the chat through RongIM and sends a text,
 * then a picture picked on the album screen, then one taken with the camera. After each message it
 * checks both the list adapter and the history RongIMClient keeps. The second test signs in to the
 * IM while a system property marks it offline, and checks that the chat title passed to
 * startConversation survives the later connection. Pictures answers the album's media query with a
 * single row, so the album holds exactly one picture.
 */
package app.conversation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.base.MyApplication;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.rong.ConversationActivity;
import com.example.red_flower.ui.msg.MsgAlbumActivity;
import com.example.red_flower.utils.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaskConversationFragmentTest {
    /** The device's media store, holding one picture. */
    public static class Pictures extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection, selection and order, so every query under this authority
         * returns the same single row: id 7, media_type 1, image/jpeg. The id 7 is the last
         * segment of the content uri the first test expects for the picked picture.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "media_type", "mime_type"});
            cursor.addRow(new Object[]{7, 1, "image/jpeg"});
            return cursor;
        }
        /**
         * The provider only answers queries. getType and insert return null, and delete and update
         * report zero rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Searches only the direct children of parent, not deeper descendants, for the first TextView
     * whose text equals text exactly. It clicks that view and returns it, and a missing label
     * fails the test with an AssertionError naming the text.
     */
    private static View click(ViewGroup parent, String text) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                child.performClick();
                return child;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void aTextAndAPictureFromTheAlbumGoIntoThePrivateChat() throws Exception {
        Robolectric.setupContentProvider(Pictures.class, "media");
        UserInfoBean me = new UserInfoBean();
        me.setId(5001);
        UserManager.saveUserInfo(me);
        MyApplication.getInstance().initRongIM();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // startConversation only records an activity start on caller. Robolectric does not launch
        // it, so the test takes the recorded intent and builds ConversationActivity itself.
        RongIM.getInstance().startConversation(caller, Conversation.ConversationType.PRIVATE, "5002", "小红");
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // Runs the tasks posted to the main looper during setup, so the title and views are in
        // place before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小红", chat.getTitle().toString());

        // The input bar is the first child of rc_extension, and the bar's first child is the text
        // field typed into here.
        ViewGroup bar = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.rc_extension)).getChildAt(0);
        ((EditText) bar.getChildAt(0)).setText("你好");
        click(bar, "发送");
        // The message list is found as the first child of the extension's parent.
        ListView messages = (ListView) ((ViewGroup) chat.findViewById(R.id.rc_extension).getParent()).getChildAt(0);
        assertEquals(1, messages.getAdapter().getCount());
        // getView with a null convertView builds a fresh row, and that row's first child is
        // expected to hold the sent text.
        View first = ((ViewGroup) messages.getAdapter().getView(0, null, messages)).getChildAt(0);
        assertEquals("你好", ((TextView) first).getText().toString());

        // The + button fills the extension's second child with plugins, where 相册 starts the album
        // picker for a result.
        click(bar, "+");
        click((ViewGroup) ((ViewGroup) chat.findViewById(R.id.rc_extension)).getChildAt(1), "相册");
        // The recorded request intent is used twice: once to build the album screen and again when
        // the result is handed back, so the chat can match the result to its request.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        MsgAlbumActivity album = Robolectric.buildActivity(MsgAlbumActivity.class, pick).setup().get();
        RecyclerView pictures = album.findViewById(R.id.recycler);
        // Waits up to 100 rounds of 20 ms, about two seconds, for the album adapter to fill. Each
        // round sleeps so work off the main thread can finish, then idles the main looper to
        // deliver what that work posted.
        for (int i = 0; i < 100 && pictures.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A RecyclerView creates view holders only after measure and layout. Without these calls
        // findViewHolderForAdapterPosition would return null.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 1000, 2000);
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_container).performClick();
        ((CheckBox) album.findViewById(R.id.cb_destrut)).setChecked(true);   // 阅后即焚
        album.findViewById(R.id.right_text_send).performClick();
        // Returns the album's result intent to the chat as a RESULT_OK answer under the same
        // request intent.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());

        // The picture is the second entry in both the list and the history. Its local uri is the
        // media uri ending in the provider's id 7, and ticking cb_destrut makes isDestruct true.
        assertEquals(2, messages.getAdapter().getCount());
        List<Message> kept = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "5002");
        assertEquals("content://media/external/images/media/7", ((ImageMessage) kept.get(1).getContent()).getLocalUri().toString());
        assertTrue(kept.get(1).getContent().isDestruct());

        // The plugin panel is used again without pressing + first, and 拍照 starts the camera
        // capture for a result.
        click((ViewGroup) ((ViewGroup) chat.findViewById(R.id.rc_extension)).getChildAt(1), "拍照");
        Intent capture = shadowOf(chat).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes three bytes to the file under cacheDir/camera named after the last segment of the
        // EXTRA_OUTPUT uri, which is where the chat is expected to read the photo.
        Files.write(new File(chat.getCacheDir(), "camera/" + output.getLastPathSegment()).toPath(), new byte[]{1, 2, 3});   // the camera's picture
        // A camera result carries no data intent, so null is passed and the chat has to rely on
        // the output uri it chose itself.
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(3, messages.getAdapter().getCount());
        // The third history entry must point at the very uri handed to the camera.
        assertEquals(output, ((ImageMessage) RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "5002").get(2).getContent()).getLocalUri());
    }

    @Test
    public void theTitleKeepsThePartnersNameWhenTheImConnectsLater() {
        UserInfoBean me = new UserInfoBean();
        me.setId(5011); me.setNickname("小明");
        UserManager.saveUserInfo(me);
        // Logs out of the IM first, so the sign-in below starts from a disconnected state.
        RongIM.getInstance().logout();
        System.setProperty("im.offline", "true");   // no network when the app signs in to the IM
        try {
            MyApplication.getInstance().initRongIM();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("im.offline");
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RongIM.getInstance().startConversation(caller, Conversation.ConversationType.PRIVATE, "5012", "小红");
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小红", chat.getTitle().toString());

        // Advancing the main looper's clock by two seconds runs the delayed reconnect. The title
        // must still be the name passed to startConversation after the connection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the network is back and the IM connects
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED, RongIM.getInstance().getCurrentConnectionStatus());
        assertEquals("小红", chat.getTitle().toString());
    }
}
