/*
 * Tests the first page of MessageTabsFragment, the IM conversation list, using users from the test
 * backend and the RongIM client. A conversation is made in the app, by opening a profile,
 * unlocking a chat and sending text, or by sending straight from the IM client. The other user
 * then signs in, the fragment is added to a bare FragmentActivity, and rows are read through the
 * list's adapter. The checks cover row text, the unread count, what taps on the content and the
 * avatar start, the block check and reuse of a row view.
 */
package app.conversation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.message.MessageTabsFragment;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.base.MyApplication;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.rong.ConversationActivity;
import com.example.red_flower.ui.mine.activity.MineMainActivity;
import com.example.red_flower.utils.user.UserManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConversationListPageFragmentTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own backend from
     * TestEnv.
     */
    private final Backend backend = TestEnv.backend();

    /** Signs u in to the app and the IM, as after a sign-out and a new sign-in. */
    private static Activity signedIn(Backend.User u) {
        UserInfoBean me = new UserInfoBean();
        me.setId(u.id); me.setSex(u.sex); me.setNickname(u.nickname); me.setAuthType(2);
        UserManager.saveUserInfo(me);
        // The IM is logged out first so that initRongIM runs for the user just saved.
        RongIM.getInstance().logout();
        MyApplication.getInstance().initRongIM();
        // A bare FragmentActivity serves as the host for starting screens or adding fragments.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static View firstRow(MessageTabsFragment tab) {
        // Passing a null convertView makes the adapter build a new row, so each call reflects the
        // current data rather than a reused view.
        ListView list = (ListView) tab.pages.get(0).getView();
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void hisTextAfterTheFreeChatUnlockShowsInHerChats() {
        Backend.User him = backend.addUser("13900000601", "他", 1), her = backend.addUser("13900000602", "她", 2);
        Activity from = signedIn(him);
        // He opens her profile from a bare activity, and the intent this starts is used to build
        // MineMainActivity.
        MineMainActivity.COMPANION.startProfile(her.id, her.sex, from);
        MineMainActivity page = Robolectric.buildActivity(MineMainActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TestEnv.settle();
        page.findViewById(R.id.rl_chat).performClick();
        TestEnv.settle();
        // Three seconds on the main looper let the delayed step after the chat unlock run before
        // the chat intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestEnv.settle();
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // In the input bar inside rc_extension, child 0 is the text field and child 2 is clicked
        // as the send button.
        ViewGroup bar = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.rc_extension)).getChildAt(0);
        ((EditText) bar.getChildAt(0)).setText("你好");
        bar.getChildAt(2).performClick();

        FragmentActivity host = (FragmentActivity) signedIn(her);
        MessageTabsFragment tab = new MessageTabsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TestEnv.settle();
        View row = firstRow(tab);
        // The first text view of rc_content shows the sender's name and the message on two lines.
        assertEquals("他\n你好", ((TextView) ((ViewGroup) row.findViewById(R.id.rc_content)).getChildAt(0)).getText().toString());
        assertEquals("1", ((TextView) firstRow(tab).findViewById(R.id.rc_unread_message)).getText().toString());

        row.findViewById(R.id.rc_content).performClick();
        TestEnv.settle();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(String.valueOf(him.id), open.getData().getQueryParameter("targetId"));
        row.findViewById(R.id.rc_left).performClick();
        // A tap on rc_left opens the other user's profile, carrying his id as the userId extra.
        assertEquals(him.id, shadowOf(host).getNextStartedActivity().getIntExtra("userId", 0));

        // Once she has blocked him, a tap on the row gives the blacklist toast and starts nothing.
        backend.block(her.id, him.id);
        row.findViewById(R.id.rc_content).performClick();
        TestEnv.settle();
        assertEquals("你已把对方加入黑名单", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        // The unread count is read again from the replaced page; the earlier tap that started a
        // chat intent did not clear it.
        tab.replaceFirstPage();
        TestEnv.settle();
        assertEquals("1", ((TextView) firstRow(tab).findViewById(R.id.rc_unread_message)).getText().toString());
    }

    @Test
    public void aRowReusedForAChatWithoutAPictureOpensNoOtherProfile() {
        Backend.User me = backend.addUser("13900000611", "我", 2), pictured = backend.addUser("13900000612", "他", 1), plain = backend.addUser("13900000613", "新人", 1);
        signedIn(pictured);
        // Sent while signed in as pictured, which gives me a chat with him.
        RongIMClient.getInstance().sendMessage(Message.obtain(String.valueOf(me.id), Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好")), null);
        FragmentActivity host = (FragmentActivity) signedIn(me);
        // Sent by me to plain, who never signs in to the IM.
        RongIMClient.getInstance().sendMessage(Message.obtain(String.valueOf(plain.id), Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗")), null);
        MessageTabsFragment tab = new MessageTabsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TestEnv.settle();
        ListView list = (ListView) tab.pages.get(0).getView();
        View row = list.getAdapter().getView(1, null, list);   // his chat: he has a picture (he signed in to the IM)
        row.findViewById(R.id.rc_left).performClick();
        assertEquals(pictured.id, shadowOf(host).getNextStartedActivity().getIntExtra("userId", 0));

        assertEquals(row, list.getAdapter().getView(0, row, list));   // the same row view shows the chat with the newcomer, who has none
        row.findViewById(R.id.rc_left).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
