/*
 * Only holds the listener type; the class itself has no other members.
 */
package fullscreen;

/**
 * Enters and leaves fullscreen for a web page's video.
 */
public final class FullscreenHandler {

    /** Told when the page's video enters (true) or leaves (false) fullscreen. */
    public interface OnFullscreenListener {
        /**
         * Called with the new state each time it changes.
         */
        void setFullscreen(boolean isFullscreen);
    }
}
