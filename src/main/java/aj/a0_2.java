// Stands for retrofit2.Retrofit (obfuscated name): b(service) is create(service); b_2 its Builder.
package aj;

import java.util.ArrayList;
import java.util.List;

import network.CallAdapters;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A built Retrofit instance. Interfaces it creates may declare their calls as {@link b_2}
 * (or {@link network.ApiCall}); callbacks of enqueued calls run on the main thread.
 */
public final class a0_2 {

    /**
     * The built Retrofit, shared by every interface that b creates from it.
     */
    public final Retrofit retrofit;

    public a0_2(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    /** Creates an implementation of the API interface (Retrofit's create). */
    public <T> T b(Class<T> service) {
        // The returned object is a proxy, and each interface method becomes an HTTP call when
        // invoked. Interface problems such as a missing HTTP annotation throw when a method is
        // first used.
        return retrofit.create(service);
    }

    /** Retrofit.Builder: a(url) sets the base URL, c holds the converter factories, b() builds. */
    public static final class b_2 {

        /** Converter factories, tried in order. */
        public final List<Converter.Factory> c = new ArrayList<>();

        /**
         * Set only through a, and read when b runs.
         */
        private String baseUrl;

        public b_2 a(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /** Builds the instance; throws IllegalArgumentException for a missing or bad base URL. */
        public a0_2 b() {
            // Retrofit rejects a base URL whose path does not end in a slash.
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl);
            // Added before the converters. Retrofit tries this factory ahead of its built-in call
            // adapters for each method's return type.
            builder.addCallAdapterFactory(new CallAdapters());
            // Order matters: the first factory that can handle a type wins, so a general factory
            // placed before a narrower one takes types the narrower one would have handled.
            for (Converter.Factory factory : c) {
                builder.addConverterFactory(factory);
            }
            // c is read only now, so factories added after b() do not reach the built instance.
            // Each call to b() builds a new Retrofit.
            return new a0_2(builder.build());
        }
    }
}
