package app.model;

/**
 * Common fields of the feed entry list items (entries, search results, bookmarks).
 */
public class BaseItem {
    public String audioUrl;
    public String author;
    public String blogId;
    public String category;
    public String content;
    public String date;
    public long dateMillis;
    public String dateText;
    public String description;
    public String enclosureType;
    public String enclosureUrl;
    public int entryId;
    public String excerpt;
    public String extraA;
    public String extraB;
    public int feedId;
    public String feedImage;
    public String feedLink;
    public String feedOption;
    public String feedPreference;
    public String feedTitle;
    public String feedUrl;
    public int flag;
    public int flags;
    public String guid;
    public int hasThumb;
    public int id;
    public String imageUrl;
    public int isBookmarked;
    public int isRead;
    public int isSaved;
    public int isShowInHome;
    public int isUnread;
    public int isVisitWebsite;
    public int isVisitWebsites;
    public int kind;
    public String link;
    public String linkUrl;
    public String orderBy;
    public String plainContent;
    public String postId;
    public String pubDate;
    public int publishedTime;
    public int read;
    public int readState;
    public long savedAt;
    public int savedState;
    public int sourceId;
    public String sourceLink;
    public String sourceName;
    public int starState;
    public int state;
    public String summary;
    public String thumb;
    public String thumbUrl;
    public String thumbnail;
    public long timestamp;
    public String title;
    public int type;
    public String url;
    public int visitWebsite;
    public String webUrl;
}
