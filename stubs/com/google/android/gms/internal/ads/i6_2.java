package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's internal i6_2 (SDK not served by any registry): only what the app's files call.
public class i6_2 {
}
