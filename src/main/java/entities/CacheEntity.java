package entities;

/**
 * A cached explore feed: its source ids (an alternative id is used for source type 1) and the
 * description fields refreshed from the feed search API.
 */
public class CacheEntity {
    public String sourceId;
    public int sourceType;
    public String altSourceId;
    public String summary;
    public String link;
    public String iconUrl;
    public String imageUrl;
}
