package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's single-window timeline (SDK not served by any registry): only what the app's files call.
public class SingleWindowTimeline extends TimelineBase {
    public static final Object PERIOD_UID = new Object();

    /**
     * Every argument is ignored here, unlike ExoPlayer's SinglePeriodTimeline, which keeps them.
     */
    public SingleWindowTimeline(long periodDurationUs, long windowDurationUs, boolean isSeekable, MediaEntry mediaItem, Object liveConfiguration) {
    }
}
