package app.model.feed;

import java.util.List;

import json.JsonKey;

public class DefaultFeed {

    @JsonKey("id")
    public String id;
    @JsonKey("name")
    public String name;
    /**
     * The JSON key native is a Java keyword, so the field is nativeType.
     */
    @JsonKey("native")
    public String nativeType;
    @JsonKey("categories")
    public List<FeedGroup> categories = null;

}
