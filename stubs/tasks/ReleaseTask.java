package tasks;

// Stand-in for the Google Mobile Ads SDK's bundled Loader release task (ExoPlayer-style) (SDK not served by any registry): only what the app's files call.
public final class ReleaseTask implements Runnable {
    private final ads.wrappers.ReleaseListener listener;

    public ReleaseTask(ads.wrappers.ReleaseListener listener) {
        this.listener = listener;
    }

    /** Tells the listener the loader is released. */
    @Override
    public void run() {
        listener.onLoaderReleased();
    }
}
