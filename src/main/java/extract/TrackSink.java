/*
 * An extractor calls track once for each id it finds, then endTracks, and calls setSeekInfo once
 * it knows how the stream can be sought.
 */
package extract;

import com.google.android.exoplayer2.extractor.TrackOutput;

/**
 * Where an extractor puts its tracks and seek information.
 */
public interface TrackSink {

    /** The output of track id, of the given track type, created on first use. */
    TrackOutput track(int id, int type);

    /** Called once every track has been created. */
    void endTracks();

    void setSeekInfo(SeekInfo seekInfo);
}
