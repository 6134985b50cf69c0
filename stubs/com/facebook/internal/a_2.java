package com.facebook.internal;

// Stand-in for the bundled RTSP client's response (named com.facebook.internal.a by the decompiler; exoplayer-rtsp is not served) (SDK not served by any registry): only what the app's files call.
public class a_2 {
    public final int status;
    public final Object sessionTiming;
    public final java.util.List trackUris;

    public a_2(int status, Object sessionTiming, java.util.List trackUris) {
        this.status = status;
        this.sessionTiming = sessionTiming;
        this.trackUris = trackUris;
    }
}
