// Stands for retrofit2.Response: the HTTP response of an ApiCall with its converted body.
package network;

import retrofit2.Response;

/**
 * The outcome of an {@link ApiCall}: the status and, for a successful response, the body.
 */
public class ApiResponse<T> {

    /** The converted body; null for an unsuccessful response. */
    public final T body;

    /**
     * The wrapped Retrofit response; isSuccessful asks it on every call, while the body is read
     * from it only once.
     */
    public final Response<T> response;

    /**
     * The response must not be null: the body read below would throw NullPointerException.
     */
    public ApiResponse(Response<T> response) {
        this.response = response;
        this.body = response.body();
    }

    /** True for a status code in 200..299. */
    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    /** The converted body; null for an unsuccessful response. */
    public T body() {
        return body;
    }
}
