package app.video.model;

/**
 * A recently watched video post: one row of the "video_post_recent" table.
 */
public class ClickTarget {
    public String bCategories;
    public String bTags;
    public String bUrl;
    public String baseUrl;
    public String categories;
    public String content;
    public String date;
    public long dateMillis;
    public String dateText;
    public String description;
    public String duration;
    public int embedMode;
    public String format;
    public int hasIframe;
    public String id;
    public String iframeSrc;
    public String imageUrl;
    public int isIFrame;
    public int isIframe;
    public int isWeb;
    public String key;
    public long lastUpdated;
    public String mediaJson;
    public String postId;
    public String posta;
    public String poster;
    public long publishedMillis;
    public String publishedText;
    public long savedAt;
    public String sourceId;
    public String streamData;
    public String tags;
    public String thumb;
    public String thumbFull;
    public String thumbUrl;
    public String thumbnailUrl;
    public long timestamp;
    public long timestampMillis;
    public String title;
    public String type;
    public String url;
    public String videoUrl;
    public int webMode;
}
