package broadcast;

import app.feed.parser.ListenerSet;

/**
 * Stand-in for the event broadcaster of the Google SDK internals the app links: a task is handed
 * each listener (dispatch, which is also the listener-set event) or receiver target (applyTo).
 */
public interface Broadcaster {

    /** One broadcast step. */
    @SuppressWarnings("rawtypes")
    interface Task extends ListenerSet.Listener {
        void dispatch(Object listener);

        void applyTo(Receiver.Target target);

        /** Same as {@link #dispatch(Object)}. */
        @Override
        default void onEvent(Object listener) {
            dispatch(listener);
        }
    }
}
