/* Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): only the members this app calls. No IM server: nothing connects, no message is sent or received. */
package io.rong.imlib.model;

/** A chat thread. */
public class Conversation {

    /** Kinds of chat thread. */
    public enum ConversationType {
        PRIVATE("private"),
        DISCUSSION("discussion"),
        GROUP("group");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /** Lower-case name, as used in conversation Uris and provider tags. */
        public String getName() {
            return name;
        }
    }
}
