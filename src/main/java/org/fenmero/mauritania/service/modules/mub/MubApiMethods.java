package org.fenmero.mauritania.service.modules.mub;

import aj.b_2;

import app.model.post.WpPost;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * WordPress REST post queries of the mub module (base URL from AppPrefs.getWpMubApiBaseUrl).
 * Every call limits the reply to the fields listed in _fields; page counts from 1.
 */
public interface MubApiMethods {

    String POSTS = "wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url";

    @GET(POSTS)
    b_2<List<WpPost>> getRecentPosts(
            @Query("include") String include,
            @Query("per_page") int perPage
    );

    @GET(POSTS)
    b_2<List<WpPost>> getPostsByIds(
            @Query("include") String include,
            @Query("per_page") int perPage
    );

    @GET(POSTS)
    b_2<List<WpPost>> getPosts(
            @Query("categories") String categories,
            @Query("categories_exclude") String categoriesExclude,
            @Query("orderby") String orderBy,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    @GET(POSTS)
    b_2<List<WpPost>> getPostsByFilter(
            @Query("exclude") String exclude,
            @Query("categories") String categories,
            @Query("categories_exclude") String categoriesExclude,
            @Query("orderby") String orderBy,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    @GET(POSTS)
    b_2<List<WpPost>> getPostsByTags(
            @Query("tags") String tags,
            @Query("exclude") String exclude,
            @Query("categories") String categories,
            @Query("orderby") String orderBy,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    @GET(POSTS)
    b_2<List<WpPost>> getPostsByTagsAndFilter(
            @Query("tags") String tags,
            @Query("exclude") String exclude,
            @Query("categories") String categories,
            @Query("categories_exclude") String categoriesExclude,
            @Query("orderby") String orderBy,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    @GET(POSTS)
    b_2<List<WpPost>> searchPosts(
            @Query("search") String search,
            @Query("orderby") String orderBy,
            @Query("categories") String categories,
            @Query("page") int page,
            @Query("per_page") int perPage
    );
}
