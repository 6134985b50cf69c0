// Stands for ExoPlayer's com.google.android.exoplayer2.ui.DefaultTimeBar, handing on to the served ExoPlayer 2.19.1.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The time bar, with the callers' {@code h}: ends a scrub in progress, as cancelled or not.
 */
public class b_2 extends DefaultTimeBar {

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Ends a scrub in progress; listeners hear it was cancelled when canceled is true. */
    public void h(boolean canceled) {
        // Both the down time and the event time use the same uptime clock the view system uses, so
        // the made-up event looks current.
        long now = SystemClock.uptimeMillis();
        // ACTION_CANCEL ends the scrub as cancelled and ACTION_UP ends it as finished. x is 0 and
        // y is the bar's vertical middle.
        MotionEvent event = MotionEvent.obtain(now, now,
                canceled ? MotionEvent.ACTION_CANCEL : MotionEvent.ACTION_UP, 0f, getHeight() / 2f, 0);
        // The event goes through the bar's own touch handling, so listeners hear the scrub end as
        // though from a real touch.
        onTouchEvent(event);
        // Returns the pooled event once it has been handled; it must not be used after this.
        event.recycle();
    }
}
