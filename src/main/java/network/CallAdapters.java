// Stands for Retrofit's DefaultCallAdapterFactory: adapts API methods declared as aj.b_2 / ApiCall.
package network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import aj.b_2;
import aj.d_2;
import aj.z_2;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets API interface methods return {@link b_2} or {@link ApiCall}: each call is wrapped in a
 * {@link DelegatingCall} whose enqueued callbacks run on the main thread.
 */
public final class CallAdapters extends CallAdapter.Factory {

    /**
     * Retrofit asks each registered factory about every API method's return type; returning null
     * passes the method on to the next factory.
     */
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> raw = getRawType(returnType);
        // Only b_2 and ApiCall are claimed; any other raw type, such as List, is left to other
        // factories.
        if (raw != b_2.class && raw != ApiCall.class) {
            return null;
        }
        // A raw b_2 has no type argument to say what the body should become, so the method fails
        // as soon as Retrofit loads it.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Call return type must be parameterized as Call<Foo>");
        }
        // For b_2<List<Post>> this is List<Post>, the type the body converter must produce; for a
        // wildcard such as ? extends Foo it is Foo.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Object adapt(Call<Object> call) {
                // Every invocation of an API method gets its own wrapper around a fresh Retrofit
                // call.
                return new DelegatingCall<>(call);
            }
        };
    }

    /**
     * A Retrofit call under both the real and the obfuscated member names.
     */
    public static final class DelegatingCall<T> implements b_2<T> {

        public final Call<T> delegate;

        public DelegatingCall(Call<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public z_2<T> execute() throws IOException {
            // Blocks the calling thread. A Retrofit call runs only once, so a second execute or
            // enqueue on the same wrapper throws IllegalStateException.
            return new z_2<>(delegate.execute());
        }

        @Override
        public z_2<T> c() throws IOException {
            return execute();
        }

        @Override
        public void enqueue(ResponseCallback<T> callback) {
            // Retrofit's own callback thread is not relied on: CallHandler reposts each outcome to
            // the main looper.
            delegate.enqueue(new CallHandler(callback));
        }

        @Override
        public void B(final d_2<T> callback) {
            // Routes a d_2 callback through the ResponseCallback path, so it also runs on the main
            // thread; a receives the response and b the failure.
            enqueue(new ResponseCallback<T>() {
                @Override
                public void onResponse(ApiCall<T> call, ApiResponse<T> response) {
                    callback.a(DelegatingCall.this, (z_2<T>) response);
                }

                @Override
                public void onFailure(ApiCall<T> call, Throwable t) {
                    callback.b(DelegatingCall.this, t);
                }
            });
        }

        /**
         * Hands the outcome of the underlying call to the caller's callback on the main thread.
         */
        public final class CallHandler implements Callback<T> {

            /**
             * The wrapper that created this handler; it is passed to the callback in place of
             * Retrofit's own call.
             */
            public final DelegatingCall<T> outer = DelegatingCall.this;
            public final ResponseCallback<T> callback;

            public CallHandler(ResponseCallback<T> callback) {
                this.callback = callback;
            }

            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                // Posting to the main looper means the callback runs after the current main-thread
                // message has finished, even when the response arrives on that thread.
                new Handler(Looper.getMainLooper()).post(
                        () -> callback.onResponse(outer, new z_2<>(response)));
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(outer, t));
            }
        }
    }
}
