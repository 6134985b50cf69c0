/*
 * Declares the HTTP GET requests the app sends to a WordPress REST posts endpoint, and
 * ApiClient.getPostApi and getInstance return implementations of this interface. Every path is
 * relative, so it resolves against the URL stored in the module_api_base_url preference. Each
 * listing method narrows posts by a different mix of tag, category, search and include or exclude
 * filters, while fetchPost loads one post by id. All requests share the same _fields list, so each
 * WpPost comes back with only id, date, link, title, content, format, categories, tags and
 * jetpack_featured_media_url filled.
 */
package app.api;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import app.model.post.WpPost;

import java.util.List;

public interface PostApi {

    @GET(
            "wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url"
    )
    aj.b_2<List<WpPost>> fetchPosts(
            @Query("tags") String tags,
            @Query("exclude") String exclude,
            @Query("categories") String categories,
            @Query("categories_exclude") String categoriesExclude,
            @Query("orderby") String orderBy,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    @GET(
            "wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url"
    )
    aj.b_2<List<WpPost>> fetchPostsByCategory(
            @Query("categories") String categories,
            @Query("categories_exclude") String categoriesExclude,
            @Query("orderby") String orderby,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    @GET(
            "wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url"
    )
    aj.b_2<List<WpPost>> fetchPostsExcludingCategory(
            @Query("exclude") String exclude,
            @Query("categories") String categories,
            @Query("categories_exclude") String categoriesExclude,
            @Query("orderby") String orderby,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    @GET(
            "wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url"
    )
    aj.b_2<List<WpPost>> searchPosts(
            @Query("search") String search,
            @Query("orderby") String orderby,
            @Query("categories") String categories,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    @GET(
            "wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url"
    )
    aj.b_2<List<WpPost>> fetchPostsByTag(
            @Query("tags") String tags,
            @Query("exclude") String exclude,
            @Query("categories") String categories,
            @Query("orderby") String orderBy,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    @GET(
            "wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url"
    )
    aj.b_2<List<WpPost>> fetchPostsExcluding(
            @Query("exclude") String exclude,
            @Query("categories") String categories,
            @Query("orderby") String orderBy,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    /**
     * Sends no page parameter, so the posts are picked only by the include value, and perPage sets
     * how many come back in one response.
     */
    @GET(
            "wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url"
    )
    aj.b_2<List<WpPost>> fetchIncludedPosts(
            @Query("include") String include,
            @Query("per_page") int perPage
    );

    /**
     * The id string replaces {id} in the path, so the response is a single post object rather than
     * a list.
     */
    @GET(
            "wp-json/wp/v2/posts/{id}?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url"
    )
    aj.b_2<WpPost> fetchPost(
            @Path("id") String id
    );
}
