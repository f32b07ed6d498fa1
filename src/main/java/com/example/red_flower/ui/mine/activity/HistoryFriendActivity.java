/*
 * Sets the screen title and places a HistoryListFragment into the fl_history container of the
 * layout set by initLayout.
 */
package com.example.red_flower.ui.mine.activity;

import com.example.red_flower.R;
import app.recharge.BaseActivity2;
import app.mine.profile.HistoryListFragment;

/**
 * @Description: 访客日志
 */
public final class HistoryFriendActivity extends BaseActivity2 {

    @Override
    public
    void initView()
    {
        setTitleText("历史访客");
        replaceFragment(new HistoryListFragment(), R.id.fl_history);
    }

    @Override
    public
    void initListener()
    {

    }

    @Override
    public
    void initLayout()
    {
        setContentView(R.layout.activity_history_friend);
    }
}
