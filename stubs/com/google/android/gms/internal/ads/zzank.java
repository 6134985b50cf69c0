package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's media format (zzank) (SDK not served by any registry): only what the app's files call.
public class zzank {
    /** Sample MIME type. */
    public String x;
}
