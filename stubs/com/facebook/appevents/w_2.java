package com.facebook.appevents;

// Stand-in for the Facebook SDK's session app events store (obfuscated appevents.w): keeps nothing (SDK not served by any registry): only what the app's files call.
public class w_2 {
    public w_2(Object attributionIdentifiers, String anonymousAppDeviceGUID) {
    }
}
