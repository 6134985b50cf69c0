// Stands for okhttp3.HttpUrl: a thin view that hands on to the wrapped URL.
package http;

/**
 * An http or https URL.
 */
public class HttpUrl {

    /**
     * The wrapped OkHttp URL, already parsed and checked.
     */
    public final okhttp3.HttpUrl url;

    public HttpUrl(okhttp3.HttpUrl url) {
        this.url = url;
    }

    /** The URL; throws IllegalArgumentException when it is not a valid http(s) URL. */
    public static HttpUrl get(String url) {
        return new mf.w_2(okhttp3.HttpUrl.get(url));
    }

    /** The URL, or null when it is not a valid http(s) URL. */
    public static HttpUrl parse(String url) {
        okhttp3.HttpUrl parsed = okhttp3.HttpUrl.parse(url);
        // A null result means the string was not a valid http or https URL; no exception is
        // thrown.
        return parsed == null ? null : new mf.w_2(parsed);
    }

    @Override
    public String toString() {
        // OkHttp's form of the URL, with the scheme and host in lower case.
        return url.toString();
    }
}
