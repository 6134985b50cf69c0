/*
 * Hands out the mub module's PostApi from one client, built lazily with the base URL from app
 * preferences and then kept in a static field.
 */
package app.network;

import aj.a0_2;

import android.content.Context;

import app.ads2.AppPrefs;
import app.api.PostApi;

/**
 * The Retrofit client of the mub module's WordPress REST API.
 */
public class RetrofitProvider {

    public static a0_2 retrofit;

    /**
     * Built once and cached in the static field, so the base URL read on the first call is kept
     * for every later call until the field is cleared.
     */
    public static PostApi createService(Context context) {
        if (retrofit == null) {
            a0_2.b_2 builder = new a0_2.b_2();
            builder.a(AppPrefs.getWpMubApiBaseUrl(context));
            builder.c.add(bj.a_2.c());
            retrofit = builder.b();
        }
        // The service is requested from the cached client on every call. Only the client is
        // cached.
        return retrofit.b(PostApi.class);
    }
}
