package app.video.model;

/**
 * A video module post: one row of the "video_post" table.
 */
public class VideoPost {
    public String author;
    public String categories;
    public String content;
    public String date;
    public long dateMillis;
    public String duration;
    public int flagOne;
    public int flagTwo;
    public String format;
    public int id;
    public int isIFrame;
    public int isWeb;
    public String label;
    public String note;
    public int position;
    public String postId;
    public String posta;
    public long savedAt;
    public int score;
    public String slug;
    public int sortOrder;
    public String streamData;
    public int streamFlag;
    public String streamId;
    public String summary;
    public String tags;
    public String thumb;
    public String thumbFull;
    public long timestamp;
    public String title;
    public String url;
    public int videoModuleId;
    public String videoUrl;
}
