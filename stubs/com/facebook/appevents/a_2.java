package com.facebook.appevents;

// Stand-in for the Facebook SDK's AccessTokenAppIdPair (obfuscated appevents.a) (SDK not served by any registry): only what the app's files call.
public class a_2 {
}
