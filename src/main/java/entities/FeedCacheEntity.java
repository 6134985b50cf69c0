package entities;

/**
 * A cached feed description refreshed from the feed search API.
 */
public class FeedCacheEntity {
    public String title;
    public String summary;
    public String link;
    public String iconUrl;
    public String imageUrl;
}
