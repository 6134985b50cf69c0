// Stands for okhttp3.HttpUrl (obfuscated name): g(url) is get(url).
package mf;

import http.HttpUrl;

/**
 * A URL under its minified names.
 */
public class w_2 extends HttpUrl {

    /**
     * Wraps an okhttp3.HttpUrl; j() reads it back through the superclass field url.
     */
    public w_2(okhttp3.HttpUrl url) {
        super(url);
    }

    /** The URL as a java.net.URI. */
    public java.net.URI j() {
        return url.uri();
    }

    /** The URL; throws IllegalArgumentException when it is not a valid http(s) URL. */
    public static w_2 g(String url) {
        // The cast needs HttpUrl.get to return a w_2 instance.
        return (w_2) HttpUrl.get(url);
    }
}
