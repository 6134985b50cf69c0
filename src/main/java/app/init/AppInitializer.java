/*
 * Runs one-time process setup. The first call to monitorStartup wires a VolumeObserver into the
 * SessionRegistry singleton and registers LifecycleTracker for activity callbacks. It also stores
 * screen density, the window manager and the application context in static holders. The static
 * state object carries the done flag, so later calls only check the context.
 */
package app.init;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.widget.l_2;

import app.feed.parser.FeedParser;
import app.volume.VolumeObserver;

import audio.VolumeSource;

import display.ScreenInfo;

import java.util.Objects;

import measurement.AppContextHolder;
import measurement.LifecycleTracker;
import measurement.SessionRegistry;

import observer.ObserverFactory;

public final class AppInitializer {
    public static FeedParser state = new FeedParser(5);

    public static void monitorStartup(Context context) {
        FeedParser state = AppInitializer.state;
        Context applicationContext = context.getApplicationContext();
        l_2.b(applicationContext, "Application Context cannot be null");
        // The setup below runs only once.
        if (!state.isRss) {
            // The flag is set before the setup runs, so setup that fails part way is not retried
            // by later calls.
            state.isRss = true;
            SessionRegistry registry = SessionRegistry.getInstance();
            Objects.requireNonNull(registry.volumeSourceFactory);
            VolumeSource volumeSource = new VolumeSource(5);
            ObserverFactory observerFactory = registry.observerFactory;
            // new Handler() binds to the calling thread's Looper, so the first call must come from
            // a thread that has one.
            Handler handler = new Handler();
            Objects.requireNonNull(observerFactory);
            registry.volumeObserver = new VolumeObserver(handler, applicationContext, volumeSource, registry);
            LifecycleTracker tracker = LifecycleTracker.INSTANCE;
            // Lifecycle callbacks can only be registered on an Application; any other context
            // skips this step.
            if (applicationContext instanceof Application) {
                ((Application) applicationContext).registerActivityLifecycleCallbacks(tracker);
            }
            WindowManager windowManager = ScreenInfo.windowManager;
            ScreenInfo.density = applicationContext.getResources().getDisplayMetrics().density;
            ScreenInfo.windowManager = (WindowManager) applicationContext.getSystemService("window");
            AppContextHolder.INSTANCE.context = applicationContext.getApplicationContext();
        }
    }
}
