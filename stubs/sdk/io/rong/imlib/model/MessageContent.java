/* Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): only the members this app calls. The IM server is replaced by an in-memory store within the process (see io.rong.imlib.RongIMClient). */
package io.rong.imlib.model;

/** The body of a chat message; subclasses define the message kinds. */
public abstract class MessageContent {
    private boolean destruct;

    /** True for burn-after-reading messages. */
    public boolean isDestruct() {
        return destruct;
    }

    public void setDestruct(boolean destruct) {
        this.destruct = destruct;
    }
}
