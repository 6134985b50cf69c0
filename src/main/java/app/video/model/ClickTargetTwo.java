package app.video.model;

/**
 * A related video post: one row of the "video_post_related" table.
 */
public class ClickTargetTwo {
    public String author;
    public String bCategories;
    public String bTags;
    public String bUrl;
    public String categories;
    public String category;
    public String content;
    public String date;
    public long dateMillis;
    public String dateText;
    public String duration;
    public int flagOne;
    public int flagTwo;
    public String format;
    public String galleryImage;
    public int hasVideoUrl;
    public String id;
    public String image;
    public String imageUrl;
    public int isIFrame;
    public int isIframe;
    public int isPlaylist;
    public int isWeb;
    public String link;
    public String media;
    public String note;
    public int position;
    public String postId;
    public String posta;
    public long savedAt;
    public int score;
    public String slug;
    public String streamData;
    public String summary;
    public String tag;
    public String tags;
    public String thumb;
    public String thumbFull;
    public String thumbUrl;
    public String thumbnail;
    public long timestamp;
    public long timestampMillis;
    public String title;
    public String type;
    public String url;
    public String value;
    public String videoUrl;
    public String xStreamData;
}
