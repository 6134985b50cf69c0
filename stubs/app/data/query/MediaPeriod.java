package app.data.query;

// Stand-in for androidx.media2's embedded ExoPlayer ProgressiveMediaPeriod (androidx.media2 is not
// served by any registry): the state its prepare task reads and writes.

import androidx.media2.exoplayer.external.metadata.icy.IcyHeaders;
import androidx.media2.exoplayer.external.source.TrackGroupArray;

import app.feed.parser.FeedParser;
import extractor.SeekMap;

/**
 * A progressive period: prepared once every sample queue knows its format and the seek map is in.
 */
public class MediaPeriod implements MediaPeriodBase {
    public SeekMap seekMap;
    public boolean released;
    public boolean prepared;
    public boolean sampleQueuesBuilt;
    public SampleQueue[] sampleQueues = new SampleQueue[0];
    public TrackId[] trackIds = new TrackId[0];
    /** Opened while loading may go on. */
    public FeedParser feedParser;
    public long durationUs;
    public boolean haveAudioVideoTracks;
    public IcyHeaders icyHeaders;
    /** Length of the stream in bytes, -1 when unknown. */
    public long length = -1L;
    public int dataType;
    public TrackResult trackResult;
    public Object listener;
    public MediaPeriodBase.Callback callback;

    /** Identifies one track; isIcyTrack for the track that carries ICY metadata. */
    public static final class TrackId {
        public final int id;
        public final boolean isIcyTrack;

        public TrackId(int id, boolean isIcyTrack) {
            this.id = id;
            this.isIcyTrack = isIcyTrack;
        }
    }

    /** What preparing found: the seek map, the track groups and which are audio or video. */
    public static final class TrackResult {
        public final SeekMap seekMap;
        public final TrackGroupArray tracks;
        public final boolean[] trackIsAudioVideo;

        public TrackResult(SeekMap seekMap, TrackGroupArray tracks, boolean[] trackIsAudioVideo) {
            this.seekMap = seekMap;
            this.tracks = tracks;
            this.trackIsAudioVideo = trackIsAudioVideo;
        }
    }
}
