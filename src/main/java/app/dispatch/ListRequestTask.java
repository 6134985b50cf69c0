/*
 * Carries just the listener that will receive a key's items. The task holds no key or result
 * itself, so whoever completes it supplies both to onResult.
 */
package app.dispatch;

import java.util.List;

/**
 * A pending request for the items listed under a key. Its listener receives the answer; an empty
 * list is delivered when there is nothing to list (MainThreadTask kind 0).
 */
public final class ListRequestTask {
    public final Listener listener;

    public ListRequestTask(Listener listener) {
        this.listener = listener;
    }

    /** Receives the items listed under a key. */
    public interface Listener {
        void onResult(String key, List<?> items);
    }
}
