// Stands for okhttp3.Response: a thin view that hands on to the wrapped response.
package http;

import okhttp3.Response;

/**
 * An HTTP response. body is null only for responses that never had one.
 */
public class HttpResponse {

    /**
     * The wrapped OkHttp response; code and message are read from it once, in the constructor.
     */
    public final Response response;
    public final int code;
    public final String message;
    /**
     * Wraps the response's one-shot body, so reading it consumes it for the wrapped response too.
     */
    public final ResponseBody body;

    public HttpResponse(Response response) {
        this.response = response;
        this.code = response.code();
        this.message = response.message();
        this.body = response.body() == null ? null : new mf.h0_2(response.body());
    }

    /** True for a status code in 200..299. */
    public boolean isSuccessful() {
        // For example, 204 is successful, while 304 and 404 are not.
        return response.isSuccessful();
    }
}
