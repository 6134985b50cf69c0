package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's bundled BaseMediaSource (ExoPlayer-style) (SDK not served by any registry): only what the app's files call.
public abstract class AbstractMediaSource {
    /** Dispatchers of DRM events per period. */
    public final Dispatchers drmDispatchers = new Dispatchers();
    /** Dispatchers of source events per period. */
    public final Dispatchers eventDispatchers = new Dispatchers();
    private TimelineBase timeline;

    public abstract void prepareSourceInternal(TransferObserver mediaTransferListener);

    public abstract MediaEntry getMediaItem();

    public abstract MediaPeriodHandle createPeriod(PeriodId id, BufferAllocator allocator, long startPositionUs);

    public abstract void releaseSourceInternal();

    public abstract void releasePeriod(MediaPeriodHandle mediaPeriod);

    public abstract void unprepareSourceInternal();

    /** Keeps the new timeline. */
    protected final void publishTimeline(TimelineBase timeline) {
        // The timeline is only stored here, while ExoPlayer's BaseMediaSource.refreshSourceInfo
        // also passes it to every registered caller.
        this.timeline = timeline;
    }

    /** Makes event dispatchers. */
    public static final class Dispatchers {
        public SourceEventDispatcher createDrmDispatcher(int windowIndex, PeriodId id) {
            return new SourceEventDispatcher();
        }

        public SourceEventDispatcher createEventDispatcher(int windowIndex, PeriodId id) {
            return new SourceEventDispatcher();
        }
    }
}
