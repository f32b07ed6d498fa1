/* Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): only the members this app calls. The IM server is replaced by an in-memory store within the process (see RongIMClient). */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM client over an in-memory store that stands in for the IM server: every message sent in
 * this process is kept, with its sender and receiver, so each signed-in user sees the chats they
 * are part of, each with its last message and the count of the other party's messages not yet
 * read. Results reach callbacks on the main looper.
 */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static OnReceiveMessageListener receiveMessageListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept only in memory, so nothing survives the process, unlike the real client's local message
     * store.
     */
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Integer> lastRead = new HashMap<>();   // "<reader>/<type>/<other>" -> last message id read
    private String currentUserId;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Kept; no message comes from outside this process, so it is not called. */
    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /** The signed-in user's id, or null before connect. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    /** Signs userId in (RongIM.connect) or out (null). */
    public synchronized void setCurrentUserId(String userId) {
        currentUserId = userId;
    }

    /** Keeps the message as sent now by the signed-in user. */
    public void sendMessage(final Message message, final ResultCallback<Message> callback) {
        // Never fails and reaches no server; the real client can report send errors to its
        // callback.
        synchronized (this) {
            message.setMessageId(messages.size() + 1);
            message.setSenderUserId(currentUserId);
            message.setSentTime(System.currentTimeMillis());
            messages.add(message);
        }
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(message);
                }
            });
        }
    }

    /** The message with this id; onError(IPC_DISCONNECT) before connect or when there is none. */
    public void getMessage(int messageId, final ResultCallback<Message> callback) {
        if (callback == null) {
            return;
        }
        final Message found;
        synchronized (this) {
            found = currentUserId != null && messageId >= 1 && messageId <= messages.size() ? messages.get(messageId - 1) : null;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (found != null) {
                    callback.onSuccess(found);
                } else {
                    callback.onError(ErrorCode.IPC_DISCONNECT);
                }
            }
        });
    }

    /** The signed-in user's messages with targetId in conversations of this type, oldest first. */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (type == m.getConversationType() && targetId != null && targetId.equals(otherParty(m))) {
                list.add(m);
            }
        }
        return list;
    }

    /** Marks the chat with targetId read by the signed-in user. */
    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        List<Message> history = getHistoryMessages(type, targetId);
        if (!history.isEmpty()) {
            lastRead.put(currentUserId + "/" + type.getName() + "/" + targetId, history.get(history.size() - 1).getMessageId());
        }
    }

    /** The signed-in user's chats, the latest first. */
    public void getConversationList(final ResultCallback<List<Conversation>> callback) {
        final List<Conversation> list = new ArrayList<>();
        synchronized (this) {
            Map<String, Message> latest = new LinkedHashMap<>();
            Map<String, Integer> unread = new HashMap<>();
            for (Message m : messages) {
                String other = otherParty(m);
                if (other == null) {
                    continue;
                }
                String key = currentUserId + "/" + m.getConversationType().getName() + "/" + other;
                latest.remove(key);
                latest.put(key, m);
                Integer read = lastRead.get(key);
                boolean isUnread = other.equals(m.getSenderUserId()) && (read == null || m.getMessageId() > read);
                unread.put(key, (unread.containsKey(key) ? unread.get(key) : 0) + (isUnread ? 1 : 0));
            }
            for (Map.Entry<String, Message> e : latest.entrySet()) {
                list.add(0, Conversation.obtain(e.getValue().getConversationType(), otherParty(e.getValue()), e.getValue(), unread.get(e.getKey())));
            }
        }
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(list);
                }
            });
        }
    }

    /** The other party of a message the signed-in user sent or received, else null. */
    private String otherParty(Message m) {
        if (currentUserId == null) {
            return null;
        }
        if (currentUserId.equals(m.getSenderUserId())) {
            return m.getTargetId();
        }
        return currentUserId.equals(m.getTargetId()) ? m.getSenderUserId() : null;
    }

    /** Why a call failed. */
    public enum ErrorCode {
        /** Not connected, or nothing found. */
        IPC_DISCONNECT,
        /** No network to connect over. */
        RC_NET_UNAVAILABLE
    }

    /** Result of opening the local database after connecting. */
    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    /** Told when the connection state changes. */
    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        /** Connection states. */
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE,
            CONNECTED,
            /** Not connected (the state before connect and after logout). */
            DISCONNECTED,
            KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }

    /** Told about each incoming message. */
    public interface OnReceiveMessageListener {
        /** {@code left} is how many messages are still queued; return true when handled. */
        boolean onReceived(Message message, int left);
    }

    /** Asynchronous result of a call. */
    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Result of connect; onSuccess gets the user id. */
    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    /** Connect result that also reports when the local database was opened. */
    public abstract static class ConnectCallbackEx extends ConnectCallback {
        public abstract void OnDatabaseOpened(DatabaseOpenStatus status);
    }
}
