package app.model.feed;

import java.util.List;

import json.JsonKey;

/**
 * Settings read from JSON; bruteFeeds starts as null, not an empty list.
 */
public class FeedSettings {

    @JsonKey("isEnabled")
    public boolean enabled;
    @JsonKey("numEntries")
    public int numEntries;
    @JsonKey("bruteFeeds")
    public List<BruteFeedRule> bruteFeeds = null;

}
