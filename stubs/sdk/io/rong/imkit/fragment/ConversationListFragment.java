/* Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): only the members this app calls. The IM server is replaced by an in-memory store within the process (see io.rong.imlib.RongIMClient). */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list: a ListView over the adapter from onResolveAdapter, filled on resume with
 * the signed-in user's conversations kept by RongIMClient's store.
 */
public class ConversationListFragment extends Fragment {
    private Uri uri;
    private ConversationListAdapter adapter;

    /** The adapter for the list; subclasses return their own. */
    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ListView list = new ListView(context);
        adapter = onResolveAdapter(context);
        list.setAdapter(adapter);
        return list;
    }

    /** Lists the signed-in user's conversations from the store, the latest first. */
    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<UIConversation> rows = new ArrayList<>();
                for (Conversation conversation : conversations) {
                    rows.add(UIConversation.obtain(conversation));
                }
                if (adapter != null) {
                    adapter.setItems(rows);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /** Which conversation types the list shows (rong://<package>/conversationlist?<type>=<gathered>). */
    public void setUri(Uri uri) {
        // Only stored, so every conversation type is listed; the real fragment shows just the
        // types the uri names.
        this.uri = uri;
    }
}
