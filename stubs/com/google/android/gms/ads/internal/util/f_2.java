package com.google.android.gms.ads.internal.util;

// Stand-in for the Google Mobile Ads SDK's shared settings (obfuscated f) (SDK not served by any registry): only what the app's files call.
public class f_2 {
    public final Object a = new Object();
    public boolean w;
    public String x = "";

    public void g() {
    }

    public void d() {
    }

    public void b(boolean value) {
        synchronized (a) {
            w = value;
        }
    }

    public void c(String value) {
        synchronized (a) {
            x = value;
        }
    }
}
