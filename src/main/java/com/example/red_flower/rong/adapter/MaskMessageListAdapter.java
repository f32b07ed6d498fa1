package com.example.red_flower.rong.adapter;

import android.content.Context;

import io.rong.imkit.widget.adapter.MessageListAdapter;

/**
 * Message list of the private chat (MaskConversationFragment): the kit's list, each message drawn by
 * its registered template.
 */
public class MaskMessageListAdapter extends MessageListAdapter {
    /**
     * Adds nothing to the kit's adapter; messages render as the kit draws them.
     */
    public MaskMessageListAdapter(Context context) {
        super(context);
    }
}
