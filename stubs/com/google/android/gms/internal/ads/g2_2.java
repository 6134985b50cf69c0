package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's executor task (obfuscated internal g2) (SDK not served by any registry): only what the app's files call.
public class g2_2 {
    public java.util.concurrent.Executor t;
}
