// Stands for okhttp3.OkHttpClient (obfuscated name): a(request) newCall, s the dispatcher.
package mf;

import http.HttpClient;
import http.HttpRequest;

import okhttp3.OkHttpClient;

/**
 * A client under its minified member names; every client the app builds is one.
 */
public class b0_2 extends HttpClient {

    /** The dispatcher: f(n) sets the most concurrent calls. */
    public final Limits s;

    public b0_2(HttpClient.Builder builder) {
        super(builder);
        // Each client gets its own Limits, an inner class that acts on the dispatcher this client
        // inherits from HttpClient.
        this.s = new Limits();
    }

    /** A call for the request. */
    public f_2 a(HttpRequest request) {
        // The same call newCall makes.
        return newCall(request);
    }

    /** OkHttpClient.Builder (obfuscated name). */
    public static class a_2 extends HttpClient.Builder {

        public a_2() {
            // Starts from a default OkHttpClient, so options that are never set keep OkHttp's
            // defaults.
            super(new OkHttpClient());
        }
    }

    /** The dispatcher's limits. */
    public final class Limits {

        /** Sets the most calls run at once. */
        public void f(int maxRequests) {
            // Changes this client's dispatcher, so the limit applies to every call the client runs
            // from then on.
            dispatcher.setMaxRequests(maxRequests);
        }
    }
}
