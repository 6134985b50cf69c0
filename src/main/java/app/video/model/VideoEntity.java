/*
 * Plain data holder with public fields and no behaviour, matching the eighteen fields of
 * ClickTarget, VideoDownloadItem and ClickTargetTwo exactly.
 */
package app.video.model;

/**
 * A video module search result: one row of the "video_post_search" table.
 */
public class VideoEntity {
    public String categories;
    public String content;
    public String date;
    public long dateMillis;
    public String duration;
    public String format;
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
    public String videoUrl;
}
