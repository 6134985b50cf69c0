package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's internal zzagm (SDK not served by any registry): only what the app's files call.
public class zzagm {
}
