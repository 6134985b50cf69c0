/*
 * Plain data holder with the same fields as the other video post rows, plus id and videoModuleId,
 * the two int fields only this type has. There is no logic; fields are set and read directly.
 */
package app.video.model;

/**
 * A video module post: one row of the "video_post" table.
 */
public class VideoPost {
    public String categories;
    public String content;
    public String date;
    public long dateMillis;
    public String duration;
    public String format;
    public int id;
    public int isIFrame;
    public int isWeb;
    public String postId;
    public String posta;
    public String streamData;
    public String tags;
    public String thumb;
    public String thumbFull;
    public long timestamp;
    public String title;
    public String url;
    public int videoModuleId;
    public String videoUrl;
}
