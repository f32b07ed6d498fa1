/* Stand-in for the RongCloud IMLib SDK (io.rong.message, not served): only the members this app calls. No IM server: nothing connects, no message is sent or received. */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/** A plain text message. */
public class TextMessage extends MessageContent {
    private String content;

    public String getContent() {
        return content;
    }
}
