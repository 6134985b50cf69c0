/*
 * Runnable that calls event.onEvent with the holder's listener, checking the holder's removed flag
 * when it runs rather than when the task was made.
 */
package player;

import app.feed.parser.ListenerSet;

/**
 * Delivers one event to one listener on the listener's handler, unless it was removed meanwhile.
 */
public final class EventDispatchTask<T> implements Runnable {
    public final ListenerSet.ListenerHolder<T> holder;
    public final ListenerSet.Listener<T> event;

    public EventDispatchTask(ListenerSet.ListenerHolder<T> holder, ListenerSet.Listener<T> event) {
        this.holder = holder;
        this.event = event;
    }

    @Override
    public void run() {
        // Read at run time, so a listener removed after the task was posted is skipped.
        if (!holder.removed) {
            event.onEvent(holder.listener);
        }
    }
}
