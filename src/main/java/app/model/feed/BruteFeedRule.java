package app.model.feed;

import java.util.ArrayList;

import json.JsonKey;

/**
 * A rule object read from JSON; urlRemove starts as null, not an empty list.
 */
public class BruteFeedRule {

    @JsonKey("cssQuery")
    public String cssQuery;
    @JsonKey("url")
    public String url;
    @JsonKey("remove")
    public String remove;
    @JsonKey("urlProtocol")
    public String urlProtocol;
    @JsonKey("urlRemove")
    public ArrayList<String> urlRemove = null;

}
