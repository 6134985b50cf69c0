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
    public String blogId;
    public int code;
    public String description;
    public int feedId;
    public String feedImage;
    public String feedLink;
    public String feedTitle;
    public int fullText;
    public int hasThumb;
    public int hasThumbnail;
    public int hidden;
    public int isVisitWebsites;
    public int javascript;
    public String link;
    public int maxItems;
    public int notifications;
    public int openInBrowser;
    public String option;
    public String preference;
    public int showImages;
    public String sortBy;
    public String thumb;
    public String thumbUrl;
    public String thumbnail;
    public int type;
    public String url;
    public String webUrl;
    public String jsonKey;
}
