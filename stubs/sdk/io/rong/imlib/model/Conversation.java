/* Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): only the members this app calls. The IM server is replaced by an in-memory store within the process (see RongIMClient). */
package io.rong.imlib.model;

/** A chat thread as the signed-in user sees it: the other party, the last message, the unread count. */
public class Conversation {
    private ConversationType conversationType;
    private String targetId;
    private Message latestMessage;
    private int unreadMessageCount;

    public static Conversation obtain(ConversationType type, String targetId, Message latestMessage, int unreadMessageCount) {
        Conversation conversation = new Conversation();
        conversation.conversationType = type;
        conversation.targetId = targetId;
        conversation.latestMessage = latestMessage;
        conversation.unreadMessageCount = unreadMessageCount;
        return conversation;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    /** For a private chat, the other user's id. */
    public String getTargetId() {
        return targetId;
    }

    /**
     * Reads through latestMessage, so it throws when there is none; the real Conversation keeps
     * these values in its own fields.
     */
    public int getLatestMessageId() {
        return latestMessage.getMessageId();
    }

    public MessageContent getLatestMessage() {
        return latestMessage.getContent();
    }

    public long getSentTime() {
        return latestMessage.getSentTime();
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    /** Kinds of chat thread. */
    public enum ConversationType {
        PRIVATE("private"),
        DISCUSSION("discussion"),
        GROUP("group");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /** Lower-case name, as used in conversation Uris and provider tags. */
        public String getName() {
            return name;
        }

        /** The type of a lower-case name, or null. */
        public static ConversationType setValue(String name) {
            for (ConversationType type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            return null;
        }
    }
}
