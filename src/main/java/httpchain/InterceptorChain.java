// Stands for okhttp3.internal.http.RealInterceptorChain: hands on to OkHttp's chain.
package httpchain;

import java.io.IOException;
import java.io.UncheckedIOException;

import http.HttpRequest;
import http.HttpResponse;
import http.RequestInterceptor;

import okhttp3.Interceptor;

/**
 * The chain an interceptor passes its request on to. A failure of the rest of the chain leaves
 * proceed as an UncheckedIOException, which the client turns back into the IOException.
 */
public final class InterceptorChain implements RequestInterceptor.Chain {

    /**
     * OkHttp's chain; proceed hands the wrapped request to it and wraps what comes back.
     */
    public final Interceptor.Chain chain;

    /** The request as it reached this interceptor. */
    public final HttpRequest request;

    public InterceptorChain(Interceptor.Chain chain) {
        this.chain = chain;
        // Wrapped once here, so request() returns the same object on every call.
        this.request = new HttpRequest(chain.request());
    }

    @Override
    public HttpRequest request() {
        return request;
    }

    @Override
    public HttpResponse proceed(HttpRequest request) {
        try {
            // Passes on the OkHttp request inside the wrapper and wraps the response as a g0_2,
            // which copies the code and body when it is built.
            return new mf.g0_2(chain.proceed(request.request));
        } catch (IOException e) {
            // proceed declares no IOException, so the checked failure travels unchecked with the
            // original exception as its cause.
            throw new UncheckedIOException(e);
        }
    }
}
