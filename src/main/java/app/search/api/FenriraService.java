package app.search.api;

import aj.b_2;
import cj.a_2;
import cj.f_2;
import cj.o_2;
import cj.s_2;
import cj.t_2;

import java.util.List;

import lg.FeedDescription;
import lg.FeedSearchResponse;

import org.json.JSONArray;

/**
 * Both search methods use the "search/feeds" path and differ only in whether a locale value is
 * sent.
 */
public interface FenriraService {

    @f_2("feeds/{feedId}")
    b_2<FeedDescription> fetchFeed(@s_2("feedId") String feedId);

    @f_2("search/feeds")
    b_2<FeedSearchResponse> searchFeedsWithLocale(@t_2("query") String query, @t_2("locale") String locale, @t_2("count") int count);

    @f_2("search/feeds")
    b_2<FeedSearchResponse> searchFeeds(@t_2("query") String query, @t_2("count") int count);

    @o_2("feeds/.mget")
    b_2<List<FeedDescription>> fetchFeedsBatch(@a_2 JSONArray feedIds);

}
