package com.onesignal;

// Stand-in for a OneSignal callback interface (obfuscated g) (SDK not served by any registry).
public interface g_2 {
}
