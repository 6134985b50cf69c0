package com.google.android.gms.common.api.internal;

// Stand-in for Google Play services' internal API callback (obfuscated i) (SDK not served by any registry): only what the app's files call.
public class i_2 {
    public availability.GoogleApiClientHolder d;
    public android.content.Context c;
}
