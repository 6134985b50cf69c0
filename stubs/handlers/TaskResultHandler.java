// Stand-in for Google Play services' task failure listener dispatch (SDK not served by any registry): only what the app's files call.
package handlers;

/**
 * Told when a background task failed.
 */
public interface TaskResultHandler {

    /** Called with the error that stopped the task. */
    void handleFailure(Exception error);

    /** Holds the handler a queued failure report goes to. */
    class Holder {
        public TaskResultHandler handler;
    }
}
