/* Stand-in for RongCloud's bundled event bus (io.rong.eventbus, not served): only the members this app calls. */
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The kit's own event bus. Kit screens register here (the chat screen hears of users' details);
 * an event reaches each subscriber's public onEventMainThread taking its type, on the main thread.
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        // A second register adds the subscriber again, so it hears each event twice; the kit's
        // EventBus throws instead.
        subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /** Delivers the event to subscribers, at once when posted on the main thread, else through it. */
    public void post(final Object event) {
        for (final Object subscriber : subscribers) {
            for (final Method method : subscriber.getClass().getMethods()) {
                if (method.getName().equals("onEventMainThread") && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    Runnable deliver = () -> {
                        try {
                            method.invoke(subscriber, event);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                        }
                    };
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        deliver.run();
                    } else {
                        MAIN.post(deliver);
                    }
                }
            }
        }
    }
}
