package app.model.feed;

import java.util.List;

import json.JsonKey;

public class FeedDefaults {

    @JsonKey("version")
    public String version;
    /**
     * The JSON key is spelled defaultsFeeds, which differs from the field name.
     */
    @JsonKey("defaultsFeeds")
    public List<DefaultFeed> defaultFeeds = null;

}
