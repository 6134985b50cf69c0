package app.youtube.api;

import aj.a0_2;

import android.text.TextUtils;

public class ApiClient {
    /**
     * Built on the first call and shared after that. The field is public, so other code can read
     * it or replace it.
     */
    public static a0_2 retrofit;

    public static YoutubeApi getYoutubeApi() {

        if (retrofit == null) {
            a0_2.b_2 builder = new a0_2.b_2();
            // the base url comes from remote config, with the public API as fallback
            String baseUrl = xc.b_2.c().e("api_youtube_base_url");
            // A blank or whitespace-only value falls back to the public API. A non-blank value is
            // used untrimmed.
            builder.a(TextUtils.isEmpty(baseUrl.trim()) ? "https://www.googleapis.com/youtube/v3/" : baseUrl);
            bj.a_2 converterFactory = bj.a_2.c();
            builder.c.add(converterFactory);
            retrofit = builder.b();
        }

        return retrofit.b(YoutubeApi.class);
    }
}
