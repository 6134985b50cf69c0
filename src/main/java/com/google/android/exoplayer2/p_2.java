// Stands for ExoPlayer's ExoPlayerImpl as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * A player with its analytics collector c. w counts the operations still unacknowledged by the
 * playback thread; x, y and z hold a pending discontinuity (reason, flag) and play-when-ready
 * change reason; D is the current playback info; E and F the masking window index and position;
 * l the media sources' holders, each with its timeline b.
 */
public class p_2 {
    public analytics.Scheduler c;
    /**
     * Holds the count of operations the playback thread has not yet acknowledged. Nothing in this
     * class changes it, so callers must keep it in step.
     */
    public int w;
    /**
     * x and y describe one pending discontinuity together and belong as a pair; z waits beside
     * them.
     */
    public int x;
    public boolean y;
    public int z;
    /**
     * Replaced wholesale by r0; nothing else in this class writes it.
     */
    public a6.z_2 D;
    /**
     * E and F hold the masking window index and position; this class stores them but never derives
     * them.
     */
    public int E;
    public long F;
    /**
     * The list is final, so holders are added and removed in place and never replaced; it starts
     * empty.
     */
    public final List<MediaSourceHolder> l = new ArrayList<>();

    /** One media source of the playlist with its current timeline b. */
    public static final class MediaSourceHolder {
        public Object a;
        public Timeline b;
    }

    /** The window position, in milliseconds, of a position in the period periodId of timeline. */
    public long m0(Timeline timeline, MediaSource.MediaPeriodId periodId, long positionUs) {
        // A new Period is made on every call, so nested or repeated calls share no scratch object.
        Timeline.Period period = new Timeline.Period();
        timeline.getPeriodByUid(periodId.periodUid, period);
        // Adds the period's offset in its window, then converts to ms. For example, positionUs
        // 2,500,000 in a period starting 1,000,000 µs into its window gives 3500.
        return Util.usToMs(positionUs + period.getPositionInWindowUs());
    }

    /**
     * Takes the new playback info. The reasons and the discontinuity position are what the
     * player's listeners would be told; this stand-in has none.
     */
    public void r0(a6.z_2 playbackInfo, int timelineChangeReason, int playWhenReadyChangeReason,
            boolean seekProcessed, boolean positionDiscontinuity, int discontinuityReason,
            long discontinuityWindowStartPositionUs, int oldMaskingMediaItemIndex) {
        // Only D changes; the other arguments are accepted and dropped, so no listener is told
        // anything.
        this.D = playbackInfo;
    }
}
