/* Stand-in for RongCloud's bundled event bus (io.rong.eventbus, not served): only the members this app calls. */
package io.rong.eventbus;

/** The kit's own event bus. Only the kit subscribes to it, and no kit screen listens here. */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /** Delivers the event to subscribers; there are none in this stand-in. */
    public void post(Object event) {
    }
}
