// Stands for ExoPlayer's SsMediaSource (SmoothStreaming; exoplayer-smoothstreaming is not on the class path), as the recovered dispatch code calls it.
package com.google.android.exoplayer2.source.smoothstreaming;

/**
 * A SmoothStreaming source; z() starts the next manifest load.
 */
public class SsMediaSource {
    /**
     * Counts calls to z(): it grows by one each call and is never reset.
     */
    public int manifestLoads;

    public void z() {
        manifestLoads++;
    }
}
