// Stand-in for Firebase components' Deferred (its DeferredHandler is ResultListener; SDK not served by any registry): only what the app's files call.
package app.callback;

import callbacks.Result;

/**
 * Callbacks for results handed over by a provider.
 */
public final class ResultCallback {

    private ResultCallback() {
    }

    /** Receives the result once it is provided. */
    public interface ResultListener {
        void onResult(Result result);
    }
}
