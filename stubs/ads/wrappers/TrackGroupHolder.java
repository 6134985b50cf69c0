package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's track group array (SDK not served by any registry): only what the app's files call.
public class TrackGroupHolder {
    public final TrackGroupArray2[] groups;

    public TrackGroupHolder(TrackGroupArray2[] groups) {
        this.groups = groups;
    }
}
