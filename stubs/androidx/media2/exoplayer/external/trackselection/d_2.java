package androidx.media2.exoplayer.external.trackselection;

// Stand-in for androidx.media2's embedded ExoPlayer TrackSelectionArray (androidx.media2 is not
// served by any registry).

/**
 * The selected tracks of each renderer.
 */
public final class d_2 {
}
