package nativecomponent;

// Stand-in for Firebase Crashlytics' CrashlyticsNativeComponentDeferredProxy (SDK not served by any registry): only what the app's files call.
public class CrashlyticsNativeComponentDeferredProxy {
    public final java.util.concurrent.atomic.AtomicReference<CrashlyticsNativeComponent> availableNativeComponent = new java.util.concurrent.atomic.AtomicReference<>();
}
