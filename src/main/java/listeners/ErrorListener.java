/*
 * A one-method callback through which code reports an exception to whoever listens.
 */
package listeners;

/**
 * Told of a failure.
 */
public interface ErrorListener {
    void onError(Exception exception);
}
