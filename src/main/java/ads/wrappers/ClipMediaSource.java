/*
 * Builds and publishes a one-window timeline for a single URI and creates and releases the b_2
 * periods that read it. The constructor starts in placeholder state with an unset duration.
 * prepareSourceInternal stores the transfer listener and publishes that placeholder.
 * updateTimeline later replaces the duration and flags, clears the placeholder state and
 * republishes. createPeriod gives each period its own data source, and releasePeriod tears a
 * period down.
 */
package ads.wrappers;

import android.net.Uri;

import com.google.android.gms.internal.ads.b_2;
import com.google.android.gms.internal.ads.e1_2;

import events.EventListenerRegistry;

import java.util.Objects;

import tasks.ReleaseTask;

/** Media source that exposes a single period for one URI. */
public final class ClipMediaSource extends AbstractMediaSource {

  /**
   * Taken from mediaItem.localConfig; the constructor throws on an item without one, so
   * createPeriod can read uri from it.
   */
  public final LocalMediaConfig playback;
  public final MediaEntry mediaItem;
  public final DataSourceFactory dataSourceFactory;
  public final DrmManagerHolder drmSessionManager;
  public final LoadErrorPolicy loadErrorHandlingPolicy;
  public final EventListenerRegistry eventListeners;
  public final int continueLoadingCheckIntervalBytes;

  /**
   * Stays true until the first updateTimeline call; while true, refreshTimeline wraps the
   * published timeline in PlaceholderTimelineWrapper.
   */
  public boolean timelineIsPlaceholder;
  /**
   * Starts at the sentinel -9223372036854775807L; updateTimeline keeps the stored value whenever
   * it is handed that sentinel.
   */
  public long timelineDurationUs;
  public boolean live;
  public boolean useDrm;
  /**
   * Null until prepareSourceInternal runs; while null, createPeriod attaches no transfer listener
   * to new data sources.
   */
  public TransferObserver transferListener;

  public ClipMediaSource(
          MediaEntry mediaItem,
          DataSourceFactory dataSourceFactory,
          DrmManagerHolder drmSessionManager,
          LoadErrorPolicy loadableLoadErrorHandlingPolicy,
          EventListenerRegistry eventListeners,
          int continueLoadingCheckIntervalBytes,
          PlaceholderTimelineWrapper placeholderTimeline) {
    LocalMediaConfig localConfig = mediaItem.localConfig;
    Objects.requireNonNull(localConfig);
    this.playback = localConfig;
    this.mediaItem = mediaItem;
    this.dataSourceFactory = dataSourceFactory;
    this.drmSessionManager = drmSessionManager;
    this.loadErrorHandlingPolicy = loadableLoadErrorHandlingPolicy;
    this.eventListeners = eventListeners;
    this.continueLoadingCheckIntervalBytes = continueLoadingCheckIntervalBytes;
    this.timelineIsPlaceholder = true;
    this.timelineDurationUs = -9223372036854775807L;
  }


  @Override
  public final void prepareSourceInternal(TransferObserver mediaTransferListener) {
    transferListener = mediaTransferListener;
    refreshTimeline();
  }

  @Override
  public final MediaEntry getMediaItem() {
    return mediaItem;
  }

  @Override
  public final MediaPeriodHandle createPeriod(PeriodId id, BufferAllocator allocator, long startPositionUs) {
    // Each period gets a fresh data source, so periods never share one.
    MediaDataSource dataSource = this.dataSourceFactory.createDataSource();
    if (transferListener != null) {
      dataSource.addTransferListener(transferListener);
    }
    Object c0 = b_2.c0;
    Uri uri = playback.uri;
    e1_2 drm = new e1_2((DrmManager) drmSessionManager.manager);
    SourceEventDispatcher drmDispatcher = drmDispatchers.createDrmDispatcher(0, id);
    SourceEventDispatcher eventDispatcher = eventDispatchers.createEventDispatcher(0, id);
    Objects.requireNonNull(playback);

    return new b_2(
            uri,
            dataSource,
            drm,
            loadErrorHandlingPolicy,
            drmDispatcher,
            eventListeners,
            eventDispatcher,
            this,
            allocator,
            continueLoadingCheckIntervalBytes);
  }

  @Override
  public final void releaseSourceInternal() {
  }


  @Override
  public final void releasePeriod(MediaPeriodHandle mediaPeriod) {
    // Teardown runs in order: sample queues are discarded only when K is set, the current load is
    // cancelled, and a ReleaseTask is queued before the executor shuts down. Pending handler
    // messages are then dropped, F is cleared and a0 is set.
    b_2 mediaPeriodImpl = (b_2) mediaPeriod;
    if (mediaPeriodImpl.K) {
      for (SampleBuffer sampleQueue : mediaPeriodImpl.H) {
        sampleQueue.discard();
        // The format is cleared together with the session, and only when a session was held.
        if (sampleQueue.session != null) {
          sampleQueue.session = null;
          sampleQueue.format = null;
        }
      }
    }
    PeriodLoader loader = mediaPeriodImpl.z;
    LoadTask currentTask = loader.currentTask;
    if (currentTask != null) {
      currentTask.cancel(true);
    }
    // Queued before shutdown() so the release task still runs while later submissions are refused.
    loader.executor.execute(new ReleaseTask((ReleaseListener) mediaPeriodImpl));
    loader.executor.shutdown();
    mediaPeriodImpl.E.removeCallbacksAndMessages(null);
    mediaPeriodImpl.F = null;
    mediaPeriodImpl.a0 = true;
  }

  @Override
  public final void unprepareSourceInternal() {
  }


  public final void updateTimeline(long timelineDurationUs, boolean isSeekable, boolean useDrm) {
    // Example: with 5000000 stored, a call passing the sentinel keeps 5000000, and if the flags
    // also match a non-placeholder state, the early return below fires.
    if (timelineDurationUs == -9223372036854775807L) {
      timelineDurationUs = this.timelineDurationUs;
    }
    // The placeholder check makes the first call always republish, even when its values equal the
    // initial ones.
    if (!timelineIsPlaceholder
            && this.timelineDurationUs == timelineDurationUs
            && live == isSeekable
            && this.useDrm == useDrm) {
      // Ignore updates if nothing's changed.
      return;
    }
    this.timelineDurationUs = timelineDurationUs;
    this.live = isSeekable;
    this.useDrm = useDrm;
    this.timelineIsPlaceholder = false;
    refreshTimeline();
  }

  public final void refreshTimeline() {
    Object periodUid = SingleWindowTimeline.PERIOD_UID;
    // mediaItem.liveConfig is passed only when useDrm is true, otherwise null.
    TimelineBase timeline =
            new SingleWindowTimeline(
                    timelineDurationUs,
                    timelineDurationUs,
                    live,
                    /* media= */ mediaItem,
                    /* liveConfiguration= */ useDrm ? this.mediaItem.liveConfig : null);
    // Before any updateTimeline call this is the wrapped placeholder; afterwards the timeline is
    // published unwrapped.
    publishTimeline(timelineIsPlaceholder ? new PlaceholderTimelineWrapper(timeline) : timeline);
  }
}
