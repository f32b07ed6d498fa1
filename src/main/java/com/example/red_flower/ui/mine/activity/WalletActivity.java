/*
 * Shows the wallet detail screen: the layout is set first, then initView titles it and puts a new
 * WalletDetailFragment into the fl_wallet container.
 */
package com.example.red_flower.ui.mine.activity;

import com.example.red_flower.R;

import app.base.BaseActivity;
import app.mine.profile.WalletDetailFragment;

/**
 * 钱包明细: the wallet's rows (WalletDetailFragment) under the title bar.
 */
public final class WalletActivity extends BaseActivity {
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_wallet);
    }

    @Override
    public void initView() {
        setTitleText("钱包明细");
        replaceFragment(new WalletDetailFragment(), R.id.fl_wallet);
    }
}
