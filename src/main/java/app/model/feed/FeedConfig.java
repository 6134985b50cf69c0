package app.model.feed;

import json.JsonKey;

/**
 * Per-feed settings read from JSON. The boolean and int fields start as false and 0, so unless the
 * JSON sets them, flags read as off and maxResults as 0.
 */
public class FeedConfig {

    @JsonKey("googleBlogId")
    public String googleBlogId;
    @JsonKey("isBruteForce")
    public boolean bruteForce;
    @JsonKey("isNotify")
    public boolean notifyEnabled;
    @JsonKey("isFetch")
    public boolean fetchEnabled;
    @JsonKey("isJson")
    public boolean jsonEnabled;
    @JsonKey("isSearch")
    public boolean searchEnabled;
    @JsonKey("isShowInHome")
    public boolean showInHome;
    @JsonKey("isVisitWeb")
    public boolean visitWeb;
    @JsonKey("name")
    public String name;
    @JsonKey("orderBy")
    public String orderBy;
    @JsonKey("maxResults")
    public int maxResults;
    @JsonKey("url")
    public String url;
    @JsonKey("web")
    public String web;

}
