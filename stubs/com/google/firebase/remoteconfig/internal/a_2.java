package com.google.firebase.remoteconfig.internal;

// Stand-in for Firebase Remote Config's a_2 (SDK not served by any registry): only what the app's files call.
public interface a_2 {
}
