/*
 * Abstract timeline whose only addition is the public array i of per-source timelines; subclasses
 * must supply all of Timeline's behaviour.
 */
package a6;

import com.google.android.exoplayer2.Timeline;

/**
 * ExoPlayer's PlaylistTimeline as the merged dispatch code names it (app.dispatch.MainThreadTask
 * kind 1): the timeline of a playlist, made of one timeline per media source, i. The served
 * ExoPlayer builds its own; nothing in the app creates one.
 */
public abstract class e0_2 extends Timeline {
    public Timeline[] i;
}
