/* Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): only the members this app calls. The IM server is replaced by an in-memory store within the process (see io.rong.imlib.RongIMClient). */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

/** Adapter of the conversation list. */
public class ConversationListAdapter extends BaseAdapter<UIConversation> {

    public ConversationListAdapter(Context context) {
        super(context);
    }

    /** Position of the last row of this type, or -1. */
    public int findGatheredItem(Conversation.ConversationType type) {
        for (int i = getCount() - 1; i >= 0; i--) {
            if (type.equals(getItem(i).getConversationType())) {
                return i;
            }
        }
        return -1;
    }

    /** Position of the row for this type and target id, or -1. */
    public int findPosition(Conversation.ConversationType type, String targetId) {
        for (int i = getCount() - 1; i >= 0; i--) {
            UIConversation item = getItem(i);
            if (type.equals(item.getConversationType()) && targetId != null
                    && targetId.equals(item.getConversationTargetId())) {
                return i;
            }
        }
        return -1;
    }

    /** Sizes the unread badge; the plain adapter leaves it as laid out. */
    protected void setUnReadViewLayoutParams(View unreadView, UIConversation.UnreadRemindType type) {
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return new FrameLayout(context);
    }

    /**
     * Rows stay blank here; the real adapter draws each with its conversation type's template.
     */
    @Override
    protected void bindView(View v, int position, UIConversation data) {
    }
}
