// Stands for okhttp3.EventListener: hears the steps of each call; it ignores all by default.
package http;

import okhttp3.EventListener;

/**
 * Listens to the events of calls.
 */
public abstract class HttpDispatcher extends EventListener {

    /** Gives the listener for a call. */
    public interface Factory {
        /**
         * Called with each call to get the listener for it, so a factory can give each call its
         * own listener state.
         */
        HttpDispatcher create(HttpCall call);
    }
}
