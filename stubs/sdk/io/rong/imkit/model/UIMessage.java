/* Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): only the members this app calls. No IM server: nothing connects, no conversation or message ever exists. */
package io.rong.imkit.model;

/** A message as shown in a chat. */
public class UIMessage {
    private io.rong.imlib.model.MessageContent content;

    public io.rong.imlib.model.MessageContent getContent() {
        return content;
    }
}
