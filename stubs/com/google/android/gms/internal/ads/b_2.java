package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's bundled media period (obfuscated internal b) (SDK not served by any registry): only what the app's files call.
public class b_2 implements ads.wrappers.MediaPeriodHandle, ads.wrappers.ReleaseListener {
    public static final Object c0 = new Object();
    public boolean a0;
    public ads.wrappers.AdEventListener F;
    public boolean K;
    public java.util.List<ads.wrappers.SampleBuffer> H = new java.util.ArrayList<>();
    public ads.wrappers.PeriodLoader z;
    public android.os.Handler E;

    public b_2(android.net.Uri uri, ads.wrappers.MediaDataSource dataSource, e1_2 drm, ads.wrappers.LoadErrorPolicy policy,
            ads.wrappers.SourceEventDispatcher drmDispatcher, Object eventListeners, ads.wrappers.SourceEventDispatcher eventDispatcher,
            Object listener, ads.wrappers.BufferAllocator allocator, int continueLoadingCheckIntervalBytes) {
    }

    @Override
    public void onLoaderReleased() {
    }
}
