/* Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): only the members this app calls. No IM server: nothing connects, no conversation or message ever exists. */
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

import io.rong.imkit.RongExtension;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.UserInfo;

/**
 * A chat: the message list over the adapter from onResolveAdapter, with the input bar
 * (RongExtension) below it. Without a connection no message is loaded or sent. The other party
 * comes from the hosting activity's Intent data, rong://<package>/conversation/<type>?targetId=..
 */
public class ConversationFragment extends Fragment {
    private MessageListAdapter adapter;

    /** The adapter for the message list; subclasses return their own. */
    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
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
        root.addView(new RongExtension(context), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** Called when a user's details change; the plain chat has nothing to update. */
    public void onEventMainThread(UserInfo userInfo) {
    }

    /** The other party's id from the hosting activity's Intent data, or null. */
    public String getTargetId() {
        FragmentActivity activity = getActivity();
        Intent intent = activity != null ? activity.getIntent() : null;
        Uri data = intent != null ? intent.getData() : null;
        return data != null ? data.getQueryParameter("targetId") : null;
    }

    /** view.findViewById, typed by the caller. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }
}
