package com.example.red_flower.rong.provider;

import android.net.Uri;

import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.utils.user.UserManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * Names and avatars for the chat: the signed-in user's own, from UserManager; null (not known
 * here) for anyone else.
 */
public class UserInfoProvider implements RongIM.UserInfoProvider {
    @Override
    public UserInfo getUserInfo(String userId) {
        UserInfoBean user = UserManager.getUserInfo();
        // Ids compare as text, so id 42 matches "42" only.
        if (!String.valueOf(user.getId()).equals(userId)) {
            return null;
        }
        // A null avatar becomes an empty Uri.
        return new UserInfo(userId, user.getNickname(), Uri.parse(user.getAvatar() != null ? user.getAvatar() : ""));
    }
}
