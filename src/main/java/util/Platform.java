/*
 * Records the device API level as ExoPlayer reports it, fixed when the class loads, for version
 * checks.
 */
package util;

import com.google.android.exoplayer2.util.Util;

/**
 * Stands for com.google.android.exoplayer2.util.Util's platform level: SDK_LEVEL is Util.SDK_INT.
 */
public final class Platform {

    /** The platform's API level, as Util.SDK_INT. */
    public static final int SDK_LEVEL = Util.SDK_INT;

    private Platform() {
    }
}
