package app.schema;

import java.util.List;

/**
 * Dates and durations are kept as the raw strings from the source.
 */
public class VideoObject {

    @zc.b_2("name")
    public String name;
    @zc.b_2("description")
    public String description;
    @zc.b_2("image")
    public String image;
    @zc.b_2("datePublished")
    public String datePublished;
    @zc.b_2("duration")
    public String duration;
    @zc.b_2("url")
    public String url;
    @zc.b_2("genre")
    public List<String> genre = null;
    @zc.b_2("contentRating")
    public String contentRating;
    @zc.b_2("keywords")
    public String keywords;
    @zc.b_2("aggregateRating")
    public AggregateRating aggregateRating;
    @zc.b_2("@type")
    public String type;
}
