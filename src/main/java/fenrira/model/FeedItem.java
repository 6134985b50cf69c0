package fenrira.model;

/**
 * Common fields inherited by saved feed items and feed search results.
 */
public class FeedItem {

    public String visualUrl, coverUrl, feedId, iconUrl, title, description;
    public long lastUpdated;
    /** Video row columns (youtube_video, youtube_search): channel name, date, views and thumbnail. */
    public String channel, date, duration, views, thumbUrl;
    public long dateMillis;
}
