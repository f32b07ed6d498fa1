/* Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): only the members this app calls. No IM server: nothing connects, no message is sent or received. */
package io.rong.imlib.model;

/** A stored chat message. */
public class Message {
}
