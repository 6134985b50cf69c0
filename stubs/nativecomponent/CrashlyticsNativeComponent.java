package nativecomponent;

// Stand-in for Firebase Crashlytics' CrashlyticsNativeComponent (SDK not served by any registry): only what the app's files call.
public interface CrashlyticsNativeComponent {
}
