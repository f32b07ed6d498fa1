package com.example.red_flower.rong.receiver;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Hears incoming chat messages and leaves them to the chat kit (returns false: not handled here).
 */
public class RongOnReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    @Override
    public boolean onReceived(Message message, int left) {
        // false leaves the message to the kit's normal handling.
        return false;
    }
}
