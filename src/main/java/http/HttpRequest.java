// Stands for okhttp3.Request: a thin view that hands on to the wrapped request.
package http;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * An HTTP request: URL, method, headers and an optional body.
 */
public class HttpRequest {

    /**
     * The wrapped OkHttp request, which is immutable; the fields below are read from it once, in
     * the constructor.
     */
    public final Request request;
    public final HttpUrl url;
    public final String method;
    public final Headers headers;
    /**
     * Null for requests without a body, such as a plain GET.
     */
    public final RequestBody body;

    public HttpRequest(Request request) {
        this.request = request;
        this.url = new mf.w_2(request.url());
        this.method = request.method();
        this.headers = new mf.v_2(request.headers());
        this.body = request.body();
    }

    /** A request from its parts; tags map a type to the tag of that type. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public HttpRequest(HttpUrl url, String method, Headers headers, RequestBody body, Map tags) {
        // The map's keys are the classes the tags are stored under, and its values are the tags.
        this(new Request(url.url, method, headers.headers, body, tags));
    }

    /** Builds requests; a new builder makes a GET. */
    public static class Builder {

        public final Request.Builder builder;

        public Builder() {
            // OkHttp's new builder starts with method GET and no URL.
            this.builder = new Request.Builder();
        }

        /** A builder that starts from the request. */
        public Builder(HttpRequest request) {
            // newBuilder copies the request's parts, so changes here leave the source request as
            // it was.
            this.builder = request.request.newBuilder();
        }

        /** Sets the URL; throws IllegalArgumentException for an invalid one. */
        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        /** Sets the header, replacing any of the same name. */
        public Builder header(String name, String value) {
            builder.header(name, value);
            return this;
        }

        /** Adds the header, keeping any of the same name. */
        public Builder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        /** Sets the method and body (null for GET and HEAD). */
        public Builder method(String method, RequestBody body) {
            // OkHttp throws IllegalArgumentException when GET or HEAD gets a body or when a method
            // such as POST gets none.
            builder.method(method, body);
            return this;
        }

        /** Attaches the tag under its type. */
        public <T> Builder tag(Class<? super T> type, T tag) {
            // A null tag removes any tag stored under that type.
            builder.tag(type, tag);
            return this;
        }

        public HttpRequest build() {
            // Throws IllegalStateException when no URL has been set.
            return new mf.d0_2(builder.build());
        }
    }
}
