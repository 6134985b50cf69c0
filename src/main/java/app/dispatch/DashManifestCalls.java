/*
 * Invokes two non-public methods of a DashMediaSource by name. Both go through call, which looks
 * the method up on DashMediaSource itself, opens its access and invokes it on the given source.
 */
package app.dispatch;

import com.google.android.exoplayer2.source.dash.DashMediaSource;

import java.lang.reflect.Method;

/**
 * The two manifest steps of a DashMediaSource that the merged dispatchers run as tasks (p2
 * DispatchTask kind 6, TaskRunnable kind 5). The served ExoPlayer 2.19.1 keeps both private, so
 * they are called through reflection; a failure is rethrown unchecked.
 */
public final class DashManifestCalls {

    private DashManifestCalls() {
    }

    /** Starts loading the source's manifest (its refresh task). */
    public static void startLoadingManifest(DashMediaSource source) {
        call(source, "startLoadingManifest", new Class<?>[0]);
    }

    /** Processes the current manifest again (its simulated refresh task). */
    public static void processManifest(DashMediaSource source, boolean scheduleRefresh) {
        // The varargs box scheduleRefresh, and invoke unboxes it for the method's boolean
        // parameter.
        call(source, "processManifest", new Class<?>[] {boolean.class}, scheduleRefresh);
    }

    private static void call(DashMediaSource source, String name, Class<?>[] types, Object... args) {
        try {
            Method method = DashMediaSource.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(source, args);
        } catch (ReflectiveOperationException e) {
            // Covers a missing method and any exception thrown inside the method. An exception
            // thrown inside arrives wrapped in InvocationTargetException, which becomes this
            // exception's cause.
            throw new IllegalStateException(e);
        }
    }
}
