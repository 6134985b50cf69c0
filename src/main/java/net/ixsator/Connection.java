// Stands for jsoup's org.jsoup.Connection: a request to fetch and parse one URL.
package net.ixsator;

import app.htmlnodes.HtmlDocument;

import java.io.IOException;

/**
 * A request that fetches a URL and parses the reply as HTML.
 */
public interface Connection {

    /** Sets the User-Agent header. */
    Connection userAgent(String userAgent);

    /** Sets the connect and read timeout, in milliseconds; 0 waits forever. */
    Connection timeout(int millis);

    /** Runs the request as a GET and parses the reply. */
    HtmlDocument get() throws IOException;
}
