/* Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): only the members this app calls. The IM server is replaced by an in-memory store within the process (see io.rong.imlib.RongIMClient). */
package io.rong.imkit.model;

import android.net.Uri;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

/** A row of the conversation list. */
public class UIConversation {
    private Conversation.ConversationType conversationType;
    private String conversationTargetId;
    private String uiConversationTitle;
    private boolean top;
    private boolean conversationGatherState;
    private Uri iconUrl;
    private int unReadMessageCount;
    private UnreadRemindType unReadType;
    private MessageContent messageContent;
    private int latestMessageId;

    /** The row of a conversation: the other user's name and avatar, its last message and unread count. */
    public static UIConversation obtain(Conversation conversation) {
        // top and conversationGatherState are never set, so both getters always return false; the
        // real row takes them from the conversation.
        UIConversation row = new UIConversation();
        row.conversationType = conversation.getConversationType();
        row.conversationTargetId = conversation.getTargetId();
        UserInfo other = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        row.uiConversationTitle = other != null ? other.getName() : conversation.getTargetId();
        row.iconUrl = other != null ? other.getPortraitUri() : null;
        row.unReadMessageCount = conversation.getUnreadMessageCount();
        row.unReadType = UnreadRemindType.REMIND_WITH_COUNTING;
        row.messageContent = conversation.getLatestMessage();
        row.latestMessageId = conversation.getLatestMessageId();
        return row;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return conversationTargetId;
    }

    public String getUIConversationTitle() {
        return uiConversationTitle;
    }

    public boolean isTop() {
        return top;
    }

    /** True when the row stands for several conversations gathered into one. */
    public boolean getConversationGatherState() {
        return conversationGatherState;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public UnreadRemindType getUnReadType() {
        return unReadType;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    /** How unread messages are flagged on the row. */
    public enum UnreadRemindType {
        /** A badge with the count. */
        REMIND_WITH_COUNTING
    }
}
