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

import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * The conversation list: a ListView over the adapter from onResolveAdapter. Without a
 * connection no conversation is loaded, so it stays empty.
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

    /** Which conversation types the list shows (rong://<package>/conversationlist?<type>=<gathered>). */
    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
