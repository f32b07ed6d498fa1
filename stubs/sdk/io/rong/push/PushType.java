/* Stand-in for the RongCloud push library (io.rong.push, not served): only the members this app calls. No push channel: no notification ever arrives. */
package io.rong.push;

/** The channel a push came through. None exists here. */
public enum PushType {
}
