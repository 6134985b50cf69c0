package com.google.firebase.analytics;

// Stand-in for Firebase Analytics' FirebaseAnalytics: takes events and does nothing with them (SDK not served by any registry): only what the app's files call.
public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(android.content.Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, android.os.Bundle params) {
    }
}
