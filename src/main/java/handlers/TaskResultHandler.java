package handlers;

/**
 * Told when a background task failed.
 */
public interface TaskResultHandler {

    /** Called with the error that stopped the task. */
    void handleFailure(Exception error);

    /** Holds the handler a queued failure report goes to. */
    class Holder {
        public final TaskResultHandler handler;

        public Holder(TaskResultHandler handler) {
            this.handler = handler;
        }
    }
}
