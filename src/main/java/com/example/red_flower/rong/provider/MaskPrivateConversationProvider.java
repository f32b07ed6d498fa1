/*
 * Registered for private conversations through its tag, it builds each row as a bare TextView and
 * fills it with two lines taken from the UIConversation.
 */
package com.example.red_flower.rong.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * Row of a private conversation in the chat list: the other user's name over the last text.
 */
@ConversationProviderTag(conversationType = "private")
public class MaskPrivateConversationProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {
    @Override
    public View newView(Context context, ViewGroup group) {
        return new TextView(context);
    }

    @Override
    public void bindView(View v, int position, UIConversation data) {
        // Only a TextMessage yields preview text; for an image or any other content the second
        // line is empty, so the row reads, for example, "Name\n".
        MessageContent last = data.getMessageContent();
        ((TextView) v).setText(data.getUIConversationTitle() + "\n" + (last instanceof TextMessage ? ((TextMessage) last).getContent() : ""));
    }
}
