/* Stand-in for the RongCloud push library (io.rong.push, not served): only the members this app calls. No push channel: no notification ever arrives. */
package io.rong.push.notification;

/** The content of a push notification. */
public class PushNotificationMessage {
}
