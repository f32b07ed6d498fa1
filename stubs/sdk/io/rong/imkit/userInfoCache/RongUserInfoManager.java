/* Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): only the members this app calls. The IM server is replaced by an in-memory store within the process (see io.rong.imlib.RongIMClient). */
package io.rong.imkit.userInfoCache;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/** Cache of other users' details. */
public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> cache = new HashMap<>();   // users who signed in to this process's store

    private RongUserInfoManager() {
    }

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    /** The user as the app's UserInfoProvider gives it, else as last cached, or null. */
    public synchronized UserInfo getUserInfo(String userId) {
        RongIM.UserInfoProvider provider = RongIM.getUserInfoProvider();
        UserInfo info = provider != null ? provider.getUserInfo(userId) : null;
        return info != null ? info : cache.get(userId);
    }

    /**
     * Keeps a user's name and avatar, as the IM server knows every user who signed in, and tells
     * the kit's screens (EventBus) of them.
     */
    public void setUserInfo(UserInfo info) {
        if (info != null) {
            synchronized (this) {
                cache.put(info.getUserId(), info);
            }
            EventBus.getDefault().post(info);
        }
    }
}
