/*
 * Declares the remote feed requests as annotated interface methods, each returning a call wrapper
 * typed by its parsed response: single and batch feed lookups, and feed search with an optional
 * locale.
 */
package app.search.api;

import aj.b_2;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

import models.FeedDescription;
import fenrira.FeedSearchResponse;

import org.json.JSONArray;

public interface FenriraService {

    @GET("feeds/{feedId}")
    b_2<FeedDescription> fetchFeed(@Path("feedId") String feedId);

    @GET("search/feeds")
    b_2<FeedSearchResponse> searchFeedsWithLocale(@Query("query") String query, @Query("locale") String locale, @Query("count") int count);

    @GET("search/feeds")
    b_2<FeedSearchResponse> searchFeeds(@Query("query") String query, @Query("count") int count);

    /**
     * Ids travel as a JSON array in the POST body, not in the path.
     */
    @POST("feeds/.mget")
    b_2<List<FeedDescription>> fetchFeedsBatch(@Body JSONArray feedIds);
}
