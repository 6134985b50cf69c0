package app.video.model;

/**
 * A saved video post: one row of the "video_post_saved" table.
 */
public class VideoDownloadItem {
    public String bCategories;
    public String bTags;
    public String bUrl;
    public String body;
    public String categories;
    public String category;
    public String content;
    public String date;
    public long dateMillis;
    public String duration;
    public int embedded;
    public String format;
    public String hdThumb;
    public String id;
    public int iframe;
    public int isIFrame;
    public int isIframe;
    public int isWeb;
    public String json;
    public String postId;
    public String postUrl;
    public String posta;
    public String poster;
    public String publish;
    public long savedAt;
    public String showsite;
    public String streamData;
    public String taglist;
    public String tags;
    public String thumb;
    public String thumbFull;
    public String thumbnail;
    public long timeStamp;
    public long timestamp;
    public String title;
    public String type;
    public String url;
    public String videoUrl;
    public int webPlayer;
    public String xStreamData;
    public int xdata;
}
