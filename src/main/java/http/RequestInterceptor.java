// Stands for okhttp3.Interceptor: sees each request and may change it or its response.
package http;

/**
 * Observes, changes or short-circuits requests and their responses.
 */
public interface RequestInterceptor {

    /** Handles the chain's request, usually by passing it on with chain.proceed. */
    HttpResponse intercept(Chain chain);

    /** The rest of the chain (a {@link httpchain.InterceptorChain}). */
    interface Chain {

        /**
         * The request that reaches this point, possibly changed by earlier interceptors.
         */
        HttpRequest request();

        /**
         * Sends the given request, which may differ from request(), to the next interceptor or the
         * network and returns its response.
         */
        HttpResponse proceed(HttpRequest request);
    }
}
