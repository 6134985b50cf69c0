// Stands for okhttp3.Call: a request ready to run once.
package http;

/**
 * A call made by a client for one request.
 */
public interface HttpCall {
}
