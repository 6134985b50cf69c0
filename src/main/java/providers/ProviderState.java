package providers;

/**
 * The state of a result provider before its result is provided.
 */
public enum ProviderState {
    /** No result provided yet. */
    PENDING
}
