// Stands for okhttp3.Request (obfuscated name); a_2 its Builder (h url, g tag, d method, b build).
package mf;

import java.util.Map;

import http.HttpRequest;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request under its minified names.
 */
public class d0_2 extends HttpRequest {

    /**
     * Wraps an OkHttp request that was built elsewhere.
     */
    public d0_2(Request request) {
        super(request);
    }

    @SuppressWarnings("rawtypes")
    public d0_2(w_2 url, String method, v_2 headers, RequestBody body, Map tags) {
        // The parts go straight to HttpRequest; tags is a raw Map, so its key and value types are
        // not checked here.
        super(url, method, headers, body, tags);
    }

    /** Request.Builder (obfuscated name). */
    public static class a_2 extends HttpRequest.Builder {

        /** Sets the URL. */
        public a_2 h(String url) {
            // Each setter returns this so calls can be chained, e.g. new a_2().h(url).d("GET",
            // null).b().
            url(url);
            return this;
        }

        /** Attaches the tag under its type. */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public a_2 g(Class type, Object tag) {
            // The tag is stored under type, so a later read by that class finds it.
            tag(type, tag);
            return this;
        }

        /** Sets the method and body. */
        public a_2 d(String method, RequestBody body) {
            method(method, body);
            return this;
        }

        public d0_2 b() {
            // build() must produce a d0_2 for this cast to succeed; any other request type throws
            // ClassCastException here.
            return (d0_2) build();
        }
    }
}
