package app.model.feed;

import java.util.List;

import json.JsonKey;

/**
 * A titled group of feed configs; feeds starts as null until the JSON fills it.
 */
public class FeedGroup {

    @JsonKey("title")
    public String title;
    @JsonKey("isExpanded")
    public boolean expanded;
    @JsonKey("feeds")
    public List<FeedConfig> feeds = null;

}
