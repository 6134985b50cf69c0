package com.google.android.gms.cloudmessaging;

// Stand-in for Google Play services' cloud messaging RPC state (obfuscated a) (SDK not served by any registry): only what the app's files call.
public class a_2 {
    public static int h;
}
