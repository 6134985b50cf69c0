// Stands for okhttp3.OkHttpClient: it is one, built from the settings of its Builder.
package http;

import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * An OkHttp client that also takes {@link HttpRequest}s. dispatcher and requestQueue are its
 * dispatcher (the limits on concurrent calls).
 */
public class HttpClient extends OkHttpClient {

    /**
     * Read from the built client, so it is the dispatcher that actually runs this client's calls.
     */
    public final Dispatcher dispatcher;

    /** Same as {@link #dispatcher}. */
    public final Dispatcher requestQueue;

    public HttpClient(Builder builder) {
        super(builder.toOkHttp());
        // Set after super has built the client, because dispatcher() reads the built settings.
        this.dispatcher = dispatcher();
        this.requestQueue = this.dispatcher;
    }

    /** A call for the request (a {@link qf.d_2}, also an {@link app.net.route.RequestExecutor}). */
    public qf.d_2 newCall(HttpRequest request) {
        // The plain OkHttp call is wrapped in qf.d_2; each call runs once.
        return new qf.d_2(newCall(request.request));
    }

    /**
     * The settings a client is built from: cookie jar, interceptors (added after the base
     * client's) and the connect and read timeouts in milliseconds.
     */
    public static class Builder {

        /**
         * Starts as a newBuilder of the source client, so settings not exposed here, such as the
         * dispatcher and connection pool, carry over.
         */
        public final OkHttpClient.Builder base;
        public CookieJar cookieJar;
        public final List<RequestInterceptor> interceptors = new ArrayList<>();
        public int connectTimeout;
        public int readTimeout;

        /** Settings that start as the client's. */
        public Builder(OkHttpClient client) {
            // The cookie jar and both timeouts are read out so they can be changed before toOkHttp
            // applies them back onto base.
            this.base = client.newBuilder();
            this.cookieJar = client.cookieJar();
            this.connectTimeout = client.connectTimeoutMillis();
            this.readTimeout = client.readTimeoutMillis();
        }

        /** OkHttp's builder with these settings. */
        public OkHttpClient.Builder toOkHttp() {
            // Writes the current fields onto base, replacing what base held for the cookie jar and
            // timeouts.
            base.cookieJar(cookieJar)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS);
            for (final RequestInterceptor interceptor : interceptors) {
                // Each RequestInterceptor becomes an OkHttp interceptor that wraps the chain in an
                // InterceptorChain and returns the OkHttp response behind the result.
                base.addInterceptor(chain -> {
                    try {
                        return interceptor.intercept(new httpchain.InterceptorChain(chain)).response;
                    } catch (UncheckedIOException e) {
                        // The app's intercept cannot throw IOException, so I/O failures arrive
                        // wrapped; rethrowing the cause lets OkHttp treat them as I/O failures.
                        throw e.getCause();
                    }
                });
            }
            // Once added to base they stay there, so clearing keeps a second toOkHttp from adding
            // the same interceptors twice; interceptors added afterwards are added on the next
            // call.
            interceptors.clear();
            return base;
        }
    }
}
