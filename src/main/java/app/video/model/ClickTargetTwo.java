package app.video.model;

/**
 * A related video post: one row of the "video_post_related" table.
 */
public class ClickTargetTwo {
    public String author;
    public String categories;
    public String content;
    public String date;
    public long dateMillis;
    public String duration;
    public int flagOne;
    public int flagTwo;
    public String format;
    public int isIFrame;
    public int isWeb;
    public String note;
    public int position;
    public String postId;
    public String posta;
    public long savedAt;
    public int score;
    public String slug;
    public String streamData;
    public String summary;
    public String tags;
    public String thumb;
    public String thumbFull;
    public long timestamp;
    public String title;
    public String url;
    public String value;
    public String videoUrl;
}
