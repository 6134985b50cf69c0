package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's ad video controller (obfuscated internal t1) (SDK not served by any registry): only what the app's files call.
public class t1_2 implements s1_2 {
    /** Surface state read by the dispatcher. */
    public static int K;

    public void j(int width, int height) {
    }

    public void e() {
    }

    public void c(String event, String... args) {
    }

    public void d() {
    }

    public void g() {
    }

    public void i() {
    }
}
