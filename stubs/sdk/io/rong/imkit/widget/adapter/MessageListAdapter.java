/* Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): only the members this app calls. No IM server: nothing connects, no conversation or message ever exists. */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.rong.imkit.model.UIMessage;

/** Adapter of a chat's message list. */
public class MessageListAdapter extends BaseAdapter<UIMessage> {

    public MessageListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return new FrameLayout(context);
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {
    }
}
