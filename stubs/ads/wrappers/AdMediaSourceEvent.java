package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's single-period timeline (SDK not served by any registry): only what the app's files call.
public class AdMediaSourceEvent {
    public static final Object DEFAULT = new Object();
    public final long durationUs;

    public AdMediaSourceEvent(long durationUs) {
        this.durationUs = durationUs;
    }
}
