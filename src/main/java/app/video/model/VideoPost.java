package app.video.model;

/**
 * A video module post: one row of the "video_post" table.
 */
public class VideoPost {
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
    public int id;
    public String image;
    public String imageUrl;
    public int isIFrame;
    public int isIframe;
    public int isWeb;
    public String json;
    public String label;
    public String link;
    public int moduleId;
    public String note;
    public int position;
    public String postId;
    public String posta;
    public String poster;
    public long savedAt;
    public int score;
    public String slug;
    public int sortOrder;
    public String sourceLink;
    public String streamData;
    public int streamFlag;
    public String streamId;
    public String summary;
    public String tag;
    public String tags;
    public String thumb;
    public String thumbFull;
    public String thumbUrl;
    public long timestamp;
    public long timestampMillis;
    public String title;
    public String type;
    public String url;
    public int videoModuleId;
    public String videoUrl;
    public int webFlag;
}
