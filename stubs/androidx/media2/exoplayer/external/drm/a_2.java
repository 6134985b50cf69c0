package androidx.media2.exoplayer.external.drm;

// Stand-in for androidx.media2's embedded ExoPlayer DRM session manager (androidx.media2 is not
// served by any registry).

/**
 * DRM sessions of the media2 player.
 */
public final class a_2 {

    /** The DRM session manager a source uses. */
    public static class a_3 {
    }
}
