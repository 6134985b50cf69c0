// Stands for retrofit2.Response (obfuscated name): a() is isSuccessful(), b the body.
package aj;

import network.ApiResponse;

import retrofit2.Response;

/**
 * A Retrofit response under its obfuscated member names.
 */
public class z_2<T> extends ApiResponse<T> {

    /** The converted body; null for an unsuccessful response. */
    public final T b;

    public z_2(Response<T> response) {
        super(response);
        // Taken once at construction, so b is the same object however often it is read.
        this.b = response.body();
    }

    /** True for a status code in 200..299. */
    public boolean a() {
        return isSuccessful();
    }
}
