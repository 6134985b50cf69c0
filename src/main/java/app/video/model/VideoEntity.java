package app.video.model;

/**
 * A video module search result: one row of the "video_post_search" table.
 */
public class VideoEntity {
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
    public String label;
    public String note;
    public int position;
    public String postId;
    public String posta;
    public int score;
    public String slug;
    public String streamData;
    public String summary;
    public String tags;
    public String thumb;
    public String thumbFull;
    public long timestamp;
    public String title;
    public long updatedAt;
    public String url;
    public String videoUrl;
}
