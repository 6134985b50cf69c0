/*
 * Lazily builds one shared a0_2 from the base URL in AppPrefs, then hands out a PostApi
 * implementation from it on each call.
 */
package app.api2;

import aj.a0_2;

import android.content.Context;

import app.ads2.AppPrefs;
import app.api.PostApi;

import bj.a_2;

public class ApiClient {

    public static a0_2 retrofit = null;

    public static PostApi getService(Context context) {
        // Later calls reuse the cached instance and ignore whatever base URL the given context
        // would now supply.
        if (retrofit==null) {
            a0_2.b_2 builder = new a0_2.b_2();
            builder.a(AppPrefs.getWpMuvApiBaseUrl(context));
            builder.c.add(a_2.c());
            retrofit = builder.b();
        }
        return retrofit.b(PostApi.class);
    }
}
