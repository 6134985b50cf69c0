// Stands for okhttp3.ResponseBody: hands every read on to the wrapped body.
package http;

import okhttp3.MediaType;
import okio.BufferedSource;

/**
 * A response's body, readable once; closing it releases the connection.
 */
public class ResponseBody extends okhttp3.ResponseBody {

    /**
     * All reads go to this body and nothing is buffered here, so the one read the class allows is
     * spent on the delegate, whichever of the two objects does the reading.
     */
    public final okhttp3.ResponseBody delegate;

    public ResponseBody(okhttp3.ResponseBody delegate) {
        this.delegate = delegate;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        return delegate.source();
    }

    /** The whole body as text; same as string(). */
    public String readText() throws java.io.IOException {
        // string() reads through source(), and so through the delegate's stream; call it once, and
        // before the body is closed.
        return string();
    }
}
