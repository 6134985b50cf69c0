package app.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import audio.VolumeSource;

// Stand-in for the IAB Open Measurement SDK's device-volume observer (ad measurement SDK, not
// served by any registry): it observes nothing and reports nothing.

/**
 * Watches the device volume for the measurement SDK's sessions.
 */
public class VolumeObserver extends ContentObserver {
    public final Context context;
    public final VolumeSource source;
    public final Object registry;

    public VolumeObserver(Handler handler, Context context, VolumeSource source, Object registry) {
        super(handler);
        this.context = context;
        this.source = source;
        this.registry = registry;
    }
}
