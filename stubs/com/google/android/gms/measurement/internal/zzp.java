package com.google.android.gms.measurement.internal;

// Stand-in for Google Analytics for Firebase's app metadata (zzp) (SDK not served by any registry): only what the app's files call.
public class zzp {
}
