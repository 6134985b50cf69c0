// Stands for retrofit2.Callback (obfuscated name): a is onResponse, b is onFailure.
package aj;

/**
 * Receives the outcome of an enqueued {@link b_2}.
 */
public interface d_2<T> {

    /** Any HTTP response, successful or not. */
    void a(b_2<T> call, z_2<T> response);

    /** A network failure or an unreadable body. */
    void b(b_2<T> call, Throwable t);
}
