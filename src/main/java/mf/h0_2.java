// Stands for okhttp3.ResponseBody (obfuscated name): a() byteStream, B() string.
package mf;

import java.io.IOException;
import java.io.InputStream;

import http.ResponseBody;

/**
 * A response body under its minified names.
 */
public class h0_2 extends ResponseBody {

    public h0_2(okhttp3.ResponseBody delegate) {
        super(delegate);
    }

    /** The body as a stream. */
    public InputStream a() {
        // Streams the body without buffering all of it; use either this or B, not both, since each
        // uses up the single read.
        return byteStream();
    }

    /** The whole body as text. */
    public String B() throws IOException {
        // Buffers the entire body in memory, so it suits only bodies known to be small.
        return string();
    }
}
