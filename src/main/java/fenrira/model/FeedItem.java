package fenrira.model;

/**
 * Common fields inherited by saved feed items and feed search results.
 */
public class FeedItem {

    public String visualUrl, coverUrl, feedId, iconUrl, title, description;
    public long lastUpdated;
}
