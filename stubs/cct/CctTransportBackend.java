package cct;

// Stand-in for Google datatransport's CctTransportBackend: the dispatcher posts its requests (SDK not served by any registry): only what the app's files call.
public class CctTransportBackend {
    /** Read timeout in milliseconds. */
    public int readTimeout = 40000;
    public encoders.DataEncoder dataEncoder;

    /** A request to the backend. */
    public static final class HttpRequest {
        public final java.net.URL url;
        public final model.BatchedLogRequest requestBody;
        public final String apiKey;

        public HttpRequest(java.net.URL url, model.BatchedLogRequest requestBody, String apiKey) {
            this.url = url;
            this.requestBody = requestBody;
            this.apiKey = apiKey;
        }
    }

    /** A backend response: status, redirect and wait before the next request. */
    public static final class HttpResponse {
        public final int code;
        public final java.net.URL redirectUrl;
        public final long nextRequestMillis;

        public HttpResponse(int code, java.net.URL redirectUrl, long nextRequestMillis) {
            this.code = code;
            this.redirectUrl = redirectUrl;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
