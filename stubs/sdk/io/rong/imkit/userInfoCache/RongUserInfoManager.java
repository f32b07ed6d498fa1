/* Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): only the members this app calls. No IM server: nothing connects, no conversation or message ever exists. */
package io.rong.imkit.userInfoCache;

import io.rong.imlib.model.UserInfo;

/** Cache of other users' details. */
public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private RongUserInfoManager() {
    }

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    /** The cached user, or null: nothing is ever cached here, as no chat data arrives. */
    public UserInfo getUserInfo(String userId) {
        return null;
    }
}
