// Stands for okhttp3.JavaNetCookieJar: a cookie jar over a java.net.CookieHandler.
package http;

import java.io.IOException;
import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Stores and sends cookies through a CookieHandler such as java.net.CookieManager.
 */
public final class CookieHandlerJar implements CookieJar {

    /**
     * Owns the actual storage; this jar only converts between OkHttp cookies and the header maps
     * the handler takes.
     */
    public final CookieHandler cookieHandler;

    public CookieHandlerJar(CookieHandler cookieHandler) {
        this.cookieHandler = cookieHandler;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<String> headers = new ArrayList<>();
        for (Cookie cookie : cookies) {
            // Cookie.toString gives the Set-Cookie header form, with attributes such as domain and
            // path, which the handler parses back.
            headers.add(cookie.toString());
        }
        try {
            // All of the response's cookies go in one put, under the single "Set-Cookie" key the
            // handler reads.
            cookieHandler.put(url.uri(), Collections.singletonMap("Set-Cookie", headers));
        } catch (IOException ignored) {
            // A cookie the handler can't store is dropped.
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        Map<String, List<String>> found;
        try {
            // No request headers are passed in, so the handler picks cookies from the URI alone.
            found = cookieHandler.get(url.uri(), Collections.<String, List<String>>emptyMap());
        } catch (IOException e) {
            // A handler failure gives the request no cookies instead of failing the call.
            return Collections.emptyList();
        }
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : found.entrySet()) {
            String key = entry.getKey();
            // Only the Cookie and Cookie2 entries carry cookies to send, and any other key the
            // handler returns is skipped.
            if (!"Cookie".equalsIgnoreCase(key) && !"Cookie2".equalsIgnoreCase(key)) {
                continue;
            }
            for (String header : entry.getValue()) {
                // One header such as "a=1; b=2" is split into "a=1" and "b=2" and each is parsed
                // on its own, so domain and path come from url.
                for (String pair : header.split(";")) {
                    Cookie cookie = Cookie.parse(url, pair.trim());
                    // A pair OkHttp cannot parse comes back as null and is dropped, so one bad
                    // pair does not lose the others.
                    if (cookie != null) {
                        cookies.add(cookie);
                    }
                }
            }
        }
        return cookies;
    }
}
