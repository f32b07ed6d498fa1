/* Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): only the members this app calls. The IM server is replaced by an in-memory store within the process (see io.rong.imlib.RongIMClient). */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

/** Draws one kind of item (conversation row or message) in the kit's lists. */
public interface IContainerItemProvider<T> {

    View newView(Context context, ViewGroup group);

    void bindView(View v, int position, T data);

    /** Draws one conversation type in the conversation list. */
    interface ConversationProvider<T> extends IContainerItemProvider<T> {
    }

    /** Draws one message kind in a chat. */
    abstract class MessageProvider<K extends MessageContent> implements IContainerItemProvider<UIMessage> {
    }
}
