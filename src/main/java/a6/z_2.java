/*
 * Mutable holder of playback state with four public fields and no logic, so writers and readers
 * must agree on the fields' meanings themselves.
 */
package a6;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;

/**
 * ExoPlayer's PlaybackInfo as the merged dispatch code names it (app.dispatch.MainThreadTask
 * kind 1): the player's timeline a, its playing period b, the position d a discontinuity starts
 * from and the playback position s, both in microseconds. The served ExoPlayer keeps its own.
 */
public class z_2 {
    public Timeline a;
    public MediaSource.MediaPeriodId b;
    public long d;
    public long s;
}
