// Stands for okhttp3.Headers: a thin view that hands on to the wrapped headers.
package http;

/**
 * The header fields of a request or response, in order.
 */
public class Headers {

    /**
     * The wrapped OkHttp headers, which every other value here is read from.
     */
    public final okhttp3.Headers headers;

    public Headers(okhttp3.Headers headers) {
        this.headers = headers;
    }

    /** Headers from alternating names and values; the second argument is not read. */
    public Headers(String[] namesAndValues, Object unused) {
        // okhttp3.Headers.of throws IllegalArgumentException for an odd count or for a null or
        // malformed name or value.
        this(okhttp3.Headers.of(namesAndValues));
    }

    /** Collects header fields. */
    public static class Builder {

        /**
         * Collects fields until build is called; each build copies what has been collected so far.
         */
        public final okhttp3.Headers.Builder builder = new okhttp3.Headers.Builder();

        public Headers build() {
            return new mf.v_2(builder.build());
        }
    }
}
