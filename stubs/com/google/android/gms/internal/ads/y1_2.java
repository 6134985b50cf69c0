package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's surface callback task (obfuscated internal y1) (SDK not served by any registry): only what the app's files call.
public class y1_2 {
    public Surface s;

    public interface Surface {
        void s0();

        overlay.AdOverlay K();
    }
}
