package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's placeholder timeline (SDK not served by any registry): only what the app's files call.
public class PlaceholderTimelineWrapper extends TimelineBase {
    public final TimelineBase timeline;

    public PlaceholderTimelineWrapper(TimelineBase timeline) {
        this.timeline = timeline;
    }
}
