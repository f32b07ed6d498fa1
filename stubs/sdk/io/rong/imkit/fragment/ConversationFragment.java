/* Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): only the members this app calls. The IM server is replaced by an in-memory store within the process (see io.rong.imlib.RongIMClient). */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.rong.callkit.R;
import io.rong.eventbus.EventBus;
import io.rong.imkit.RongExtension;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat: the messages kept with the other party (adapter from onResolveAdapter), and the input
 * bar (RongExtension, id rc_extension) below them. The other party comes from the hosting
 * activity's Intent data, rong://<package>/conversation/<type>?targetId=.. . Showing the chat
 * marks it read.
 */
public class ConversationFragment extends Fragment {
    private MessageListAdapter adapter;

    /** The adapter for the message list; subclasses return their own. */
    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    /** Hears of users' details (onEventMainThread(UserInfo)) while it exists. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        adapter = onResolveAdapter(context);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        RongExtension extension = new RongExtension(context);
        extension.setId(R.id.rc_extension);
        extension.setFragment(this);
        root.addView(extension, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMessages();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        View view = getView();
        if (view != null) {
            ((RongExtension) view.findViewById(R.id.rc_extension)).onActivityPluginResult(requestCode, resultCode, data);
        }
        refreshMessages();
    }

    /** Shows the chat's messages again and marks them read. */
    public void refreshMessages() {
        Conversation.ConversationType type = getConversationType();
        String targetId = getTargetId();
        if (adapter == null || type == null || targetId == null) {
            return;
        }
        List<UIMessage> messages = new ArrayList<>();
        // The whole history is reloaded on every refresh; IMKit loads it page by page.
        for (Message message : RongIMClient.getInstance().getHistoryMessages(type, targetId)) {
            messages.add(UIMessage.obtain(message));
        }
        adapter.clear();
        adapter.addCollection(messages);
        adapter.notifyDataSetChanged();
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
    }

    /** Called (through EventBus) when a user's details change; the plain chat has nothing to update. */
    public void onEventMainThread(UserInfo userInfo) {
    }

    /** The other party's id from the hosting activity's Intent data, or null. */
    public String getTargetId() {
        Uri data = data();
        return data != null ? data.getQueryParameter("targetId") : null;
    }

    /** The conversation type from the hosting activity's Intent data, or null. */
    public Conversation.ConversationType getConversationType() {
        Uri data = data();
        return data != null ? Conversation.ConversationType.setValue(data.getLastPathSegment()) : null;
    }

    /** view.findViewById, typed by the caller. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    private Uri data() {
        FragmentActivity activity = getActivity();
        Intent intent = activity != null ? activity.getIntent() : null;
        return intent != null ? intent.getData() : null;
    }
}
