// Stands for retrofit2.Callback, under the member names its callers use.
package network;

/**
 * Receives the outcome of an enqueued {@link ApiCall}, on the main thread.
 */
public interface ResponseCallback<T> {

    /** Any HTTP response, successful or not. */
    void onResponse(ApiCall<T> call, ApiResponse<T> response);

    /** A network failure or an unreadable body. */
    void onFailure(ApiCall<T> call, Throwable t);
}
