package com.example.red_flower.rong;

import com.example.red_flower.R;

import app.conversation.fragment.MaskConversationFragment;
import app.recharge.BaseActivity2;

/**
 * The private chat the IM kit opens (rong://<package>/conversation/private?targetId=..&title=..):
 * MaskConversationFragment under the other user's name.
 */
public class ConversationActivity extends BaseActivity2 {
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_conversation);
    }

    @Override
    public void initView() {
        // Requires the intent to carry the conversation URI. Without a "title" query, the title is
        // null.
        setTitle(getIntent().getData().getQueryParameter("title"));
        // The chat fragment fills fl_conversation.
        replaceFragment(new MaskConversationFragment(), R.id.fl_conversation);
    }
}
