package callbacks;

/**
 * A result handed once from a provider to its listener.
 */
public interface Result {
}
