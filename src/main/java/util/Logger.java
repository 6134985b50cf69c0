/*
 * Routes error logging with a throwable through ExoPlayer's Log, so the message and stack trace
 * follow ExoPlayer's logging.
 */
package util;

import com.google.android.exoplayer2.util.Log;

/**
 * Stands for com.google.android.exoplayer2.util.Log: error(tag, message, throwable) is Log.e.
 */
public final class Logger {

    private Logger() {
    }

    /** Same as Log.e(tag, message, throwable). */
    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
