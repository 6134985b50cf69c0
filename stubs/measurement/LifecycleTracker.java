package measurement;

// Stand-in for the Open Measurement SDK's activity lifecycle tracker: tracks nothing (SDK not served by any registry): only what the app's files call.
public class LifecycleTracker implements android.app.Application.ActivityLifecycleCallbacks {
    public static final LifecycleTracker INSTANCE = new LifecycleTracker();

    @Override
    public void onActivityCreated(android.app.Activity activity, android.os.Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(android.app.Activity activity) {
    }

    @Override
    public void onActivityResumed(android.app.Activity activity) {
    }

    @Override
    public void onActivityPaused(android.app.Activity activity) {
    }

    @Override
    public void onActivityStopped(android.app.Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(android.app.Activity activity, android.os.Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(android.app.Activity activity) {
    }
}
