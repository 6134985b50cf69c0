// Stands for jsoup's org.jsoup.helper.HttpConnection: builds the request, then hands on to
// org.jsoup.Jsoup.connect to run it.
package app.htmlhelper;

import app.htmlnodes.HtmlDocument;

import net.ixsator.Connection;
import net.ixsator.HttpStatusException;
import net.ixsator.UnsupportedMimeTypeException;

import org.jsoup.Jsoup;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A jsoup connection. Settings go into {@link #request}; {@link #get()} runs it.
 */
public class HttpConnection implements Connection {

    /**
     * Holds one request per connection object; every setter writes here and get() reads it.
     */
    public final Request request = new Request();

    /** The URL with spaces escaped, as the request line needs it. */
    public static URL encodeUrl(URL url) {
        try {
            // Only spaces are escaped, e.g. a path "a b" becomes a%20b; if re-parsing fails the
            // original URL comes back.
            return new URL(url.toExternalForm().replace(" ", "%20"));
        } catch (MalformedURLException e) {
            return url;
        }
    }

    @Override
    public HttpConnection userAgent(String userAgent) {
        // Goes through header(), so a later call replaces the earlier agent.
        request.header("User-Agent", userAgent);
        return this;
    }

    @Override
    public HttpConnection timeout(int millis) {
        request.timeout = millis;
        return this;
    }

    /**
     * Runs the request as a GET and parses the reply as HTML. Throws HttpStatusException for a
     * status outside 200..399 unless ignoreHttpErrors, and UnsupportedMimeTypeException for a
     * non-HTML reply unless ignoreContentType.
     */
    @Override
    public HtmlDocument get() throws IOException {
        // request.url must be set before get(); a new jsoup connection is built on every call.
        org.jsoup.Connection connection = Jsoup.connect(request.url.toExternalForm())
                .timeout(request.timeout)
                .ignoreHttpErrors(request.ignoreHttpErrors)
                .ignoreContentType(request.ignoreContentType);
        // Headers are sent in the order they were first set.
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            connection.header(header.getKey(), header.getValue());
        }
        try {
            return new dg.f_2(connection.get());
        } catch (org.jsoup.HttpStatusException e) {
            // jsoup's own exceptions are thrown again as the net.ixsator types with their status
            // code, MIME type and URL; other IOExceptions pass through unchanged.
            throw new HttpStatusException("HTTP error fetching URL", e.getStatusCode(), e.getUrl());
        } catch (org.jsoup.UnsupportedMimeTypeException e) {
            throw new UnsupportedMimeTypeException("Unhandled content type", e.getMimeType(),
                    e.getUrl());
        }
    }

    /**
     * The request's settings.
     */
    public static class Request {

        public URL url;
        /**
         * In milliseconds, so 30 seconds until timeout() changes it.
         */
        public int timeout = 30000;
        public boolean ignoreHttpErrors;
        public boolean ignoreContentType;
        /**
         * LinkedHashMap keeps first-insertion order even when put replaces a value; keys are
         * case-sensitive, so User-Agent and user-agent stay separate.
         */
        public final Map<String, String> headers = new LinkedHashMap<>();

        /** Sets the URL to fetch. */
        public Request url(URL url) {
            this.url = url;
            return this;
        }

        /** Sets a header, replacing one of the same name. */
        public Request header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
