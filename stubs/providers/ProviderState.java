// Stand-in for Firebase components' OptionalProvider empty state (SDK not served by any registry): only what the app's files call.
package providers;

/**
 * The state of a result provider before its result is provided.
 */
public enum ProviderState {
    /** No result provided yet. */
    PENDING
}
