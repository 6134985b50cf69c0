/*
 * Lazily builds one shared client from the base URL stored in preferences, adds one interceptor,
 * and then asks that client for a PostApi service on every call.
 */
package app.net.api;

import aj.a0_2;

import android.content.Context;

import app.ads2.AppPrefs;
import app.api.PostApi;

/**
 * The Retrofit client
 */
public class ApiClient {

    public static aj.a0_2 retrofit;

    public static app.api.PostApi getApiService(Context context) {

        // The client is built only on the first call, so a base URL changed in preferences
        // afterwards has no effect on later calls.
        if (retrofit == null)
        {
            a0_2.b_2 builder = new a0_2.b_2();
            String apiBase = AppPrefs.getWpVideoApiBaseUrl(context);
            builder.a(apiBase);
            bj.a_2 interceptor = bj.a_2.c();
            builder.c.add(interceptor);
            retrofit = builder.b();
        }

        return retrofit.b(PostApi.class);

    }
}
