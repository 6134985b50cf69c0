// Stand-in for Firebase components' Deferred (SDK not served by any registry): only what the app's files call.
package inject;

/**
 * A component that may become available later.
 */
public interface Deferred {

    /** Told when the deferred component is available. */
    interface DeferredHandler {
        void handle(Provider provider);
    }
}
