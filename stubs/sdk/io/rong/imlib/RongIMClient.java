/* Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): only the members this app calls. No IM server: nothing connects, no message is sent or received. */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Message;

/** The IM client: local message store and connection. */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static OnReceiveMessageListener receiveMessageListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Kept, but never called: no message is ever received. */
    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /**
     * Would read a message from the local store, which only exists once connected. Never
     * connected here, so the callback gets onError(IPC_DISCONNECT) on the main looper.
     */
    public void getMessage(int messageId, final ResultCallback<Message> callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ErrorCode.IPC_DISCONNECT);
            }
        });
    }

    /** Why a call failed. */
    public enum ErrorCode {
        /** The IM service is not running or not connected. */
        IPC_DISCONNECT
    }

    /** Result of opening the local database after connecting. */
    public enum DatabaseOpenStatus {
    }

    /** Told when the connection state changes. */
    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        /** Connection states. */
        enum ConnectionStatus {
            /** No network to reach the IM server. */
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
