package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's component part (obfuscated internal j4) (SDK not served by any registry): only what the app's files call.
public class j4_2 {
}
