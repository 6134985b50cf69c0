package app.video.model;

/**
 * A video module search result: one row of the "video_post_search" table.
 */
public class VideoEntity {
    public String author;
    public String categories;
    public String category;
    public String content;
    public String date;
    public long dateMillis;
    public String description;
    public String duration;
    public int embedded;
    public int flagOne;
    public int flagTwo;
    public String format;
    public String id;
    public String iframeSrc;
    public String image;
    public String imageUrl;
    public int isIFrame;
    public int isLive;
    public int isWeb;
    public String json;
    public String label;
    public String link;
    public String note;
    public int position;
    public String postId;
    public String posta;
    public String poster;
    public int score;
    public String slug;
    public String sourceId;
    public String streamData;
    public String summary;
    public String tag;
    public String tags;
    public String thumb;
    public String thumbFull;
    public String thumbnail;
    public long timestamp;
    public String title;
    public String type;
    public long updatedAt;
    public String url;
    public String videoUrl;
    public int webPlayer;
    public String bCategories;
    public String bTags;
    public String bUrl;
    public int isIframe;
    public String xStreamData;
}
