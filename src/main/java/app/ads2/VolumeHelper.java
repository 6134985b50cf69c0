/*
 * Raises or lowers the music stream by one step, with or without the on-screen volume UI. The
 * AudioManager is cached in a static field guarded by LOCK, so it is looked up once and reused.
 */
package app.ads2;

import android.content.Context;
import android.media.AudioManager;

public class VolumeHelper {

    public static final Object LOCK = new Object();

    public static AudioManager audioManager = null;

    public static void adjustVolume(final Context ctx, final boolean up, final boolean showUI) {
        final int adjust = up ? 1 : -1;
        final int flags = showUI ? 9 : 8;
        AudioManager manager;
        // The check and the store happen under the lock, so concurrent callers share one cached
        // manager. The volume call itself runs outside the lock.
        synchronized (LOCK) {
            manager = audioManager;
            if (manager == null) {
                manager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
                audioManager = manager;
            }
        }

        manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, adjust, flags);
    }
}
