// Stands for ExoPlayer's StreamVolumeManager as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package com.google.android.exoplayer2;

/**
 * Follows the device volume of one audio stream; d() reads it again.
 */
public class v_2 {
    /** Reads the stream volume again. */
    public void d() {
    }

    /** Receives the system's volume-changed broadcasts. */
    public static final class c_2 {
        /** The stream type followed: music. */
        public static final int b = 3;
    }
}
