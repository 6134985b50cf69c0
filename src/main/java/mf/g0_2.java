// Stands for okhttp3.Response (obfuscated name): c() isSuccessful, v the code, y the body.
package mf;

import http.HttpResponse;

import okhttp3.Response;

/**
 * A response under its minified names.
 */
public class g0_2 extends HttpResponse {

    /** The status code. */
    public final int v;

    /** The body. */
    public final h0_2 y;

    public g0_2(Response response) {
        super(response);
        // Copied at construction from the fields HttpResponse sets, so v and y stay fixed
        // afterward.
        this.v = code;
        // A cast, so HttpResponse must have wrapped the body as an h0_2.
        this.y = (h0_2) body;
    }

    /** True for a status code in 200..299. */
    public boolean c() {
        return isSuccessful();
    }
}
