package i1;

/** Stand-in for the media2 ExoPlayer media source (androidx.media2 internals, not served): r sets the DRM session manager. */
public class a_2 {
    public void r(androidx.media2.exoplayer.external.drm.a_2.a_3 drmSessionManager) {
    }
}
