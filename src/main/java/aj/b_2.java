// Stands for retrofit2.Call (obfuscated name): c() is execute(), B(callback) is enqueue(callback).
package aj;

import java.io.IOException;

import network.ApiCall;

/**
 * A Retrofit call under its obfuscated member names.
 */
public interface b_2<T> extends ApiCall<T> {

    /** Runs the request on this thread and returns its response. */
    z_2<T> c() throws IOException;

    /** Runs the request in the background; the callback runs on the main thread. */
    void B(d_2<T> callback);
}
