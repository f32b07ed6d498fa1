/* Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): only the members this app calls. The IM server is replaced by an in-memory store within the process (see io.rong.imlib.RongIMClient). */
package io.rong.imkit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * The IM kit's entry point. Set-up calls are kept; connect signs the current user (as given to
 * setCurrentUserInfo) in to the in-memory store of RongIMClient.
 */
public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile ConnectionStatus status = ConnectionStatus.DISCONNECTED;
    private static RongIMClient.ConnectionStatusListener connectionStatusListener;
    private static UserInfoProvider userInfoProvider;

    private UserInfo currentUserInfo;
    private boolean messageAttachedUserInfo;

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Sets up the kit's context; later calls keep the first one. */
    public static void init(Context context) {
        RongContext.init(context);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    /** Asked by RongUserInfoManager for users' names and avatars. */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        // isCacheUserInfo is ignored here; in IMKit it decides whether the user info the provider
        // returns is cached.
        userInfoProvider = provider;
    }

    /**
     * Connects with the user's token: the current user info's id is signed in to the store, the
     * state turns CONNECTED and, on the main looper, the status listener hears so and the callback
     * gets onSuccess(userId). Without a current user the callback gets onTokenIncorrect. While the
     * system property im.offline is true (no network) nothing connects and the callback gets
     * onError(RC_NET_UNAVAILABLE).
     */
    public static RongIM connect(String token, final RongIMClient.ConnectCallback callback) {
        // The token is ignored: once a current user is set any token connects, unlike IMKit, which
        // checks it with the server.
        final UserInfo user = INSTANCE.currentUserInfo;
        final boolean offline = Boolean.getBoolean("im.offline");
        if (offline) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
                    }
                }
            });
            return INSTANCE;
        }
        if (user != null) {
            RongIMClient.getInstance().setCurrentUserId(user.getUserId());
            status = ConnectionStatus.CONNECTED;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                RongIMClient.ConnectionStatusListener listener = connectionStatusListener;
                if (user != null && listener != null) {
                    listener.onChanged(ConnectionStatus.CONNECTED);
                }
                if (callback != null && user != null) {
                    callback.onSuccess(user.getUserId());
                } else if (callback != null) {
                    callback.onTokenIncorrect();
                }
            }
        });
        return INSTANCE;
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /** Registers how a kind of conversation is drawn in the list; needs init first. */
    public void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
        requireContext().registerConversationTemplate(provider);
    }

    /** Registers how a kind of message is drawn; needs init first. */
    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        requireContext().registerMessageTemplate(provider);
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        this.currentUserInfo = userInfo;
        io.rong.imkit.userInfoCache.RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public void setMessageAttachedUserInfo(boolean attached) {
        // Only stored here; in IMKit it makes sent messages carry the sender's user info.
        this.messageAttachedUserInfo = attached;
    }

    /**
     * Opens the chat screen the way the kit does: an ACTION_VIEW Intent for
     * rong://<package>/conversation/<type>?targetId=..&title=.. . When no activity of the app
     * handles that Uri, nothing opens.
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (context == null || type == null || targetId == null) {
            return;
        }
        Uri.Builder uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName())
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            uri.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException noChatScreen) {
            // No chat screen declared for rong:// Uris.
        }
    }

    /** Disconnects and forgets the current user. */
    public void logout() {
        status = ConnectionStatus.DISCONNECTED;
        RongIMClient.getInstance().setCurrentUserId(null);
        currentUserInfo = null;
    }

    /** The provider set by setUserInfoProvider, or null. */
    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    private static RongContext requireContext() {
        RongContext context = RongContext.getInstance();
        if (context == null) {
            throw new IllegalStateException("RongIM.init(Context) has not been called");
        }
        return context;
    }

    /** Supplies other users' names and avatars by id. */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
