package app.api;

import aj.a0_2;

import android.content.Context;
import android.preference.PreferenceManager;

public class ApiClient {

    public static a0_2 retrofit;

    /**
     * The client is built on the first call only and kept in a static field. The base URL
     * preference is read once, so later changes to it have no effect.
     */
    public static PostApi getPostApi(Context context) {
        if (retrofit == null) {

            String baseUrl = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("module_api_base_url", "");

            a0_2.b_2 builder = new a0_2.b_2();
            builder.a(baseUrl);
            builder.c.add( bj.a_2.c());
            retrofit = builder.b();
        }
        return retrofit.b(PostApi.class);
    }

    /**
     * The client built by {@link #getInstance(Context)}; setting it to null makes its next call
     * build a new client with the current base URL.
     */
    public static a0_2 instance;

    /** As {@link #getPostApi(Context)}, but rebuilds the client after instance was cleared. */
    public static PostApi getInstance(Context context) {
        if (instance == null) {
            retrofit = null;
        }
        PostApi api = getPostApi(context);
        instance = retrofit;
        return api;
    }
}
