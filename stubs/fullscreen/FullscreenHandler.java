package fullscreen;

// Stand-in for the fullscreen callback of the web chrome client library the app bundled
// (VideoEnabledWebChromeClient's ToggledFullscreenCallback; not served by any registry).
public final class FullscreenHandler {
    private FullscreenHandler() {
    }

    /** Told when a web page's video enters (true) or leaves (false) fullscreen. */
    public interface OnFullscreenListener {
        void setFullscreen(boolean isFullscreen);
    }
}
