// Stands for okhttp3.Headers (obfuscated name); a_2 its Builder (c build).
package mf;

import http.Headers;

/**
 * Headers under their minified names.
 */
public class v_2 extends Headers {

    /**
     * Wraps an existing okhttp3.Headers through the http.Headers superclass.
     */
    public v_2(okhttp3.Headers headers) {
        super(headers);
    }

    /** Headers from alternating names and values; the second argument is not read. */
    public v_2(String[] namesAndValues, Object unused) {
        super(namesAndValues, unused);
    }

    /** Headers.Builder (obfuscated name). */
    public static class a_2 extends Headers.Builder {

        /**
         * Returns build()'s result typed as v_2; the cast fails with ClassCastException for any
         * other Headers.
         */
        public v_2 c() {
            return (v_2) build();
        }
    }
}
