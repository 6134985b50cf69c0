/*
 * Keeps listeners, each paired with the Handler whose thread should receive its events. add
 * replaces any earlier registration of the same listener, remove marks and drops holders by
 * identity, and postEvent queues one EventDispatchTask per holder. The copy-on-write list lets
 * these run while another thread is iterating.
 */
package app.feed.parser;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

import player.EventDispatchTask;

public final class ListenerSet<T> {

    public final CopyOnWriteArrayList<ListenerHolder<T>> listeners;


    public ListenerSet() {
        listeners = new CopyOnWriteArrayList<>();
    }

    public static final class ListenerHolder<T> {

        public final Handler handler;

        public final T listener;

        /**
         * Set by remove before the holder leaves the list. Tasks already posted still hold a
         * reference to the holder.
         */
        public boolean removed;

        public ListenerHolder(Handler handler, T listener) {
            this.handler = handler;
            this.listener = listener;
        }

    }
    public void remove(T listener) {
        for (ListenerHolder<T> listenerHolder : listeners) {
            if (listenerHolder.listener == listener) {
                listenerHolder.removed = true;
                listeners.remove(listenerHolder);
            }
        }
    }


    public void add(Handler handler, T listener) {
        Checks.checkArgument(handler != null && listener != null);
        remove(listener);
        listeners.add(new ListenerHolder<>(handler, listener));
    }
    public void postEvent(final Listener<T> event) {
        for (final ListenerHolder<T> holder : listeners) {
            holder.handler.post(new EventDispatchTask(holder, event));
        }
    }



    public interface Listener<T> {

        void onEvent(T eventListener);

    }
}
