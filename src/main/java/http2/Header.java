// Stands for okhttp3.internal.http2.Header: one header field of an HTTP/2 stream.
package http2;

/**
 * A header name and value, e.g. ":status" and "200".
 */
public final class Header {

    /**
     * OkHttp's header keeps the name and value as byte strings; name() and value() decode them as
     * UTF-8 on each call.
     */
    public final okhttp3.internal.http2.Header header;

    public Header(String name, String value) {
        this.header = new okhttp3.internal.http2.Header(name, value);
    }

    /** The name, e.g. ":path". */
    public String name() {
        return header.name.utf8();
    }

    /** The value. */
    public String value() {
        return header.value.utf8();
    }

    @Override
    public String toString() {
        // Uses OkHttp's text for the header.
        return header.toString();
    }
}
