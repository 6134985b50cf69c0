package broadcast;

/**
 * Stand-in for the event broadcaster of the Google SDK internals the app links: a task is handed
 * each listener (dispatch) or receiver target (applyTo).
 */
public interface Broadcaster {

    /** One broadcast step. */
    interface Task {
        void dispatch(Object listener);

        void applyTo(Receiver.Target target);
    }
}
