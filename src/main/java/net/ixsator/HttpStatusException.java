package net.ixsator;

import java.io.IOException;

/**
 * Signals that an HTTP request resulted in a not OK HTTP response.
 */
public class HttpStatusException extends IOException {
    /**
     * Creates the exception with the status code and URL appended to the message.
     *
     * @param message error message
     * @param statusCode HTTP status code
     * @param url URL
     */
    public HttpStatusException(String message, int statusCode, String url) {
        // For example ("Fetch failed", 404, u) gives "Fetch failed. Status=404, URL=[u]".
        super(message + ". Status=" + statusCode + ", URL=[" + url + "]");
    }
}
