package app.videofavorites;

/**
 * A video post the user saved as a favourite, with the fields of the post detail screen.
 */
public class VideoFavorite {
    public String postId;
    public String title;
    public String date;
    public long dateMillis;
    public String content;
    public String format;
    public String poster;
    public String thumb;
    public String thumbFull;
    public String videoUrl;
    public String streamData;
    public String sourceUrl;
    public String categories;
    public String tags;
    public int isIframe;
    public long savedAt;
}
