package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's bundled media period (ExoPlayer-style) (SDK not served by any registry): only what the app's files call.
public class AdMediaPlayer {
    public boolean released;
    public boolean prepared;
    public boolean tracksBuilt;
    public boolean haveAudioVideoTracks;
    public boolean[] trackIsAudioVideoFlags;
    public boolean[] trackEnabledStates;
    public long durationUs;
    public SeekMap seekMap;
    public android.util.SparseArray<SampleQueue> sampleQueues = new android.util.SparseArray<>();
    public app.feed.parser.FeedParser feedParser;
    public TrackGroupHolder tracks;
    public AdMediaSource mediaSource;
    public Callback callback;

    public interface SeekMap {
        long getDurationUs();

        boolean isSeekable();
    }

    public interface SampleQueue {
        com.google.android.gms.internal.ads.zzank getUpstreamFormat();
    }

    public interface Callback {
        void onPrepared(AdMediaPlayer player);
    }
}
