package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's request task (obfuscated internal e2) (SDK not served by any registry): only what the app's files call.
public class e2_2 {
    public Object s;
    public Holder t;

    public static class Holder {
        public Object s;
    }
}
