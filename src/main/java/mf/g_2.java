// Stands for okhttp3.Callback (obfuscated name): a onFailure, b onResponse.
package mf;

import java.io.IOException;

/**
 * Receives the outcome of an enqueued call, on the client's thread.
 */
public interface g_2 {

    /**
     * Called with the failure when no response was received.
     */
    void a(f_2 call, IOException e);

    /**
     * Receives the response whatever its status; check c() before reading y.
     */
    void b(f_2 call, g0_2 response);
}
