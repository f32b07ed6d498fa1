/*
 * The free invite code screen: it sets the activity_free_get_invite_code layout and its title on
 * top of BaseActivity2.
 */
package com.example.red_flower.ui.pub;

import com.example.red_flower.R;

import app.recharge.BaseActivity2;

/**
 * 免费获取邀请码, opened from RegisterPleaseCodeActivity.
 */
public final class FreeGetInviteCodeActivity extends BaseActivity2 {
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_free_get_invite_code);
    }

    @Override
    public void initView() {
        setTitleText("免费获取邀请码");
    }
}
