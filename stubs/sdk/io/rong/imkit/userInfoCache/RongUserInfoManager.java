/* Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): only the members this app calls. The IM server is replaced by an in-memory store within the process (see io.rong.imlib.RongIMClient). */
package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/** Cache of other users' details. */
public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private RongUserInfoManager() {
    }

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    /** The user as the app's UserInfoProvider gives it, or null. */
    public UserInfo getUserInfo(String userId) {
        RongIM.UserInfoProvider provider = RongIM.getUserInfoProvider();
        return provider != null ? provider.getUserInfo(userId) : null;
    }
}
