// Stands for okhttp3.internal.connection.RealCall: runs one call of a client.
package app.net.route;

import java.io.IOException;

import http.HttpCall;
import http.HttpResponse;

import okhttp3.Call;

/**
 * A client's call for one request; execute() runs it on this thread.
 */
public class RequestExecutor implements HttpCall {

    /**
     * The OkHttp call that this wraps. It can be executed only once.
     */
    public final Call call;

    public RequestExecutor(Call call) {
        this.call = call;
    }

    /** Runs the request and returns its response (a {@link mf.g0_2}). */
    public HttpResponse execute() throws IOException {
        // Blocks until the response arrives. A network failure or cancel throws IOException, and
        // executing the same call a second time throws IllegalStateException.
        return new mf.g0_2(call.execute());
    }
}
