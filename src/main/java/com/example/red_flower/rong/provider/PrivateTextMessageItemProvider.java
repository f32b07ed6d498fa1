/*
 * Shows each text message in a plain TextView that holds only its content.
 */
package com.example.red_flower.rong.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.TextMessage;

/**
 * A text message in a private chat: its text.
 */
public class PrivateTextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        return new TextView(context);
    }

    /**
     * The cast relies on this provider receiving only TextMessage content, the type it is declared
     * for.
     */
    @Override
    public void bindView(View v, int position, UIMessage data) {
        ((TextView) v).setText(((TextMessage) data.getContent()).getContent());
    }
}
