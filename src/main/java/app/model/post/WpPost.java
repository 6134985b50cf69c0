package app.model.post;

import java.util.List;

import json.JsonKey;

/**
 * One post read from JSON; categories and tags start as null rather than empty, so callers must
 * check.
 */
public class WpPost {

    @JsonKey("id")
    public Integer postId;
    @JsonKey("date")
    public String date;
    @JsonKey("format")
    public String format;
    @JsonKey("link")
    public String link;
    @JsonKey("title")
    public Title title;
    @JsonKey("content")
    public Content content;
    @JsonKey("jetpack_featured_media_url")
    public String featuredMediaUrl;
    @JsonKey("categories")
    public List<Integer> categories = null;
    @JsonKey("tags")
    public List<Integer> tags = null;

}
