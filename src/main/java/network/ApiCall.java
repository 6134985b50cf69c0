// Stands for retrofit2.Call, under the member names its callers use (execute, enqueue).
package network;

import java.io.IOException;

/**
 * One HTTP request to an API interface method, run once either way.
 */
public interface ApiCall<T> {

    /** Runs the request on this thread and returns its response. */
    ApiResponse<T> execute() throws IOException;

    /** Runs the request in the background; the callback runs on the main thread. */
    void enqueue(ResponseCallback<T> callback);
}
