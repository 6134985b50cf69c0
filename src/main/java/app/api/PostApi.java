package app.api;

import cj.f_2;
import cj.s_2;
import cj.t_2;

import app.model.post.WpPost;

import java.util.List;

/**
 * WordPress REST post queries. Every call limits the reply to the fields listed in _fields, so
 * other WpPost fields stay unset.
 */
public interface PostApi {

    /**
     * Widest filter set. page counts from 1 in steps of per_page, so page 3 with per_page 10
     * starts at the 21st post.
     */
    @f_2(
            "wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url"
    )
    aj.b_2<List<WpPost>> fetchPosts(
            @t_2("tags") String tags,
            @t_2("exclude") String exclude,
            @t_2("categories") String categories,
            @t_2("categories_exclude") String categoriesExclude,
            @t_2("orderby") String orderBy,
            @t_2("page") int page,
            @t_2("per_page") int perPage
    );

    @f_2(
            "wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url"
    )
    aj.b_2<List<WpPost>> fetchPostsByCategory(
            @t_2("categories") String categories,
            @t_2("categories_exclude") String categoriesExclude,
            @t_2("orderby") String orderby,
            @t_2("page") int page,
            @t_2("per_page") int perPage
    );

    @f_2(
            "wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url"
    )
    aj.b_2<List<WpPost>> fetchPostsExcludingCategory(
            @t_2("exclude") String exclude,
            @t_2("categories") String categories,
            @t_2("categories_exclude") String categoriesExclude,
            @t_2("orderby") String orderby,
            @t_2("page") int page,
            @t_2("per_page") int perPage
    );

    /**
     * The server matches the search text. orderby and categories only narrow or order those
     * matches.
     */
    @f_2(
            "wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url"
    )
    aj.b_2<List<WpPost>> searchPosts(
            @t_2("search") String search,
            @t_2("orderby") String orderby,
            @t_2("categories") String categories,
            @t_2("page") int page,
            @t_2("per_page") int perPage
    );

    @f_2(
            "wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url"
    )
    aj.b_2<List<WpPost>> fetchPostsByTag(
            @t_2("tags") String tags,
            @t_2("exclude") String exclude,
            @t_2("categories") String categories,
            @t_2("orderby") String orderBy,
            @t_2("page") int page,
            @t_2("per_page") int perPage
    );

    @f_2(
            "wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url"
    )
    aj.b_2<List<WpPost>> fetchPostsExcluding(
            @t_2("exclude") String exclude,
            @t_2("categories") String categories,
            @t_2("orderby") String orderBy,
            @t_2("page") int page,
            @t_2("per_page") int perPage
    );

    /**
     * include lists post ids. Set per_page to at least the number of ids, or some of them are cut
     * off.
     */
    @f_2(
            "wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url"
    )
    aj.b_2<List<WpPost>> fetchIncludedPosts(
            @t_2("include") String include,
            @t_2("per_page") int perPage
    );

    /**
     * Here the id goes into the path, not the query, and the same field list applies.
     */
    @f_2(
            "wp-json/wp/v2/posts/{id}?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url"
    )
    aj.b_2<WpPost> fetchPost(
            @s_2("id") String id
    );
}
