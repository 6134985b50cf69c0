/*
 * Declares the callback a web page's video uses to report fullscreen changes; the outer class
 * holds nothing.
 */
package video;

/**
 * A video playing in a web page.
 */
public final class EmbeddedPlayer {

    /** Told when the page's video enters (true) or leaves (false) fullscreen. */
    public interface FullscreenListener {
        void j(boolean fullscreen);
    }
}
