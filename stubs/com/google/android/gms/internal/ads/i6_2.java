package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's shaded map (obfuscated internal i6) (SDK not served by any registry): only what the app's files call.
public class i6_2 <K, V> extends java.util.HashMap<K, V> {
}
