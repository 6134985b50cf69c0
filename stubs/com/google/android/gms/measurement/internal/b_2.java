package com.google.android.gms.measurement.internal;

// Stand-in for Google Analytics for Firebase's log monitor (obfuscated b) (SDK not served by any registry): only what the app's files call.
public class b_2 {
    public final Level A = new Level();
    public final Level x = new Level();

    /** A log level that takes messages and drops them. */
    public static class Level {
        public void c(String message) {
        }

        public void d(String message, Object arg) {
        }

        public void e(String message, Object arg1, Object arg2) {
        }

        public void f(String message, Object arg1, Object arg2, Object arg3) {
        }
    }
}
