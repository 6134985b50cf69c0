/*
 * Gives every caller one shared Service for Blogger post queries. getInstance builds it lazily
 * under the class lock, taking the base URL from remote config or else the public endpoint. Later
 * calls return the same object, so a config change after the first call has no effect while the
 * field stays set.
 */
package app.network.blogger;

import aj.a0_2;
import aj.b_2;

import android.text.TextUtils;

import app.model.blogger.BloggerFeed;
import app.model.blogger.BloggerPost;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The Blogger API v3 client. Its base URL comes from remote config ("api_blogger_base_url"), with
 * the public API as fallback; the service is built on the first call and shared after that.
 */
public final class BloggerApi {

    public static Service service;

    /**
     * No instances are made; only the static members are used.
     */
    private BloggerApi() {
    }

    /** The shared service; the base URL is read on the first call only. */
    public static synchronized Service getInstance() {
        // Concurrent first calls are serialized by the class lock, so only one service is built.
        if (service == null) {
            a0_2.b_2 builder = new a0_2.b_2();
            String baseUrl = xc.b_2.c().e("api_blogger_base_url");
            // A blank value falls back to the public API. A non-blank value is used untrimmed.
            builder.a(TextUtils.isEmpty(baseUrl == null ? "" : baseUrl.trim())
                    ? "https://www.googleapis.com/blogger/v3/" : baseUrl);
            builder.c.add(bj.a_2.c());
            service = builder.b().b(Service.class);
        }
        return service;
    }

    /**
     * Blogger post queries. orderBy is "published" or "updated"; labels is a comma-separated
     * list; a page token continues the list where the previous page ended.
     */
    public interface Service {

        /**
         * Both ids become path segments, and key is sent as the key query parameter.
         */
        @GET("blogs/{blogId}/posts/{postId}")
        b_2<BloggerPost> getPost(@Path("blogId") String blogId, @Path("postId") String postId,
                @Query("key") String key);

        /** The post at the given path of the blog, e.g. "/2024/01/title.html". */
        @GET("blogs/{blogId}/posts/bypath")
        b_2<BloggerPost> getPostByPath(@Path("blogId") String blogId, @Query("path") String path,
                @Query("key") String key);

        @GET("blogs/{blogId}/posts")
        b_2<BloggerFeed> getPosts(@Path("blogId") String blogId, @Query("labels") String labels,
                @Query("orderBy") String orderBy, @Query("maxResults") int maxResults,
                @Query("key") String key);

        /**
         * Same query as getPosts plus pageToken. A null token is left out, which yields the first
         * page again.
         */
        @GET("blogs/{blogId}/posts")
        b_2<BloggerFeed> getPostsPage(@Path("blogId") String blogId,
                @Query("labels") String labels, @Query("orderBy") String orderBy,
                @Query("pageToken") String pageToken, @Query("maxResults") int maxResults,
                @Query("key") String key);

        /** Posts matching the search text q. */
        @GET("blogs/{blogId}/posts/search")
        b_2<BloggerFeed> searchPosts(@Path("blogId") String blogId, @Query("q") String q,
                @Query("labels") String labels, @Query("orderBy") String orderBy,
                @Query("maxResults") int maxResults, @Query("key") String key);

        /**
         * Search counterpart of getPostsPage, continuing searchPosts with its nextPageToken.
         */
        @GET("blogs/{blogId}/posts/search")
        b_2<BloggerFeed> searchPostsPage(@Path("blogId") String blogId, @Query("q") String q,
                @Query("labels") String labels, @Query("orderBy") String orderBy,
                @Query("pageToken") String pageToken, @Query("maxResults") int maxResults,
                @Query("key") String key);
    }
}
