/*
 * Plain data holder whose public fields callers read and write directly; it has no behaviour, so
 * until set its strings are null and its numbers zero, as Java defaults give.
 */
package app.feed.model;

/**
 * Common fields of the stored module posts (mub, muv and video lists, saved and recent).
 */
public class BaseEntry {
    public String categories;
    public String content;
    public String date;
    public long dateMillis;
    public String duration;
    public String format;
    public int isIFrame;
    public int isWeb;
    public int moduleId;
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
