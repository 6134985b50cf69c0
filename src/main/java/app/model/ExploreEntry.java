/*
 * Holds one row of the explore entries table as public fields with no accessors or checks.
 * dateMillis sits beside the text date, and hasThumb is kept as an int.
 */
package app.model;

/**
 * An entry of a previewed explore feed: one row of the "explore_entries" table.
 */
public class ExploreEntry {
    public int id;
    public String postId;
    public String title;
    public String author;
    public String date;
    public long dateMillis;
    public String url;
    public String thumbUrl;
    public String content;
    public String excerpt;
    public String blogId;
    public String extraA;
    public String extraB;
    public int hasThumb;
    public String orderBy;
    public String source;
    public String webUrl;
    public int feedId;
    public String category;
}
