/*
 * Holds one row of the feed table as public mutable fields. Every is* flag and hasIcon is an int,
 * 0 or 1, so callers compare it with 1 rather than testing a boolean.
 */
package app.model;

/**
 * A subscribed feed: one row of the "feed" table. Flags are stored as 0 or 1.
 */
public class Feed {
    public int id;
    public int categoryId;
    public String title;
    public String feedUrl;
    public String siteUrl;
    public String googleBlogId;
    public String orderBy;
    public String iconUrl;
    public int maxResults;
    public int hasIcon;
    public int isJson;
    public int isFetch;
    public int isNotify;
    public int isSearch;
    public int isShowInHome;
    public int isVisitWebsite;
    public String description;
    public String option;
    public String preference;
    public String jsonKey;
}
