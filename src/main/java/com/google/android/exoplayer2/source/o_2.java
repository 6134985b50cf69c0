// Stands for ExoPlayer's ProgressiveMediaPeriod as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package com.google.android.exoplayer2.source;

/**
 * The period of a progressive (single file) source. d0 is set once released; I is told when the
 * period is prepared.
 */
public class o_2 implements s_2 {
    /**
     * Once true, z() returns early, so a released period never becomes prepared.
     */
    public boolean d0;
    /**
     * May be null; z() then only sets prepared and tells no one.
     */
    public s_2.a_2 I;
    public boolean prepared;

    /** Marks the period prepared once its tracks are known. */
    public void z() {
        if (d0 || prepared) {
            return;
        }
        prepared = true;
        if (I != null) {
            I.d(this);
        }
    }
}
