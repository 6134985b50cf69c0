package engine;

// Stand-in for the ExoPlayer renderer inside androidx.media2 (androidx.media2 is not served by any
// registry).

/**
 * One of the engine's renderers.
 */
public interface Renderer {

    /** The track type it renders: 1 audio, 2 video. */
    int trackType();
}
