/*
 * Builds one shared client on the first getService call, from a remotely configured endpoint with
 * a built-in fallback, and reuses it for every later service request.
 */
package app.search.api;

import aj.a0_2;

import android.text.TextUtils;

import config.RemoteConfig;

public class FenriraClient {

    public static a0_2 retrofit;

    public static FenriraService getService() {
        if (retrofit == null) {
            final a0_2.b_2 builder = new a0_2.b_2();
            final String endpoint = RemoteConfig.getInstance().getString("api_fenrira_base_url");
            // A blank or whitespace-only setting selects the default; any other value is passed
            // untrimmed.
            builder.a(TextUtils.isEmpty(endpoint.trim()) ? "https://fenrira.com/v3/" : endpoint);
            final bj.a_2 logging = bj.a_2.c();
            builder.c.add(logging);
            retrofit = builder.b();
        }
        return retrofit.b(FenriraService.class);
    }
}
