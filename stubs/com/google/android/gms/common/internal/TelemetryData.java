package com.google.android.gms.common.internal;

// Stand-in for Google Play services' TelemetryData (SDK not served by any registry): only what the app's files call.
public class TelemetryData {
}
